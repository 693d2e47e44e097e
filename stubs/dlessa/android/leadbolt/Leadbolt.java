// Stand-in for the dlessa Leadbolt library: DEBUG, and its set-up read from the app's manifest
// <meta-data> (absent: disabled, no API key).
package dlessa.android.leadbolt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Leadbolt {
    public static boolean DEBUG = true;

    public static boolean isEnabled(Context context) {
        return metaData(context).getBoolean("dlessa.android.leadbolt.ENABLED");
    }

    public static String getApiKey(Context context) {
        return metaData(context).getString("dlessa.android.leadbolt.API_KEY");
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
