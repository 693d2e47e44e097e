package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;

import app.services.*;

import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

/** The host's part beside Robolectric, which creates {@link App} from the manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void beforeApp() {
        // Robolectric gives the app no native library directory, which Fresco's SoLoader needs.
        SoLoader.setInTestMode();
    }

    /** Runs the services that the app started, as Android would, and gives them. */
    protected List<Service> runStartedServices() {
        List<Service> services = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
            if (intent.getComponent() == null)
                continue; // Another app's, such as Google Play services': not installed here.
            else if (intent.getComponent().getClassName().equals(JobService.class.getName()))
                services.add(Robolectric.buildIntentService(JobService.class, intent).create().handleIntent().get());
            else
                services.add(Robolectric.buildService(RadioChannelPlayerService.class, intent).create().startCommand(0, 1).get());
        return services;
    }
}
