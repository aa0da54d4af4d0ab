// Stand-in for the APICloud engine's context of one JS call: its params and its JS callback,
// which here is whatever the host gave it.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    /** The JS callback: ret, and err (null on success). */
    public interface Callback {
        void on(JSONObject ret, JSONObject err);
    }

    private final UZWebView webView;
    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(UZWebView webView, JSONObject params, Callback callback) {
        this.webView = webView;
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public Context getContext() {
        return webView.getContext();
    }

    public void success(JSONObject ret, boolean delete) {
        callback.on(ret, null);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback.on(ret, err);
    }
}
