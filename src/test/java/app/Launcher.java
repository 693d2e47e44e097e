/*
 * A printout rather than a check. It starts the main screen twice and, after each start, prints
 * what came of it: the kept start count, the services the app started (run through Host), the next
 * scheduled alarm, the permissions requested, the analytics hits logged under the GAv4 tag, the
 * kept ad settings and any consent form shown. It asserts nothing.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.preference.PreferenceManager;

import app.activities.MainActivity;
import app.utils.AppSettings;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Starts {@link MainActivity} twice, as a user opening the app twice, and prints what came of it. */
public class Launcher extends Host {
    @Test
    public void start() {
        for (int start = 1; start <= 2; start++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // String concatenation runs left to right, so the count is read before the started
            // services run.
            System.out.println("Main screen start, count " + PreferenceManager.getDefaultSharedPreferences(app).getInt("app_start_count", 0)
                    + "\n  ran services: " + runStartedServices().stream().map(service -> service.getClass().getSimpleName()).toList());
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
            // Only the next scheduled alarm is printed, and nothing is printed when there is none.
            if (alarm != null)
                System.out.println("  alarm at " + new Date(alarm.triggerAtTime) + ": " + shadowOf(alarm.operation).getSavedIntent());
            System.out.println("  permissions asked: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                    + "\n  analytics hits: " + ShadowLog.getLogsForTag("GAv4").stream().map(log -> log.msg).toList()
                    + "\n  ad settings: " + AppSettings.Ads.getSettings(app));
            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("  consent form: " + (form == null ? "none" : shadowOf(form).getTitle() + " " + Arrays.toString(shadowOf(form).getItems())));
        }
    }
}
