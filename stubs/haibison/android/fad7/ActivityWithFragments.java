// Stand-in for haibison's fad7 ActivityWithFragments: a support FragmentActivity with a fragment
// container, a toolbar as action bar when its intent asks, and runtime permission requests.
package haibison.android.fad7;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class ActivityWithFragments extends FragmentActivity {
    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "haibison.android.fad7.USE_TOOLBAR_AS_ACTION_BAR";

    private static final int REQUEST_PERMISSIONS = 1;

    private PermissionsHandler permissionsHandler;

    public interface PermissionsHandler {
        String[] getPermissions();
        CharSequence getPermissionsDetailsMessage();
        CharSequence getUserDenialExplainingMessage();
        boolean shouldFinishWhenRequestingPermissionsNotApproved();
        void onPermissionsApproved();
    }

    /** Writes into this activity's own intent. */
    public class IntentBuilder {
        public IntentBuilder setUseToolbarAsActionBar() {
            getIntent().putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, true);
            return this;
        }
    }

    protected IntentBuilder assignIntentBuilder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment container, with the toolbar, if any, over its fragments.
        LinearLayout root = new LinearLayout(this);
        root.setId(android.R.id.custom);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            Toolbar toolbar = new Toolbar(this);
            root.addView(toolbar);
            setActionBar(toolbar);
        }
        setContentView(root);
    }

    /** Asks for the handler's permissions that are not granted yet. */
    public void setPermissionsHandler(PermissionsHandler handler) {
        permissionsHandler = handler;
        List<String> missing = new ArrayList<>();
        for (String permission : handler.getPermissions())
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty())
            handler.onPermissionsApproved();
        else
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionsHandler == null)
            return;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved())
                    finish();
                return;
            }
        permissionsHandler.onPermissionsApproved();
    }
}
