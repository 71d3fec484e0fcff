// Stand-in for the User Messaging Platform (user-messaging-platform is not served here): a plain
// stand-in.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
