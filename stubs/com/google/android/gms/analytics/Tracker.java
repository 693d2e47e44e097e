// Stand-in for Google Analytics: a sent hit is written to the log under the tag GAv4.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", trackingId + " " + hit);
    }
}
