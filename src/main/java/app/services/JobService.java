package app.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.App;
import app.BuildConfig;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import org.json.JSONException;

import java.io.IOException;

/**
 * Runs the app's background jobs, one intent at a time.
 */
public class JobService extends IntentService {

    // An analytics event sender's action is the event's name.
    private static final String ACTION_UPDATE_AD_SETTINGS = BuildConfig.APPLICATION_ID + ".action.UPDATE_AD_SETTINGS";

    public JobService() {
        super(JobService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (ACTION_UPDATE_AD_SETTINGS.equals(intent.getAction()))
            try {
                // A failed fetch keeps nothing, and the last sync time stays as it was.
                AppSettings.Ads.setSettings(this, RadioWebService.ServerFactory.getServer(this).getAdSettings(this));
            } catch (IOException | JSONException e) {
                App.newGo(JobService.class.getSimpleName()).e(e);
            }//try..catch
        else
            GoogleAnalytics.Action.valueOf(intent.getAction()).sendEvent(this);
    }//onHandleIntent()

    /**
     * Builds the intents of this service's jobs.
     */
    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(@NonNull Context context, @NonNull String action) {
            this.context = context;
            intent = new Intent(action, null, context, JobService.class);
        }

        /**
         * Sends {@code action} to Google Analytics.
         */
        @NonNull
        public static IntentBuilder newAnalyticsEventSender(@NonNull Context context, @NonNull GoogleAnalytics.Action action) {
            return new IntentBuilder(context, action.name());
        }//newAnalyticsEventSender()

        /**
         * Syncs the ad settings from the radio web service.
         */
        @NonNull
        public static IntentBuilder newAdSettingsUpdater(@NonNull Context context) {
            return new IntentBuilder(context, ACTION_UPDATE_AD_SETTINGS);
        }//newAdSettingsUpdater()

        public void start() {
            context.startService(intent);
        }//start()

        @NonNull
        public PendingIntent buildPendingIntent(int requestCode, int flags) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }//buildPendingIntent()
    }//IntentBuilder
}//JobService
