// Stand-in for Facebook's Audience Network SDK, an ad service: it serves no ads and keeps that it
// was initialised.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
