/*
 * Exposes a speech evaluator to script code through jsmethod_ calls and forwards the evaluator's
 * callbacks to script as events. The evaluator is created when the module is built. config sets
 * its parameters, startListening begins a session with this module as the listener, and
 * stopListening, cancel, destroy or onClean end it. Callbacks reach script only after
 * addEventListener has stored a context in the shared listener field, which every callback reads.
 * Each event is a map with an eventType key. Once destroy or onClean clears sEva, config reports
 * an error and the other calls do nothing.
 */
package com.dorrobex.iflyeva

import android.os.Bundle

import com.dorrobex.iflyeva.Utils.LogUtil
import com.dorrobex.iflyeva.Utils.MouleUtil
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvaluator
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONObject

class IflyEvaKTModule(webView: UZWebView) : UZModule(webView), EvaluatorListener {
    var sEva: SpeechEvaluator? = null
    var listener: UZModuleContext? = null
    /**
     * Written by the init callback; it stays 0 until that callback runs.
     */
    var initCode: Int = 0

    init {
        // One evaluator per module instance; initCode holds the init code the callback reports.
        sEva = SpeechEvaluator.createEvaluator(context(), object : InitListener {
            override fun onInit(code: Int) {
                this@IflyEvaKTModule.initCode = code
                LogUtil.logi("init - $code")
            }
        })
    }

    fun jsmethod_test(moduleContext: UZModuleContext) {
        MouleUtil.succes(moduleContext)
    }

    /**
     * Applies the default evaluation parameters, then the key/value pairs in "values".
     */
    fun jsmethod_config(moduleContext: UZModuleContext) {
        val eva = this.sEva
        if (eva == null) {
            MouleUtil.error(moduleContext, "init error please check config")
            return
        }
        // The defaults are set first on every call, so a parameter changed by an earlier config
        // call is reset unless "values" sets it again.
        with(eva) {
            setParameter("language", "zh_cn")
            setParameter("category", "read_word")
            setParameter("text_encoding", "utf-8")
            setParameter("vad_bos", "5000")
            setParameter("vad_eos", "1800")
            setParameter("speech_timeout", "60000")
            setParameter("result_level", "complete")
        }

        // Each entry is expected as an object with "key" and "value" strings. Entries that are not
        // objects are skipped, and a missing array leaves only the defaults.
        var values = moduleContext.optJSONArray("values")
        if (values != null) {
            for (i in 0 until values.length()) {
                var obj = values.optJSONObject(i) ?: continue
                var key = obj.optString("key")
                var value = obj.optString("value")
                if (key != null) {
                    eva.setParameter(key, value)
                }
            }
        }
    }

    fun jsmethod_startListening(moduleContext: UZModuleContext) {
        var data = moduleContext.optString("data")
        var params = moduleContext.optString("params")
        var ret: Int? = null //0-成功
        this.sEva?.let {
            // Passing this makes the module the listener for the session callbacks below.
            ret = it.startEvaluating(data, params, this)
        }
        // ret stays null when sEva has been destroyed, and that case is reported as an error just
        // like a nonzero return code.
        if (ret == null || ret != 0) {
            MouleUtil.error(moduleContext, "startError - $ret")
            return
        }
        MouleUtil.succes(moduleContext)
    }

    fun jsmethod_stopListening(moduleContext: UZModuleContext) {
        this.sEva?.stopEvaluating()
    }

    fun jsmethod_cancel(moduleContext: UZModuleContext) {
        this.sEva?.cancel()
    }

    /**
     * Registers the context that receives all evaluator events.
     */
    fun jsmethod_addEventListener(moduleContext: UZModuleContext) {
        // Only one context is kept, so a second call replaces the first and the earlier context
        // stops receiving events.
        this.listener = moduleContext
    }

    fun jsmethod_destroy(moduleContext: UZModuleContext) {
        this.sEva?.destroy()
        // Clearing the field makes the later jsmethod_ calls no-ops and makes config report an
        // error; nothing in this class recreates the evaluator.
        this.sEva = null
    }

    /* 对外接口 end */

    override fun onClean() {
        super.onClean()
        // Runs when the module is cleaned up, and releases the evaluator if destroy has not
        // already done so.
        this.sEva?.destroy()
        this.sEva = null
    }


    /* 方法回调相关 */
    //IflyEva listener结果 以及音量变化
    override fun onResult(result: EvaluatorResult?, isLast: Boolean) {
        var listener = this.listener
        if (listener == null) {
            return
        }
        var map = HashMap<String, Any>()
        map.put("eventType", "onResults")
        // "results" is left out when the result or its string is null, so script then sees only
        // eventType and isLast.
        result?.resultString?.let { map.put("results", it) }
        map.put("isLast", isLast)
        MouleUtil.succes(listener, map, false)
    }

    override fun onVolumeChanged(volume: Int, data: ByteArray?) {
        var listener = this.listener
        if (listener == null) {
            return
        }
        var map = HashMap<String, Any>()
        map.put("eventType", "onVolumeChanged")
        map.put("volume", volume)
        MouleUtil.succes(listener, map, false)
    }

    override fun onError(error: SpeechError?) {
        var listener = this.listener
        if (listener == null) {
            return
        }
        var obj = JSONObject()
        // When error is null, JSONObject.put with a null value adds no mapping, so the nested
        // object sent under "errorCode" is empty.
        obj.put("errorCode", error?.errorCode)
        obj.put("errorDesc", error?.errorDescription)
        var map = HashMap<String, Any>()
        // Errors arrive as an "onCompleted" event, with the code and description nested in one
        // object rather than at the top level of the map.
        map.put("eventType", "onCompleted")
        map.put("errorCode", obj)
        MouleUtil.succes(listener, map, false)
    }


    /* other */
    override fun onBeginOfSpeech() {
        var listener = this.listener
        if (listener == null) {
            return
        }
        var map = HashMap<String, Any>()
        map.put("eventType", "onBeginOfSpeech")
        MouleUtil.succes(listener, map, false)
    }

    override fun onEndOfSpeech() {
        var listener = this.listener
        if (listener == null) {
            return
        }
        var map = HashMap<String, Any>()
        map.put("eventType", "onEndOfSpeech")
        MouleUtil.succes(listener, map, false)
    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
    }
}
