package app.utils;

import android.content.Context;

import app.R;

import com.google.android.gms.analytics.HitBuilders;

import haibison.android.underdogs.NonNull;

/**
 * The app's Google Analytics events.
 */
public final class GoogleAnalytics {

    private GoogleAnalytics() { }

    /**
     * Event actions, all of the category {@code app}.
     */
    public enum Action {
        USER_KEPT_APP_FOR_3PLUS_DAYS,
        USER_OPENS_APP_AT_3RD_TIME;

        /**
         * Sends this action as an event to the app's tracker.
         */
        public void sendEvent(@NonNull Context context) {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.google_analytics__tracking_id))
                    .send(new HitBuilders.EventBuilder("app", name()).build());
        }//sendEvent()
    }//Action
}//GoogleAnalytics
