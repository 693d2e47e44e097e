// Stand-in for haibison's wls CommandReceiver: a command is an AlarmManager alarm that sends the
// PendingIntent.
package haibison.android.wls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.UUID;

public final class CommandReceiver {
    public static void scheduleCommand(Context context, PendingIntent command, UUID id, long at, long window) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setWindow(AlarmManager.RTC_WAKEUP, at, window, command);
    }
}
