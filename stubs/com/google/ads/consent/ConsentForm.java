// Stand-in for Google's consent SDK: the consent form is a dialog with the offered options; the
// choice is kept and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {
    private final Context context;
    private final URL privacyPolicyUrl;
    private final List<ConsentStatus> options = new ArrayList<>();
    private ConsentFormListener listener;

    private ConsentForm(Context context, URL privacyPolicyUrl) {
        this.context = context;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * Reports the form loaded at once, fetching nothing, unlike Google's consent SDK, which first
     * loads the form's page.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = options.get(i).name();
        new AlertDialog.Builder(context).setTitle(privacyPolicyUrl.toString()).setItems(names, (dialog, which) -> {
            ConsentInformation.getInstance(context).setConsentStatus(options.get(which));
            listener.onConsentFormClosed(options.get(which), false);
        }).show();
        listener.onConsentFormOpened();
    }

    public static final class Builder {
        private final ConsentForm form;

        public Builder(Context context, URL privacyPolicyUrl) {
            form = new ConsentForm(context, privacyPolicyUrl);
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            form.options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            form.options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }
}
