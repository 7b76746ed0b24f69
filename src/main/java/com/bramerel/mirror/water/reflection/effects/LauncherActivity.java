/*
 * Entry screen that starts the StartApp SDK, shows its splash and an ad, and waits for the start
 * button. The button opens MainActivity, shows another ad and finishes this activity, so pressing
 * back does not return here.
 */
package com.bramerel.mirror.water.reflection.effects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class LauncherActivity extends Activity {

    Button start;
    public static final String PREF_ONE_TIME = "add";
    StartAppAd startAppAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initialisation comes before the splash and before any StartAppAd is created below.
        StartAppSDK.init(this,"YOUR_DEVELOPER_ID","YOUR_APP_ID",true);

        StartAppAd.showSplash(this,savedInstanceState);
        setContentView(R.layout.launcher_activityru);



        startAppAd = new StartAppAd(this);
        startAppAd.showAd();
        startAppAd.loadAd();






        start = findViewById(R.id.taptostart);

        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this,MainActivity.class));
                startAppAd.showAd();
                startAppAd.loadAd();
                LauncherActivity.this.finish();
            }
        });

    }

}
