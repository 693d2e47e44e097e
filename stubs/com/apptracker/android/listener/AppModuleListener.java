// Stand-in for Leadbolt's AppTracker SDK listener of ad module events.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String tag);

    void onModuleFailed(String tag, String reason, boolean timeOut);

    void onModuleClicked(String tag);

    void onModuleClosed(String tag, boolean rewarded);

    void onModuleCached(String tag);
}
