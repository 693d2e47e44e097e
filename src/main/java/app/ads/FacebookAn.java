package app.ads;

import android.content.Context;

import app.utils.AppSettings;

import haibison.android.underdogs.NonNull;

/**
 * Facebook Audience Network, as the ad settings from the radio web service set it up.
 */
public final class FacebookAn {

    private FacebookAn() { }

    public static boolean isSupported(@NonNull Context context) {
        return AppSettings.Ads.getSettings(context).optBoolean("facebook_an");
    }//isSupported()
}//FacebookAn
