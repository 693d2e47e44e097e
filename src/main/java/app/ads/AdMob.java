package app.ads;

import android.content.Context;

import app.utils.AppSettings;

import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

/**
 * Google AdMob, as the ad settings from the radio web service set it up.
 */
public final class AdMob {

    private AdMob() { }

    public static boolean isSupported(@NonNull Context context) {
        return AppSettings.Ads.getSettings(context).optBoolean("admob");
    }//isSupported()

    @Nullable
    public static String getAppId(@NonNull Context context) {
        return AppSettings.Ads.getSettings(context).optString("admob_app_id", null);
    }//getAppId()

    @Nullable
    public static String getPublisherId(@NonNull Context context) {
        return AppSettings.Ads.getSettings(context).optString("admob_publisher_id", null);
    }//getPublisherId()
}//AdMob
