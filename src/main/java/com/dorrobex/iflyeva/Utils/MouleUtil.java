/*
 * Sends a JS call's outcome back through its UZModuleContext: success merges a map into a result
 * that carries status true, and error sends status false with the message in a separate err
 * object.
 */
package com.dorrobex.iflyeva.Utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks to JS in the shape PhoneInfo uses: ret carries "status", err carries "msg".
 */
public class MouleUtil {
    public static void succes(UZModuleContext moduleContext) {
        succes(moduleContext, new HashMap<String, Object>(), false);
    }

    /**
     * delete is passed on to success unchanged; the one-argument overload sends just {status:
     * true} with delete false.
     */
    public static void succes(UZModuleContext moduleContext, Map<String, Object> map, boolean delete) {
        try {
            // A "status" key already in map is overwritten with true.
            JSONObject ret = new JSONObject(map);
            ret.put("status", true);
            moduleContext.success(ret, delete);
        } catch (JSONException e) {
            // The exception is only printed, so the JS callback then never fires.
            e.printStackTrace();
        }
    }

    public static void error(UZModuleContext moduleContext, String msg) {
        try {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            ret.put("status", false);
            err.put("msg", msg);
            moduleContext.error(ret, err, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
