// Stand-in for Google's consent SDK: the consent status is kept on the device, UNKNOWN until the
// consent form is answered; an update without a publisher id fails.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class ConsentInformation {
    private final SharedPreferences preferences;

    private ConsentInformation(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE));
    }

    /** Test devices change nothing here. */
    public void addTestDevice(String deviceId) {
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        for (String publisherId : publisherIds)
            if (TextUtils.isEmpty(publisherId)) {
                listener.onFailedToUpdateConsentInfo("No publisher id");
                return;
            }
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name())));
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("status", consentStatus.name()).apply();
    }
}
