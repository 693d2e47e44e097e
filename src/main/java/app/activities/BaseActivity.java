/*
 * Base activity that sets the toolbar-as-action-bar intent option and locks portrait orientation
 * unless the large_screen resource is true. For MainActivity only, it does the start-up work: it
 * counts app starts to send install-retention analytics, asks the player service to resume the
 * last playback, installs a handler for phone-state and outgoing-call permissions, and starts an
 * ad settings refresh when the last sync is at least 1800000 ms (30 minutes) old. When the
 * activity is created fresh, with no saved state, it asks the Consent SDK for the AdMob consent
 * status. It stores a known status or shows a consent form when the status is unknown. Back
 * presses are offered to Fad7 fragments at every nesting level before the default handling runs.
 */
package app.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;

import app.App;
import app.R;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioWebService;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import haibison.android.ads.AdMob;
import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.go.Go;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;
import haibison.android.wls.CommandReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BaseActivity extends ActivityWithFragments {
    ///////////////
    /// GLOBALS ///
    ///////////////
    private final Go go = App.newGo(BaseActivity.class.getSimpleName());


    /////////////////////
    /// OVERRIDE THIS ///
    /////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. An extra already supplied by the caller, true or false, is
        // kept as it is.
        if (!getIntent().hasExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR))
            assignIntentBuilder()
                    .setUseToolbarAsActionBar();

        super.onCreate(savedInstanceState);

        // Portrait is forced only where R.bool.large_screen is false. Large layouts keep the
        // default orientation.
        if (!getResources().getBoolean(R.bool.large_screen))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This is an exact class match, so subclasses of MainActivity and all other activities
        // skip this start-up block.
        if (getClass() == MainActivity.class) {
            int appStartCount = AppSettings.incrementAppStartCount(this);
            // Only counts 1 and 3 trigger work in the switch. Every other count falls through with
            // no action.
            switch (appStartCount) {
                /******************************************************************
                 * Send an event to see if this device keeps the app installed    *
                 * for at least 3 days.                                           *
                 *****************************************************************/
                case 1:
                    // On count 1, a command is scheduled under a fresh UUID for now + 259200000 ms
                    // (3 × 24 × 3600 × 1000, three days), so the event can fire even if the app is
                    // never reopened. The last argument passed is 30000L.
                    CommandReceiver.scheduleCommand(
                            this,
                            JobService.IntentBuilder.newAnalyticsEventSender(this, GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS)
                                    .buildPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT),
                            UUID.randomUUID(),
                            System.currentTimeMillis() + /*3d*/259200000L,
                            30000L);
                    break;

                case 3:
                    GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME.sendEvent(this);
                    break;
            }//switch

            // On every later start, the same event is sent right away once more than three days
            // have passed since first install. A failed package lookup is logged and ignored so
            // that start-up goes on.
            if (appStartCount > 1)
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(app.BuildConfig.APPLICATION_ID, 0);

                    /******************************************************************
                     * Send an event to see if this device keeps the app installed    *
                     * for at least 3 days.                                           *
                     *****************************************************************/
                    if (System.currentTimeMillis() - packageInfo.firstInstallTime > /*3d*/259200000L)
                        JobService.IntentBuilder.newAnalyticsEventSender(this, GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS).start();
                } catch (Throwable e) {
                    go.e(e);
                }//try..catch

            ////////////////////////////////////
            /// Tell the app to resume player //
            ///////////////////////////////////
            RadioChannelPlayerService.IntentBuilder.newLastPlayResumer(this).start();

            ///////////////////////////////////////////////////
            /// Ask for phone state and outgoing call       ///
            /// permissions.                                ///
            ///////////////////////////////////////////////////
            setPermissionsHandler(new PermissionsHandler() {
                @Override
                public String[] getPermissions() {
                    return new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.PROCESS_OUTGOING_CALLS
                    };
                }

                @Override
                public CharSequence getPermissionsDetailsMessage() {
                    // A null message means this handler supplies no custom explanation text.
                    return null;
                }

                @Override
                public CharSequence getUserDenialExplainingMessage() {
                    return null;
                }

                @Override
                public boolean shouldFinishWhenRequestingPermissionsNotApproved() {
                    // Returning false keeps the activity open when the user denies the
                    // permissions. onPermissionsApproved does nothing extra.
                    return false;
                }

                @Override
                public void onPermissionsApproved() {
                }
            });//setPermissionsHandler()

            ////////////////////////
            /// Update AdSettings //
            ////////////////////////
            if (System.currentTimeMillis() - AppSettings.Ads.getLastServerSynced(this) >= 1800000L/*half hour*/)
                JobService.IntentBuilder.newAdSettingsUpdater(this).start();
        }//if

        ////////////////////////
        /// Update Ad consent //
        ////////////////////////
        if (savedInstanceState == null)
            checkToUpdateAdConsentStatuses();
    }//onCreate()

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when no Fad7 fragment at any depth
        // reports that it handled the press.
        if (!checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager())) {
            super.onBackPressed();
        }//if
    }//onBackPressed()

    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
    }//setupCommonOptionMenu()

    @CallSuper
    protected boolean handleCommonMenuItemClicks(int id) {
        // The base class handles no common menu item and always returns false.
        return false;
    }//handleCommonMenuItemClicks()

    /**
     * Recursively checks {@code fragmentManager} to see if it or its sub-fragments handled press
     * back event (see
     * {@link haibison.android.fad7.Fad7#onBackPressed()}).
     *
     * @param fragmentManager the manager to check.
     * @return {@code true} if any of the {@code fragmentManager} or its descendants handled back
     * press event.
     */
    protected boolean checkIfSubFragmentsHandledBackPressEvent(@Nullable FragmentManager fragmentManager) {
        boolean result = false;
        // A null manager or a null fragment list gives false.
        List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;

        if (fragments != null) {
            for (Fragment f : fragments) {
                // Each fragment at each level is offered the press even after an earlier one
                // consumed it, so one press can be handled by several fragments. The result is
                // true if any of them handled it.
                if (f instanceof Fad7 && ((Fad7) f).onBackPressed())
                    result = true;

                FragmentManager childFragmentManager;
                try {
                    // If getChildFragmentManager throws, the error is logged and that fragment's
                    // descendants are skipped. Its own Fad7 result above still counts.
                    childFragmentManager = f.getChildFragmentManager();
                } catch (Throwable t) {
                    go.e(t);
                    continue;
                }//try..catch

                // The recursion runs before result is checked, so descendants always see the
                // press. tmp can only turn result from false to true.
                boolean tmp = checkIfSubFragmentsHandledBackPressEvent(childFragmentManager);
                if (!result)
                    result = tmp;
            }//for
        }//if

        return result;
    }//checkIfSubFragmentsHandledBackPressEvent()

    //////////////////////
    /// HANDLE AD SDKs ///
    //////////////////////
    private final void checkToUpdateAdConsentStatuses() {
        // Called only when savedInstanceState is null. The query therefore runs from MainActivity
        // on a fresh creation, not on recreation, and only when the consent form is enabled in
        // configuration.
        if (Ads.isUserConsentFormEnabled(this)
                && getClass() == MainActivity.class)
            updateAdConsentStatusesForAdMob();
    }//checkToUpdateAdConsentStatuses()

    /**
     * Requests an update of AdMob consent information.<br/>
     * Known statuses are stored; if the status is unknown, this method collects user's consent
     * for AdMob.
     */
    private final void updateAdConsentStatusesForAdMob() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Test devices are registered before the request is made so that it covers them.
        for (String id : AdMob.TEST_DEVICE_IDS) consentInformation.addTestDevice(id);
        // A single publisher id is queried, taken from app.ads.AdMob.
        String[] publisherIds = {app.ads.AdMob.getPublisherId(this)};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(app.BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentInfoUpdated() -> " + consentStatus);

                // PERSONALIZED and NON_PERSONALIZED are stored in AppSettings, and UNKNOWN opens
                // the consent form. Any other status is neither stored nor prompted.
                switch (consentStatus) {
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                        break;

                    case UNKNOWN:
                        collectUserAdConsentForAdMob();
                        break;
                }//switch
            }//onConsentInfoUpdated()

            @Override
            public void onFailedToUpdateConsentInfo(String error) {
                // A failed update is only logged, so the stored consent status stays unchanged.
                Log.d(app.BuildConfig.TAG, BaseActivity.this.getClass() + "#onFailedToUpdateConsentInfo() -> " + error);
            }//onFailedToUpdateConsentInfo()
        });//requestConsentInfoUpdate()
    }//updateAdConsentStatusesForAdMob()

    /**
     * Checks with configuration to see if any Ad Network was enabled; then collect user's consents
     * for that Ad Network. For example; {@code Google AdMob}.
     */
    protected final void collectUserAdConsent() {
        // Unlike checkToUpdateAdConsentStatuses, this is not limited to MainActivity and does not
        // query the current status. It goes straight to the form whenever the consent form is
        // enabled.
        if (Ads.isUserConsentFormEnabled(this))
            collectUserAdConsentForAdMob();
    }//collectUserAdConsent()

    /**
     * Collects user's consent to serve personalized ads for {@code Google AdMob}.
     */
    private final void collectUserAdConsentForAdMob() {
        URL privacyPolicyUrl;

        try {
            // The privacy policy address comes from the configured server. If it is not a valid
            // URL, the error is logged and no form is built or shown.
            privacyPolicyUrl = new URL(RadioWebService.ServerFactory.getServer(this)
                    .getUrlOfPrivacyPolicies(this).toString());
        } catch (MalformedURLException e) {
            Log.e(app.BuildConfig.TAG, e.getMessage(), e);
            return;
        }

        // The listener is created before the form exists. The AtomicReference gives it a final
        // holder that is filled once build() returns and read later in onConsentFormLoaded.
        AtomicReference<ConsentForm> form = new AtomicReference<>();

        form.set(new ConsentForm.Builder(this, privacyPolicyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(app.BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormLoaded()");
                        // Loading ends in this callback, so the activity may already be finishing.
                        // The form is shown only if it is not.
                        if (!isFinishing())
                            form.get().show();
                    }//onConsentFormLoaded()

                    @Override
                    public void onConsentFormOpened() {
                    }//onConsentFormOpened()

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // The status returned by the form is stored as is, and userPrefersAdFree
                        // is not used.
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                    }//onConsentFormClosed()

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e(app.BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormError() -> " + errorDescription);
                    }//onConsentFormError()
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build());

        // load() only starts loading. The form is shown later, from onConsentFormLoaded.
        form.get().load();
    }//collectUserAdConsentForAdMob()
}//BaseActivity
