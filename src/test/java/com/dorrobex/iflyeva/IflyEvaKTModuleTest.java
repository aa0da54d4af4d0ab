/*
 * Exercises the iflyEva module on one page. Before each test the app setup runs with a feature
 * appId, call() builds contexts whose callbacks collect [ret, err] pairs into got, and listen()
 * registers an event listener whose events land in a list. Tests drive start, stop, cancel,
 * destroy and onClean, and feed listener callbacks in directly to check each event's shape.
 */
package com.dorrobex.iflyeva;

import android.app.Application;
import android.content.Context;

import com.iflytek.cloud.SpeechError;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IflyEvaKTModuleTest {
    /**
     * Each entry is [ret, err] from one callback, in call order; err is null on success.
     */
    private final List<JSONObject[]> got = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final UZWebView page = new UZWebView(app);
    private IflyEvaKTModule module;

    @Before
    public void createApp() throws Exception {
        // The module is built only after this setup, in each test.
        JSONObject features = new JSONObject().put("iflyEva", new JSONObject().put("appId", "5f000000"));
        new EvaApp().onApplicationCreate(app, new AppInfo(features));
        module = new IflyEvaKTModule(page);
    }

    private UZModuleContext call(String params) throws Exception {
        return new UZModuleContext(page, new JSONObject(params), (ret, err) -> got.add(new JSONObject[]{ret, err}));
    }

    /**
     * addEventListener's own context becomes the event channel: every later event's ret is added
     * to into.
     */
    private void listen(List<JSONObject> into) throws Exception {
        module.jsmethod_addEventListener(new UZModuleContext(page, new JSONObject(), (ret, err) -> into.add(ret)));
    }

    private void listenAndStart() throws Exception {
        listen(events);
        // The evaluator's result echoes the data text, so "apple" later shows up in the result
        // string.
        module.jsmethod_startListening(call("{\"data\": \"apple\", \"params\": \"\"}"));
    }

    private void assertStartError(String data, String msg) throws Exception {
        // Cleared first so that entry 0 is this start call's answer.
        got.clear();
        module.jsmethod_startListening(call("{\"data\": \"" + data + "\"}"));
        assertFalse(got.get(0)[0].getBoolean("status"));
        assertEquals(msg, got.get(0)[1].getString("msg"));
    }

    @Test
    public void withoutAppCreationConfigIsAnInitError() throws Exception {
        // A bare Application has no base context, so getApplicationContext is overridden to return
        // the app itself; this app never went through the app setup, so config reports an init
        // error.
        Application other = new Application() {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        new IflyEvaKTModule(new UZWebView(other)).jsmethod_config(call("{}"));
        assertEquals("init error please check config", got.get(0)[1].getString("msg"));
    }

    @Test
    public void testSucceeds() throws Exception {
        module.jsmethod_test(call("{}"));
        assertTrue(got.get(0)[0].getBoolean("status"));
        assertNull(got.get(0)[1]);
    }

    @Test
    public void startStopAndConfigValuesReachTheResult() throws Exception {
        // A successful config sends no callback at all, which is why got stays empty.
        module.jsmethod_config(call("{\"values\": [{\"key\": \"language\", \"value\": \"en_us\"}]}"));
        assertTrue(got.isEmpty());
        // Start answers success, and onBeginOfSpeech arrives at once because startEvaluating fires
        // it synchronously.
        listenAndStart();
        assertTrue(got.get(0)[0].getBoolean("status"));
        assertEquals("onBeginOfSpeech", events.get(0).getString("eventType"));

        // Stop fires onEndOfSpeech, then one final onResults built from the text and parameters;
        // category=read_word appears even though config passed only a language.
        module.jsmethod_stopListening(call("{}"));
        assertEquals("onEndOfSpeech", events.get(1).getString("eventType"));
        JSONObject result = events.get(2);
        assertEquals("onResults", result.getString("eventType"));
        assertTrue(result.getBoolean("isLast"));
        assertEquals("text=apple;language=en_us;category=read_word", result.getString("results"));
        // After a stop the evaluator is idle again, so here only the empty data fails:
        // startEvaluating returns 1 for empty text, reported as "startError - 1".
        assertStartError("", "startError - 1");
    }

    @Test
    public void cancelEndsWithNoResult() throws Exception {
        listenAndStart();
        // Cancel clears the evaluator's listener, so the later stop returns early and only
        // onBeginOfSpeech was ever sent.
        module.jsmethod_cancel(call("{}"));
        module.jsmethod_stopListening(call("{}"));
        assertEquals(1, events.size());
    }

    @Test
    public void destroyAndOnCleanEndTheEvaluator() throws Exception {
        listenAndStart();
        // Destroy also drops the listener, so stop and cancel add no events; a later start's
        // message ends in null rather than a numeric code.
        module.jsmethod_destroy(call("{}"));
        module.jsmethod_stopListening(call("{}"));
        module.jsmethod_cancel(call("{}"));
        assertEquals(1, events.size());
        assertStartError("apple", "startError - null");

        module = new IflyEvaKTModule(page);
        // A fresh module cleaned before any start gives the same null-ended message as after
        // destroy.
        module.onClean();
        assertStartError("apple", "startError - null");
    }

    @Test
    public void eventsReachOnlyTheLatestListener() throws Exception {
        List<JSONObject> first = new ArrayList<>();
        // This volume change comes before any listener is registered, so it reaches no list.
        module.onVolumeChanged(3, null);
        listen(first);
        // Registering again replaces the first listener, so first never receives anything.
        listen(events);
        module.onVolumeChanged(5, null);
        // The error arrives as an onCompleted event whose errorCode field is itself an object
        // holding errorCode and errorDesc.
        module.onError(new SpeechError(10118, "no speech"));

        assertTrue(first.isEmpty());
        assertEquals("onVolumeChanged", events.get(0).getString("eventType"));
        assertEquals(5, events.get(0).getInt("volume"));
        assertEquals("onCompleted", events.get(1).getString("eventType"));
        JSONObject error = events.get(1).getJSONObject("errorCode");
        assertEquals(10118, error.getInt("errorCode"));
        assertEquals("no speech", error.getString("errorDesc"));
    }
}
