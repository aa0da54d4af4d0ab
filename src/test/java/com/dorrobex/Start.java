/*
 * Runs a script of module calls under Robolectric. It grants the app its permissions and runs the
 * EvaApp app setup with the appId property. It then builds the phoneInfo and iflyEva modules on
 * one page and, for each line of the calls file, invokes that module's jsmethod_ method
 * reflectively. Each call and its callback result are printed, and every module is cleaned at the
 * end.
 */
package com.dorrobex;

import android.Manifest;
import android.app.Application;

import com.dorrobex.iflyeva.EvaApp;
import com.dorrobex.iflyeva.IflyEvaKTModule;
import com.dorrobex.phoneInfo.PhoneInfo;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the APICloud engine's part under Robolectric. -DappId is the iflyEva feature's
 * appId; -Dcalls names a file of calls, one a line: "module method {json params}".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app holds the permissions that the library's manifest declares.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET);
        // When -DappId is absent, System.getProperty gives null and JSONObject.put with null
        // removes the key, so the feature then has no appId.
        JSONObject iflyEva = new JSONObject().put("appId", System.getProperty("appId"));
        // App setup runs before the modules are built; a module whose application never had it
        // answers config with an init error, as the module tests show.
        new EvaApp().onApplicationCreate(app, new AppInfo(new JSONObject().put("iflyEva", iflyEva)));

        UZWebView page = new UZWebView(app);
        // Insertion order is kept, so onClean later runs on phoneInfo first, then iflyEva.
        Map<String, UZModule> modules = new LinkedHashMap<>();
        modules.put("phoneInfo", new PhoneInfo(page));
        modules.put("iflyEva", new IflyEvaKTModule(page));

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splitting into at most three parts keeps JSON params with spaces whole, e.g.
            // 'iflyEva startListening {"data": "apple"}' gives the module, the method and
            // '{"data": "apple"}'.
            String[] call = line.trim().split("\\s+", 3);
            // A blank line trims to an empty string whose split yields a single empty element, so
            // it is skipped.
            if (call[0].isEmpty()) {
                continue;
            }
            String name = call[0] + "." + call[1];
            // A line without params calls the method with an empty object.
            JSONObject params = new JSONObject(call.length > 2 ? call[2] : "{}");
            System.out.println("> " + name + " " + params);
            UZModule module = modules.get(call[0]);
            // A method is looked up as jsmethod_<name> taking one UZModuleContext; the callback
            // prints ret and, only when it is non-null, err.
            module.getClass().getMethod("jsmethod_" + call[1], UZModuleContext.class).invoke(module,
                    new UZModuleContext(page, params, (ret, err) -> System.out.println("< " + name + " ret=" + ret
                            + (err == null ? "" : " err=" + err))));
        }
        // Plays the page closing once every scripted call has run.
        for (UZModule module : modules.values()) {
            module.onClean();
        }
    }
}
