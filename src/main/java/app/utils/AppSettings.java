package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.consent.ConsentStatus;

import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class AppSettings {

    private AppSettings() { }

    @NonNull
    private static SharedPreferences prefs(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }//prefs()

    /**
     * Counts one more app start.
     *
     * @return the new count, 1 at the first start.
     */
    public static int incrementAppStartCount(@NonNull Context context) {
        int count = prefs(context).getInt("app_start_count", 0) + 1;
        prefs(context).edit().putInt("app_start_count", count).apply();
        return count;
    }//incrementAppStartCount()

    /**
     * @return the stream URL played last, or {@code null}.
     */
    @Nullable
    public static String getLastPlayedStreamUrl(@NonNull Context context) {
        return prefs(context).getString("last_played_stream_url", null);
    }//getLastPlayedStreamUrl()

    /**
     * Ad settings, synced from the radio web service.
     */
    public static final class Ads {

        private Ads() { }

        /**
         * @return the time of the last sync, 0 before any.
         */
        public static long getLastServerSynced(@NonNull Context context) {
            return prefs(context).getLong("ad_settings_synced", 0);
        }//getLastServerSynced()

        /**
         * @return the kept ad settings, empty before any sync.
         */
        @NonNull
        public static JSONObject getSettings(@NonNull Context context) {
            try {
                return new JSONObject(prefs(context).getString("ad_settings", "{}"));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }//getSettings()

        /**
         * Keeps the ad settings fetched from the server, and the sync time.
         */
        public static void setSettings(@NonNull Context context, @NonNull JSONObject settings) {
            prefs(context).edit()
                    .putString("ad_settings", settings.toString())
                    .putLong("ad_settings_synced", System.currentTimeMillis())
                    .apply();
        }//setSettings()

        /**
         * Keeps the user's consent to AdMob's personalized ads.
         */
        public static void setAdMobConsentStatus(@NonNull Context context, @NonNull ConsentStatus status) {
            prefs(context).edit().putString("admob_consent_status", status.name()).apply();
        }//setAdMobConsentStatus()
    }//Ads
}//AppSettings
