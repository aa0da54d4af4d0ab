/*
 * At application start, initializes the speech SDK once, with the app id taken from the "appId"
 * value of the "iflyEva" feature config.
 */
package com.dorrobex.iflyeva

import android.content.Context

import com.iflytek.cloud.SpeechUtility
import com.uzmap.pkg.uzcore.uzmodule.AppInfo
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate

class EvaApp : ApplicationDelegate() {
    override fun onApplicationCreate(context: Context, info: AppInfo) {
        super.onApplicationCreate(context, info)
        SpeechUtility.createUtility(context, "appid=" + info.getFeatureValue("iflyEva", "appId"))
    }
}
