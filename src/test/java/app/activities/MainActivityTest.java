/*
 * Robolectric tests of the main screen's start. They cover start counting and analytics events,
 * resuming the last stream, the action bar, orientation and permissions, back presses through
 * nested fragments, ad settings sync and the AdMob consent form. start() also runs the services
 * the screen started, through Host, so jobs such as the ad settings fetch and the analytics sends
 * finish before the assertions. Analytics hits are read from Robolectric's log under the GAv4 tag.
 * The consent form is read through the ConsentForm stub, which shows its options as a plain
 * dialog.
 */
package app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.preference.PreferenceManager;

import app.Host;
import app.ads.*;
import app.services.RadioChannelPlayerService;
import app.utils.AppSettings;

import com.sun.net.httpserver.HttpServer;

import haibison.android.fad7.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.net.*;
import java.time.Duration;
import java.util.*;

public class MainActivityTest extends Host {
    /**
     * Starting this subclass must count no start and start no service.
     */
    public static class SubActivity extends MainActivity {
    }

    /**
     * Claims every back press, so the activity must not finish while this fragment is present.
     */
    public static class HandlingFad7 extends Fad7 {
        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Starts the main screen, then the services that it started. */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        return activity;
    }

    private String analyticsHits() {
        return ShadowLog.getLogsForTag("GAv4").toString();
    }

    @Test
    public void firstStartSchedulesAnalyticsEventThreeDaysAheadButSubclassCountsNothing() throws Exception {
        Robolectric.buildActivity(SubActivity.class).setup();
        assertFalse(prefs.contains("app_start_count"));
        assertTrue(runStartedServices().isEmpty());
        start();
        assertEquals(1, prefs.getInt("app_start_count", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 259200000 ms is three days (3 × 24 × 3600 × 1000). The trigger time may be up to one
        // minute off.
        assertEquals(System.currentTimeMillis() + 259200000L, alarm.triggerAtTime, 60000);
        assertEquals("[]", analyticsHits());
        // Sending the alarm's pending intent queues a service start, which runStartedServices then
        // handles, sending the event.
        alarm.operation.send();
        runStartedServices();
        assertTrue(analyticsHits().contains("USER_KEPT_APP_FOR_3PLUS_DAYS"));
    }

    @Test
    public void laterStartsSendAnalyticsEvents() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With the install time set to now, three starts send only the third-open event.
        info.firstInstallTime = System.currentTimeMillis();
        for (int i = 0; i < 3; i++)
            start();
        assertTrue(analyticsHits().contains("USER_OPENS_APP_AT_3RD_TIME"));
        assertFalse(analyticsHits().contains("USER_KEPT_APP_FOR_3PLUS_DAYS"));
        // Moving the install time back by three days plus one millisecond makes the next start
        // send the kept-for-three-days event.
        info.firstInstallTime -= 259200001L;
        start();
        assertTrue(analyticsHits().contains("USER_KEPT_APP_FOR_3PLUS_DAYS"));
    }

    @Test
    public void startResumesLastPlayedStream() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The service keeps its player private, so each player's shadow is collected as it is
        // created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String url = "http://localhost/stream";
        // Gives the shadow media player information for this URL, so that setting and preparing
        // the source succeed and the prepared callback starts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        prefs.edit().putString("last_played_stream_url", url).apply();
        start();
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // With the preferences cleared there is no last URL, so the service stops itself.
        prefs.edit().clear().apply();
        Service player = Robolectric.buildService(RadioChannelPlayerService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    @Test
    public void toolbarOrientationAndPermissionsOnLargeAndOtherScreens() {
        MainActivity activity = start();
        assertNotNull(activity.getActionBar());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.PROCESS_OUTGOING_CALLS"},
                request.requestedPermissions);
        // -1 is PERMISSION_DENIED. Denying both permissions still leaves the screen open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertFalse(activity.isFinishing());

        // With this extra set to false, the toolbar is not made the action bar.
        Intent intent = new Intent(app, MainActivity.class).putExtra(ActivityWithFragments.EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false);
        assertNull(Robolectric.buildActivity(MainActivity.class, intent).setup().get().getActionBar());
        // On a large screen, the screen asks for no fixed orientation.
        RuntimeEnvironment.setQualifiers("+large");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, start().getRequestedOrientation());
    }

    @Test
    public void backPressGoesToFragmentsAtAnyDepth() {
        MainActivity activity = start();
        Fad7 parent = new Fad7();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        parent.getChildFragmentManager().beginTransaction().add(new HandlingFad7(), "child").commitNow();
        // The press is handled by the child fragment two levels down, which claims it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity = start();
        activity.getSupportFragmentManager().beginTransaction().add(new Fad7(), "parent").commitNow();
        // With no fragment that claims the press, the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adSettingsSyncEveryHalfHour() throws Exception {
        String[] served = {"{admob: true, admob_app_id: 'a', admob_publisher_id: 'p', facebook_an: true, user_consent_form: true}"};
        // Serves the ad settings on loopback port 8000. The privacy policy title in the consent
        // test shows that the base URL points there.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8000), 0);
        server.createContext("/ad-settings", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(served[0].getBytes());
            exchange.close();
        });
        server.start();
        try {
            start();
            // The second start, right after the first, must not fetch again: the kept app id stays
            // 'a' although the server now serves 'b'.
            served[0] = "{admob_app_id: 'b'}";
            start();
        } finally {
            server.stop(0);
        }
        assertTrue(AdMob.isSupported(app) && FacebookAn.isSupported(app) && Ads.isUserConsentFormEnabled(app));
        assertEquals("a", AdMob.getAppId(app));
        assertEquals("p", AdMob.getPublisherId(app));
        long synced = AppSettings.Ads.getLastServerSynced(app);
        assertTrue(synced > 0);

        // After Robolectric's system clock moves 30 minutes on, the next start leaves the sync
        // time and the app id as they were.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        start();
        assertEquals(synced, AppSettings.Ads.getLastServerSynced(app));
        assertEquals("a", AdMob.getAppId(app));
    }

    @Test
    public void consentFormAtStartAndOnDemand() throws Exception {
        start();
        AppSettings.Ads.setSettings(app, new JSONObject("{user_consent_form: true}"));
        start();
        // With the form enabled but no publisher id, no form appears, because the consent stub
        // fails any update with an empty publisher id.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppSettings.Ads.setSettings(app, new JSONObject("{user_consent_form: true, admob_publisher_id: 'p'}"));
        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://localhost:8000/privacy-policies", shadowOf(form).getTitle().toString());
        // Item 1 is the non-personalized option, and the app keeps the choice under its own key.
        shadowOf(form).clickOnItem(1);
        assertEquals("NON_PERSONALIZED", prefs.getString("admob_consent_status", null));

        // Only the app's copy is removed. The stub still holds the status, so the next start shows
        // no new form and the app's copy comes back.
        prefs.edit().remove("admob_consent_status").apply();
        MainActivity activity = start();
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("NON_PERSONALIZED", prefs.getString("admob_consent_status", null));
        // Asking on demand shows a new form even when consent is already known.
        activity.collectUserAdConsent();
        assertNotSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }
}
