/*
 * Static factories that build Intents for SMS, calls, the app's call screen, a feedback email, and
 * viewing the rate and privacy URIs. None of them starts an activity; callers do.
 */
package com.pelvetro.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Just a class, which creates {@link Intent} for different operations.
 */

public class IntentManager {

    /**
     * Uses no data URI: the MIME type picks the SMS app, and the number travels in the "address"
     * extra.
     */
    public static Intent getSMSAppIntent(String phoneNumber) {
        Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", phoneNumber);
        return smsIntent;
    }

    /**
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission; ACTION_DIAL only
     * opens the dialer.
     */
    public static Intent getCallAppIntent(@NonNull String number, boolean dialer) {
        Intent callIntent = new Intent();
        //if dialer is true, the dial window is opened instead of calling directly.
        callIntent.setAction(dialer ? Intent.ACTION_DIAL : Intent.ACTION_CALL);
        // The number is used exactly as given, so "555 0100" becomes "tel:555 0100".
        callIntent.setData(Uri.parse("tel:" + number));
        return callIntent;
    }

    public static Intent getCallActivityIntent(Context context, Contact c) {

        Intent activityIntent = new Intent(context, CallScreenActivity.class);
        // putExtra accepts an object only if it is Parcelable or Serializable, so Contact must be
        // one of them.
        activityIntent.putExtra("KEY_CONTACT", c);

        return activityIntent;
    }

    public static Intent sendEmail(@NonNull String text) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] emails = new String[1];
        emails[0] = "feedback@mail.example";

        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Voice dialer -  feedback");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // The message/rfc822 type makes the chooser offer email apps.
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Parses the given string and views it as-is, with no check of the URI.
     */
    public static Intent getRateAppIntent(String rateAppUri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(rateAppUri));
    }

    public static Intent getPrivacyPolicyIntent(String privacyPolicyUri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUri));
    }
}
