/*
 * Shows the picture whose path arrives under ChooseStyle.IMAGE_PATH and shares it on request. Each
 * press builds a fresh ACTION_SEND Intent that carries the file as its stream. Three buttons pin
 * that Intent to one app's package through shareTo, one opens the system chooser, and startover
 * returns to MainActivity.
 */
package com.bramerel.mirror.water.reflection.effects;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the finished picture and shares it to a named app or to any app.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalru);
        // path must be read here, before any click, because onClick builds its file Uri from it.
        path = getIntent().getStringExtra(ChooseStyle.IMAGE_PATH);
        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.facebookView).setOnClickListener(this);
        findViewById(R.id.instaView).setOnClickListener(this);
        findViewById(R.id.otherstwitterView).setOnClickListener(this);
        findViewById(R.id.othersView).setOnClickListener(this);
        findViewById(R.id.startover).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        int id = v.getId();
        if (id == R.id.facebookView) {
            shareTo(send, "com.facebook.katana", "Facebook");
        } else if (id == R.id.instaView) {
            shareTo(send, "com.instagram.android", "Instagram");
        } else if (id == R.id.otherstwitterView) {
            shareTo(send, "com.twitter.android", "Twitter");
        } else if (id == R.id.othersView) {
            startActivity(Intent.createChooser(send, "Share via"));
        } else if (id == R.id.startover) {
            startActivity(new Intent(this, MainActivity.class));
            // finish closes this screen, so going back from the new MainActivity does not return
            // here.
            finish();
        }
    }

    private void shareTo(Intent send, String packageName, String appName) {
        try {
            // setPackage limits the send to one app; when no activity in that package accepts it,
            // startActivity throws ActivityNotFoundException and a short toast names the app
            // instead.
            startActivity(send.setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
