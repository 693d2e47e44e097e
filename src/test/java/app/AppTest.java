/*
 * Robolectric tests of App's start-up. The first checks which ad SDKs it sets up from the kept ad
 * settings. The second checks how it passes Leadbolt module events on to the listeners added for
 * interstitials and for rewarded videos. Both run on the App that Host's Robolectric runner
 * created. The Leadbolt test raises events through the listener kept by the AppTracker stub.
 */
package app;

import static org.junit.Assert.*;

import app.utils.AppSettings;

import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dlessa.android.ads.RewardedVideoEventListener;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.*;

public class AppTest extends Host {
    @Test
    public void startSetsUpSdksThatAdSettingsEnable() throws Exception {
        assertFalse(dik.arch.Da.DEBUG || dlessa.android.ad_mob.AdMob.DEBUG || dlessa.android.facebook_ads.Fa.DEBUG
                || dlessa.android.leadbolt.Leadbolt.DEBUG);
        assertEquals(app.getString(R.string.facebook_sdk__app_id), FacebookSdk.getApplicationId());
        assertTrue(FacebookSdk.isInitialized() && Fresco.hasBeenInitialized());

        // Resets what the stubs recorded, so each following onCreate shows only what it set up
        // itself.
        MobileAds.appId = null;
        AudienceNetworkAds.initialized = false;
        AppSettings.Ads.setSettings(app, new JSONObject("{admob: true, facebook_an: true}"));
        app.onCreate();
        // With admob true but no admob_app_id, MobileAds gets no app id, while Audience Network is
        // still initialised because facebook_an is true.
        assertNull(MobileAds.appId);
        assertTrue(AudienceNetworkAds.initialized);
        AppSettings.Ads.setSettings(app, new JSONObject("{admob: true, admob_app_id: 'id'}"));
        app.onCreate();
        assertEquals("id", MobileAds.appId);
    }

    @Test
    public void leadboltEventsReachAddedListeners() {
        List<String> heard = new ArrayList<>();
        RewardedVideoEventListener[] listeners = new RewardedVideoEventListener[2];
        for (int i = 0; i < 2; i++) {
            String kind = i == 0 ? "interstitial " : "rewarded ";
            // Each listener is a dynamic proxy that records every call as its kind, method name
            // and arguments. It answers equals by identity, so the remove calls can find the
            // listener that was added.
            listeners[i] = (RewardedVideoEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{RewardedVideoEventListener.class},
                    (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0]
                            : heard.add(kind + method.getName() + " " + Arrays.toString(args)));
        }
        App.addLeadboltInterstitialEventListener(listeners[0]);
        App.addLeadboltRewardedVideoEventListener(listeners[1]);
        AppTracker.moduleListener.onModuleLoaded("tag");
        AppTracker.moduleListener.onModuleFailed("tag", "reason", true);
        AppTracker.moduleListener.onModuleClosed("tag", false);
        AppTracker.moduleListener.onModuleClosed("tag", true);
        App.removeLeadboltInterstitialEventListener(listeners[0]);
        App.removeLeadboltRewardedVideoEventListener(listeners[1]);
        AppTracker.moduleListener.onModuleLoaded("tag");
        // Each event reaches both listeners in the order they were added. The failure arrives as
        // onFailedToLoad with 0. A rewarded close adds onRewarded only for the rewarded listener.
        // The last onModuleLoaded adds nothing, since both listeners were removed by then.
        assertEquals(Arrays.asList("interstitial onLoaded null", "rewarded onLoaded null",
                "interstitial onFailedToLoad [0]", "rewarded onFailedToLoad [0]", "interstitial onClosed null", "rewarded onClosed null",
                "interstitial onClosed null", "rewarded onClosed null", "rewarded onRewarded [null]"), heard);
    }
}
