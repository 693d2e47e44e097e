// Stand-in for Google's Mobile Ads SDK, an ad service: it serves no ads and keeps the app id.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
