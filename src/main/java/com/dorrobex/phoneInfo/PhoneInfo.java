/*
 * Gives a script layer device information through five public methods that take a UZModuleContext,
 * each covering one group: base device details, CPU, memory, storage and display. Each method
 * gathers its values, puts them with "status" true into a JSONObject and passes it to
 * moduleContext.success; when its catch clause is reached, it passes "status" false plus an error
 * object with a "msg" text to moduleContext.error. The private helpers read Build fields, system
 * services, /proc and /sys files and StatFs, and most turn byte counts into readable strings with
 * Formatter.formatFileSize. No state is kept between calls, so every call reads fresh values.
 */
package com.dorrobex.phoneInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. 手机基本信息，手机品牌、型号、厂商、Imei、MAC地址、android版本、系统版本号、系统开机时间
 * 2. cpu信息，架构、核数、频率
 * 3. 内存信息，总内存、可用内存
 * 4. 存储信息，手机SD可用还是不可用、SD总共空间、SD可用空间、手机内部空间、手机内部可用空间
 * 5. 屏幕分辨率
 */
public class PhoneInfo extends UZModule {
    public PhoneInfo(UZWebView webView) {
        super(webView);
    }

    /**
     * Catches any Exception, so for example a SecurityException from getDeviceId when phone-state
     * permission is missing ends in the error callback instead of success.
     */
    public void jsmethod_getBaseInfo(UZModuleContext moduleContext) {
        try {
            // 手机品牌
            String brand = Build.BRAND;
            String phoneModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            // 安卓版本
            String AndroidVersion = android.os.Build.VERSION.RELEASE;
            // 操作系统版本号
            int SDKVersion = Build.VERSION.SDK_INT;
            // Imei
            String imei = ((TelephonyManager) moduleContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // 获取MAC地址
            WifiManager wifi = (WifiManager) moduleContext.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String macAddress = info.getMacAddress();
            // 当前系统开机时间
            int times = getTimes();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", true);
            jsonObject.put("brand", brand);
            jsonObject.put("model", phoneModel);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("version", AndroidVersion);
            jsonObject.put("sdkVersion", SDKVersion);
            // org.json removes a key when put is given null, so a null IMEI or MAC address leaves
            // "id" or "macAddress" out of the result instead of storing null.
            jsonObject.put("id", imei);
            jsonObject.put("macAddress", macAddress);
            jsonObject.put("bootTime", times);
            moduleContext.success(jsonObject, false);
        } catch (Exception e) {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "获取手机基本信息失败");
                // The error callback gets two objects: ret carries "status" false and err carries
                // the "msg" text.
                moduleContext.error(ret, err, false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }


    /**
     * Only JSONException is caught here. getCpuName and getCpuFrequence return "" on I/O errors
     * (getCpuFrequence also when it reads no number),
     * and getNumCores returns 1 on any exception.
     */
    public void jsmethod_getCpuInfo(UZModuleContext moduleContext) {
        try {
            //获取CPU架构
            String cpu_name = getCpuName();
            //获取CPU核数
            int cpu_size = getNumCores();
            //获取CPU最小频率（单位MHz）
            String cpu_min_fre = getCpuFrequence("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            //获取CPU最大频率（单位MHz）
            String cpu_max_fre = getCpuFrequence("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", true);
            jsonObject.put("architecture", cpu_name);
            jsonObject.put("coreNumber", cpu_size);
            jsonObject.put("minFrequency", cpu_min_fre);
            jsonObject.put("maxFrequency", cpu_max_fre);
            moduleContext.success(jsonObject, false);
        } catch (JSONException e) {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "获取CPU信息失败");
                moduleContext.error(ret, err, false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    public void jsmethod_getMemoryInfo(UZModuleContext moduleContext) {
        try {
            // 获取手机总内存
            String totalmemory = getTotalMemory(moduleContext.getContext());
            // 获取手机可用内存
            String availablemem = getAvailMemory(moduleContext.getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", true);
            jsonObject.put("totalMemory", totalmemory);
            jsonObject.put("availableMemory", availablemem);
            moduleContext.success(jsonObject, false);
        } catch (JSONException e) {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "获取内存信息失败");
                moduleContext.error(ret, err, false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public void jsmethod_getStorageInfo(UZModuleContext moduleContext) {
        try {
            // Numeric code from getStatusCode: 1001 to 1008 for the known states, 0 for any other
            // state.
            int sdCardStatus = getStatusCode();
            //获取SD卡路径
            String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            // 获取SD卡总空间
            String sdCardTotalSize = getSDCardTotalSize(moduleContext.getContext());
            // 获取SD卡可用空间
            String sdCardAvailableSize = getSDCardAvailableSize(moduleContext.getContext());
            // 获取手机ROM总空间
            String romTotalSize = getRomTotalSize(moduleContext.getContext());
            // 获取手机ROM可用空间
            String romAvailableSize = getRomAvailableSize(moduleContext.getContext());
            //获取rom路径
            String dataPath = Environment.getDataDirectory().getPath();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", true);
            jsonObject.put("sdCardStatus", sdCardStatus);
            jsonObject.put("sdCardPath", sdCardPath);
            jsonObject.put("sdCardTotalSize", sdCardTotalSize);
            jsonObject.put("sdCardAvailableSize", sdCardAvailableSize);
            jsonObject.put("romTotalSize", romTotalSize);
            jsonObject.put("romAvailableSize", romAvailableSize);
            jsonObject.put("romPath", dataPath);
            moduleContext.success(jsonObject, false);
        } catch (JSONException e) {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "获取存储信息失败");
                moduleContext.error(ret, err, false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public void jsmethod_getDisplayInfo(UZModuleContext moduleContext) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) moduleContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Fills metrics with the default display's width, height and density in pixels and
            // dpi.
            wm.getDefaultDisplay().getMetrics(metrics);
            //屏幕宽度
            int width = metrics.widthPixels;
            //屏幕高度
            int height = metrics.heightPixels;
            //屏幕密度
            int densityDpi = metrics.densityDpi;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", true);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("densityDpi", densityDpi);
            moduleContext.success(jsonObject, false);
        } catch (JSONException e) {
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", "获取显示信息失败");
                moduleContext.error(ret, err, false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    //获取手机开机时间 单位：分钟
    private int getTimes() {
        // elapsedRealtime counts time since boot, including deep sleep.
        long ut = SystemClock.elapsedRealtime() / 1000;
        if (ut == 0) {
            ut = 1;
        }
        // Whole minutes, truncated: 59 seconds gives 0 and 3599 seconds gives 59.
        return (int) (ut / 60);
    }

    /**
     * 手机CPU信息
     */
    /**
     * 读取CPU频率
     */
    private String getCpuFrequence(String cpuPath) {
        // The sysfs value is in kHz and is read through a cat process. For example, 1804800
        // becomes 1804.8 and is returned as "1804.8 MHz". An IOException, or no number (the file is
        // unreadable or missing, so cat prints nothing), returns "".
        ProcessBuilder cmd;
        try {
            cmd = new ProcessBuilder("/system/bin/cat", cpuPath);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            InputStreamReader ir = new InputStreamReader(in);
            BufferedReader input = new BufferedReader(ir);

            // Only the first output line is read; if cat printed nothing, line is null and
            // parseLong throws NumberFormatException, which the catch turns into "".
            String line = input.readLine();
            process.destroy();
            double cpuFreq = Long.parseLong(line) / 1000.00;
            return cpuFreq + " MHz";
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取CPU名字
     */
    private String getCpuName() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text = br.readLine();
            // The limit of 2 splits only at the first colon followed by whitespace, so later
            // colons stay in the value; a first line "Processor\t: ARMv7 Processor rev 1 (v7l)"
            // gives "ARMv7 Processor rev 1 (v7l)". The result is whatever field the kernel prints
            // first.
            String[] array = text.split(":\\s+", 2);

            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 获取CPU核数
     */
    private int getNumCores() {
        try {
            // Only the names cpu followed by digits match, so entries such as cpufreq and cpuidle
            // are not counted.
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // 检查文件名是否为CPU+数字
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            // 返回/sys/devices/system/cpu的子文件
            File dir = new File("/sys/devices/system/cpu/");
            // 通过过滤器返回符合CPU的子文件
            File[] files = dir.listFiles(new CpuFilter());
            // 返回CPU核数
            return files.length;
        } catch (Exception e) {
            e.printStackTrace();
            // 默认返回单核
            return 1;
        }
    }
    // 手机内存信息

    /**
     * 获取手机总内存 /proc/meminfo读出的内核信息进行解释
     */
    private String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            // A first line "MemTotal:   3809788 kB" splits on whitespace into "MemTotal:",
            // "3809788" and "kB", so fields[1] is the size in kB.
            fields = firstLine.split("\\s+");
            // meminfo中单位是KB，换算为字节
            totalMemory = Integer.parseInt(fields[1]) * 1024L;

            bufferedReader.close();
        } catch (IOException e) {
            // On an IOException totalMemory stays 0 and the formatted zero size is returned.
            e.printStackTrace();
        }
        return Formatter.formatFileSize(context, totalMemory);// Byte转换为KB或者MB，内存大小规格化
    }

    /**
     * 获取手机可用内存
     */
    private String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, as reported by ActivityManager.
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 手机存储信息
     */
    /**
     * 获取SD总容量
     */
    private String getSDCardTotalSize(Context context) {
        String result;
        // 判断SD卡是否已挂载
        String storageDirectory = null;
        result = "0MB";
        int status = getStatusCode();
        // Only state 1003, mounted, is measured; read-only media (1004) and every other state
        // return the literal "0MB".
        if (status == 1003) {
            storageDirectory = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(storageDirectory);
            // Both int values are cast to long before multiplying; 4096-byte blocks times
            // 15,000,000 blocks is 61,440,000,000, far beyond the int range.
            long TotalCount = (long) stat.getBlockSize()
                    * (long) stat.getBlockCount();
            result= Formatter.formatFileSize(context, TotalCount);
        }
        return result;
    }

    /**
     * 获取SD可用容量
     */
    private String getSDCardAvailableSize(Context context) {
        String result;
        String storageDirectory = null;
        result = "0MB";
        //  判断SD卡是否已挂载
        int status = getStatusCode();
        if (status == 1003) {
            storageDirectory = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(storageDirectory);
            long availableCount = (long) stat.getBlockSize()
                    * (long) stat.getAvailableBlocks();
            // The available figure counts blocks free to apps (getAvailableBlocks), not all free
            // blocks.
            result=Formatter.formatFileSize(context, availableCount);
        }
        return result;
    }

    /**
     * 获取系统总空间
     */
    private String getRomTotalSize(Context context) {
        // Measures the filesystem holding the data directory, which is separate from the external
        // storage figures.
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        // Assigning the int results to long variables makes the product below a long
        // multiplication, so it can't overflow int.
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    /**
     * 获取系统可用空间
     */
    private String getRomAvailableSize(Context context) {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }

    /**
     * Maps the external storage state to a numeric code: MEDIA_NOFS and MEDIA_REMOVED share 1005,
     * and any state not listed here, such as ejecting, keeps 0.
     */
    private int getStatusCode() {
        String state = Environment.getExternalStorageState();
        int code = 0;
        if (Environment.MEDIA_BAD_REMOVAL.equals(state)) {
            code = 1001;
        } else if (Environment.MEDIA_CHECKING.equals(state)) {
            code = 1002;
        } else if (Environment.MEDIA_MOUNTED.equals(state)) {
            code = 1003;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            code = 1004;
        } else if (Environment.MEDIA_NOFS.equals(state) || Environment.MEDIA_REMOVED.equals(state)) {
            code = 1005;
        } else if (Environment.MEDIA_SHARED.equals(state)) {
            code = 1006;
        } else if (Environment.MEDIA_UNMOUNTABLE.equals(state)) {
            code = 1007;
        } else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
            code = 1008;
        }
        return code;
    }

}
