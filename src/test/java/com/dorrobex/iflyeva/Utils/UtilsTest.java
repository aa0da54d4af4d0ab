/*
 * Checks the logging and permission helpers under Robolectric: log calls are read back from
 * ShadowLog by tag, file logging from the log file under external storage, and permission checks
 * from the shadow application and activity.
 */
package com.dorrobex.iflyeva.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void logCallsGoUnderOneTag() {
        LogUtil.logi("i");
        // A null message is logged as the text "null".
        LogUtil.loge(null);
        LogUtil.log("other", "x");
        // logi and loge both write under the uz_iflyEva tag, while log uses whatever tag it is
        // given.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("uz_iflyEva");
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("i", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("null", logs.get(1).msg);
        assertEquals("x", ShadowLog.getLogsForTag("other").get(0).msg);
    }

    @Test
    public void writeToFileAppendsDatedLinesUntilDebugIsOff() throws Exception {
        // Each call appends one line to .timer/info.log under the external storage path, prefixed
        // by a four-digit year, month and day joined by dashes, a space, hours, minutes and
        // seconds also joined by dashes, and a colon.
        LogUtil.writeToFile("one");
        LogUtil.writeToFile("two");
        // With debug off the write is dropped, so only two lines appear; debug is set back on so
        // the static setting does not carry into other tests.
        LogUtil.setDebug(false);
        LogUtil.writeToFile("three");
        LogUtil.setDebug(true);
        List<String> lines = Files.readAllLines(new File(UZUtility.getExternaStoragePath() + ".timer/info.log").toPath());
        assertEquals(2, lines.size());
        // The line itself is the failure message, shown when its stamp doesn't match.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d:one"));
        assertTrue(lines.get(1).endsWith(":two"));
    }

    @Test
    public void permissionsChecker() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsChecker checker = new PermissionsChecker(activity);
        // With only this one granted, lacksPermissions stays true while any of PERMISSIONS is
        // missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(checker.lacksPermissions(PermissionsChecker.PERMISSIONS));
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS);
        assertFalse(checker.lacksPermissions(PermissionsChecker.PERMISSIONS));

        // Asks for exactly the given array, with request code 0.
        checker.requestPermissions(activity, PermissionsChecker.PERMISSIONS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(PermissionsChecker.PERMISSIONS, request.requestedPermissions);
    }
}
