// Stand-in for Leadbolt's AppTracker SDK, an ad service: it serves no ads and keeps what it was
// given, so that a test can raise module events on the listener.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {
    public static AppModuleListener moduleListener;
    public static String sessionApiKey;

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    public static void startSession(Context context, String apiKey, boolean autoCache) {
        sessionApiKey = apiKey;
    }
}
