/*
 * Checks each PhoneInfo JS method against Robolectric's shadowed device. The shared context keeps
 * the latest ret and err. Services, clock and storage stats are set through shadows before a call.
 * Expected values come either from fixed inputs, traced to their formatted strings, or from
 * reading the same /proc and /sys files the device exposes.
 */
package com.dorrobex.phoneInfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UZWebView page = new UZWebView(app);
    private final PhoneInfo phoneInfo = new PhoneInfo(page);
    private JSONObject ret;
    private JSONObject err;
    /**
     * Each answer overwrites ret and err, so a test sees only the latest call's result.
     */
    private final UZModuleContext context = new UZModuleContext(page, new JSONObject(),
            (ret, err) -> {
                this.ret = ret;
                this.err = err;
            });

    private static String firstLine(String path) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void baseInfo() throws Exception {
        telephony().setDeviceId("860000000000001");
        // Idling the main looper for 121 minutes advances Robolectric's clock, and bootTime is
        // reported in whole minutes, hence 121.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(121));
        phoneInfo.jsmethod_getBaseInfo(context);
        assertEquals("860000000000001", ret.getString("id"));
        assertEquals(121, ret.getInt("bootTime"));
        assertEquals(35, ret.getInt("sdkVersion"));
        assertEquals("02:00:00:00:00:00", ret.getString("macAddress"));
        assertNull(err);
    }

    @Test
    public void baseInfoWithoutPhoneStatePermissionIsAnError() throws Exception {
        // Robolectric's TelephonyManager keeps the phone-state permission apart from the app's.
        telephony().setReadPhoneStatePermission(false);
        // With the phone-state check failing, getBaseInfo answers status false and puts its fixed
        // message in err.
        phoneInfo.jsmethod_getBaseInfo(context);
        assertFalse(ret.getBoolean("status"));
        assertEquals("获取手机基本信息失败", err.getString("msg"));
    }

    @Test
    public void cpuInfo() throws Exception {
        phoneInfo.jsmethod_getCpuInfo(context);
        // Takes the text after the first colon and its following whitespace on /proc/cpuinfo's
        // first line; the limit of two parts keeps later colons in the value.
        assertEquals(firstLine("/proc/cpuinfo").split(":\\s+", 2)[1], ret.getString("architecture"));
        // The core count is the number of cpuN directories; e.g. cpu0 to cpu7 gives 8, while names
        // such as cpufreq fail the digits-only pattern.
        assertEquals(new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]+")).length,
                ret.getInt("coreNumber"));
        assertEquals("", ret.getString("minFrequency"));
        assertEquals("", ret.getString("maxFrequency"));
    }

    @Test
    public void memoryInfo() throws Exception {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 512,000,000 bytes formats as "512 MB" because Formatter counts in units of 1000.
        memoryInfo.availMem = 512L * 1000 * 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        phoneInfo.jsmethod_getMemoryInfo(context);
        // /proc/meminfo's first line has the total in kB as its second field, so it is multiplied
        // by 1024 to give bytes before formatting.
        long total = Long.parseLong(firstLine("/proc/meminfo").split("\\s+")[1]) * 1024;
        assertEquals(android.text.format.Formatter.formatFileSize(app, total), ret.getString("totalMemory"));
        assertEquals("512 MB", ret.getString("availableMemory"));
    }

    @Test
    public void storageInfoCountsTheSdCardOnlyWhenMounted() throws Exception {
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        // With the shadow's 4096-byte blocks, 2000 blocks with 500 available give 8,192,000 bytes
        // (8.19 MB) and 2,048,000 (2.05 MB); /data's 4000 and 1000 blocks give 16.38 MB and 4.10
        // MB.
        ShadowStatFs.registerStats(sdCard, 2000, 0, 500);
        ShadowStatFs.registerStats("/data", 4000, 0, 1000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        phoneInfo.jsmethod_getStorageInfo(context);
        assertEquals(1003, ret.getInt("sdCardStatus"));
        assertEquals(sdCard, ret.getString("sdCardPath"));
        assertEquals("8.19 MB", ret.getString("sdCardTotalSize"));
        assertEquals("2.05 MB", ret.getString("sdCardAvailableSize"));
        assertEquals("16.38 MB", ret.getString("romTotalSize"));
        assertEquals("4.10 MB", ret.getString("romAvailableSize"));
        assertEquals("/data", ret.getString("romPath"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        phoneInfo.jsmethod_getStorageInfo(context);
        // Once the card is removed, the status changes and the total is the literal "0MB", with no
        // space, instead of a formatted size.
        assertEquals(1005, ret.getInt("sdCardStatus"));
        assertEquals("0MB", ret.getString("sdCardTotalSize"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void displayInfo() throws Exception {
        phoneInfo.jsmethod_getDisplayInfo(context);
        assertEquals(720, ret.getInt("width"));
        assertEquals(1280, ret.getInt("height"));
        assertEquals(320, ret.getInt("densityDpi"));
    }
}
