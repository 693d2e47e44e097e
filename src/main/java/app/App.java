/*
 * Sets up the whole process once at start-up: in release builds it turns off the static DEBUG
 * flags of several helper classes, then starts the Facebook SDK, Fresco, Google Mobile Ads and
 * Audience Network, each only when its setting or support check allows. It links Leadbolt module
 * callbacks to two static listener lists. Other code fills these lists through the add and remove
 * methods, and a registration lasts for the life of the process until it is removed. Before
 * onCreate runs, attachBaseContext installs MultiDex so that the SDK classes can be loaded.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import app.ads.FacebookAn;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dik.arch.Da;

import dlessa.android.ad_mob.AdMob;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.facebook_ads.Fa;
import dlessa.android.leadbolt.Leadbolt;

import haibison.android.go.Go;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Main application.
 */
public final class App extends Application {
    ///////////////
    /// GLOBALS ///
    ///////////////
    @NonNull
    public static Go newGo(@Nullable String subTag) {
        // Joins the build-wide BuildConfig.TAG with the caller's subTag, which may be null, so
        // every Go made here shares one main tag.
        return new Go(BuildConfig.TAG, subTag);
    }

    /////////////////////
    /// Leadbolt SDKs ///
    /////////////////////
    private static final List<InterstitialEventListener>
            LEADBOLT_INTERSTITIAL_EVENT_LISTENERS = new ArrayList<>();

    /**
     * Only the Leadbolt module listener installed in onCreate reads these lists. Because they are
     * static, a listener added here stays referenced until it is removed.
     */
    private static final List<RewardedVideoEventListener>
            LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS = new ArrayList<>();

    /**
     * Adds the supplied listener for interstitial events from {@code Leadbolt} SDKs.
     *
     * @param listener the desired listener.
     */
    public static void addLeadboltInterstitialEventListener(
            @NonNull InterstitialEventListener listener) {
        // ArrayList.add keeps duplicates, so a listener added twice gets every event twice.
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.add(listener);
    }//addLeadboltInterstitialEventListener()

    /**
     * Removes the supplied listener.
     *
     * @param listener the desired listener.
     */
    public static void removeLeadboltInterstitialEventListener(
            @NonNull InterstitialEventListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice has to be
        // removed twice. Removing a listener that was never added does nothing.
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.remove(listener);
    }//removeLeadboltInterstitialEventListener()

    /**
     * Adds the supplied listener for rewarded video events from {@code Leadbolt} SDKs.
     *
     * @param listener the desired listener.
     */
    public static void addLeadboltRewardedVideoEventListener(
            @NonNull RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.add(listener);
    }//addLeadboltRewardedVideoEventListener()

    /**
     * Removes the supplied listener.
     *
     * @param listener the desired listener.
     */
    public static void removeLeadboltRewardedVideoEventListener(
            @NonNull RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.remove(listener);
    }//removeLeadboltRewardedVideoEventListener()



    /////////////////////
    /// OVERRIDE THIS ///
    /////////////////////
    @Override
    public void onCreate() {
        super.onCreate();
        ////////////////////////////
        /// Disable logs release ///
        ////////////////////////////
        if (!BuildConfig.DEBUG) {
            // Only release builds clear these flags. In debug builds the flags keep whatever
            // values they already hold.
            Da.DEBUG = false;
            AdMob.DEBUG = false;
            Fa.DEBUG = false;
            Leadbolt.DEBUG = false;
        }//if

        ///////////////////////
        /// Facebook SDK /////
        /////////////////////
        if (getResources().getBoolean(R.bool.facebook_sdk__enabled)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Runs only when R.bool.facebook_sdk__enabled is true and the device is on API 15 or
            // later. The app id is taken from resources and set before sdkInitialize.
            FacebookSdk.setApplicationId(getString(R.string.facebook_sdk__app_id));
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }//if

        ////////////////////
        /// Fresco       ///
        ////////////////////
        Fresco.initialize(getApplicationContext());

        ///////////////////////////////////////////////////
        /// Initialize Google AdMob and Audience        ///
        /// Network SDKs if they are supported.         ///
        ///////////////////////////////////////////////////
        if (app.ads.AdMob.isSupported(this)) {
            // A null app id leaves MobileAds uninitialized even when AdMob counts as supported.
            String appId = app.ads.AdMob.getAppId(this);

            if (appId != null)
                MobileAds.initialize(getApplicationContext(), appId);
        }//if

        if (FacebookAn.isSupported(this)) {
            AudienceNetworkAds.initialize(getApplicationContext());
        }//if

        //////////////////////////////////////
        /// Set up Leadbolt SDK's listener ///
        //////////////////////////////////////
        if (Leadbolt.isEnabled(this)) {
            // Without an API key, neither the listener nor the session is set up, so the
            // registered Leadbolt listeners never get a callback.
            String apiKey = Leadbolt.getApiKey(this);

            if (apiKey != null) {
                // Each forwarded event goes to every interstitial listener first and then to every
                // rewarded video listener. The module tag is not used to pick listeners.
                AppTracker.setModuleListener(new AppModuleListener() {
                    @Override
                    public void onModuleLoaded(String tag) {
                        for (InterstitialEventListener listener : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) {
                            listener.onLoaded();
                        }

                        for (RewardedVideoEventListener listener : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            listener.onLoaded();
                        }
                    }

                    @Override
                    public void onModuleFailed(String tag, String reason, boolean timeOut) {
                        for (InterstitialEventListener listener : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) {
                            // Failures are passed on with the fixed code 0; the reason and timeOut
                            // arguments are dropped.
                            listener.onFailedToLoad(0);
                        }

                        for (RewardedVideoEventListener listener : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            listener.onFailedToLoad(0);
                        }
                    }

                    // Clicks and cache events are not forwarded to any listener.
                    @Override
                    public void onModuleClicked(String tag) {
                    }

                    @Override
                    public void onModuleClosed(String tag, boolean rewarded) {
                        for (InterstitialEventListener listener : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) {
                            listener.onClosed();
                        }

                        for (RewardedVideoEventListener listener : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            listener.onClosed();

                            // A rewarded listener gets onClosed first and then onRewarded(null)
                            // only when the module reports a reward. Interstitial listeners get
                            // onClosed only.
                            if (rewarded) {
                                listener.onRewarded(null);
                            }
                        }
                    }

                    @Override
                    public void onModuleCached(String tag) {
                    }
                });//AppTracker.setModuleListener()

                /************************************
                 * Start the Leadbolt session.      *
                 ***********************************/
                AppTracker.startSession(getApplicationContext(), apiKey, true);
            }//if
        }//if
    }//onCreate()

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The platform calls attachBaseContext before onCreate, so installing MultiDex here makes
        // classes in secondary dex files loadable before any SDK initialization above.
        MultiDex.install(this);
    }


}//App
