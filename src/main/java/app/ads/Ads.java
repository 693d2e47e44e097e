package app.ads;

import android.content.Context;

import app.utils.AppSettings;

import haibison.android.underdogs.NonNull;

/**
 * Settings common to all ad networks, from the radio web service.
 */
public final class Ads {

    private Ads() { }

    public static boolean isUserConsentFormEnabled(@NonNull Context context) {
        return AppSettings.Ads.getSettings(context).optBoolean("user_consent_form");
    }//isUserConsentFormEnabled()
}//Ads
