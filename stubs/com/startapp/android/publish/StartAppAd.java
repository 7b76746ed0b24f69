// Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ad, it only logs.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i("StartAppAd", "showSplash");
    }

    public void showAd() {
        Log.i("StartAppAd", "showAd");
    }

    public void loadAd() {
        Log.i("StartAppAd", "loadAd");
    }
}
