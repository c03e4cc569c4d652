// Stand-in for the StartApp ad SDK (not served by any registry): only the member the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /** Shows no ad and does nothing. */
    public static void onBackPressed(Context context) {
    }
}
