// Plain stand-in for the ad SDK, which this build can't have: it takes the call that starts ads
// and shows none.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
