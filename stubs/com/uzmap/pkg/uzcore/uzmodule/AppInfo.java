// Stand-in for the APICloud engine's app info: the features of the app's config and their params.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class AppInfo {
    private final JSONObject features;

    /** features: {feature: {param: value}} */
    public AppInfo(JSONObject features) {
        this.features = features;
    }

    public String getFeatureValue(String feature, String param) {
        JSONObject params = features.optJSONObject(feature);
        return params == null || !params.has(param) ? null : params.optString(param);
    }
}
