// Stand-in for the speech evaluation service's SDK, which can't be had here: registers an app
// for its application.
package com.iflytek.cloud;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class SpeechUtility {
    private static final Map<Context, SpeechUtility> utilities = new WeakHashMap<>();

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        SpeechUtility utility = new SpeechUtility();
        utilities.put(context.getApplicationContext(), utility);
        return utility;
    }

    static synchronized SpeechUtility of(Context context) {
        return utilities.get(context.getApplicationContext());
    }
}
