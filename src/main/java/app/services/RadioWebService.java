package app.services;

import android.content.Context;
import android.net.Uri;

import app.R;
import app.utils.Constants;

import haibison.android.underdogs.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The radio web service, the app's own server, at the base URL of
 * {@code R.string.radio_web_service__base_url}.
 */
public final class RadioWebService {

    private RadioWebService() { }

    @NonNull
    private static String getBaseUrl(@NonNull Context context) {
        return context.getString(R.string.radio_web_service__base_url);
    }//getBaseUrl()

    /**
     * @return the URL of the privacy policies page.
     */
    @NonNull
    public Uri getUrlOfPrivacyPolicies(@NonNull Context context) {
        return Uri.parse(getBaseUrl(context) + "privacy-policies");
    }//getUrlOfPrivacyPolicies()

    /**
     * Fetches the ad settings.
     *
     * @throws IOException   if the server can't be reached or answers with an error.
     * @throws JSONException if the answer is not a JSON object.
     */
    @NonNull
    public JSONObject getAdSettings(@NonNull Context context) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl(context) + "ad-settings").openConnection();
        try (InputStream inputStream = connection.getInputStream()) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = inputStream.read(buffer)) > 0; )
                content.write(buffer, 0, read);
            return new JSONObject(content.toString(Constants.UTF8));
        } finally {
            connection.disconnect();
        }//try..finally
    }//getAdSettings()

    /**
     * Gives the server to talk to.
     */
    public static final class ServerFactory {

        private ServerFactory() { }

        @NonNull
        public static RadioWebService getServer(@NonNull Context context) {
            return new RadioWebService();
        }//getServer()
    }//ServerFactory
}//RadioWebService
