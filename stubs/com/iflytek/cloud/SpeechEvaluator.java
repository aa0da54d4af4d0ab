// Stand-in for the speech evaluation service's evaluator, a cloud service listening through a
// microphone, neither of which can be had here: it hears no speech, so its result names what was
// to be read and the parameters in force, with no score.
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    public static final int ERROR_EMPTY_TEXT = 1;
    public static final int ERROR_BUSY = 2;

    private final Map<String, String> parameters = new HashMap<>();
    private EvaluatorListener listener;
    private String text;

    private SpeechEvaluator() {
    }

    /** Null while no utility is registered for the context's application. */
    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        if (SpeechUtility.of(context) == null) {
            return null;
        }
        SpeechEvaluator evaluator = new SpeechEvaluator();
        initListener.onInit(0);
        return evaluator;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (TextUtils.isEmpty(text)) {
            return ERROR_EMPTY_TEXT;
        }
        if (this.listener != null) {
            return ERROR_BUSY;
        }
        this.text = text;
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopEvaluating() {
        EvaluatorListener running = listener;
        if (running == null) {
            return;
        }
        listener = null;
        running.onEndOfSpeech();
        running.onResult(new EvaluatorResult("text=" + text + ";language=" + parameters.get("language")
                + ";category=" + parameters.get("category")), true);
    }

    public void cancel() {
        listener = null;
    }

    public void destroy() {
        listener = null;
    }
}
