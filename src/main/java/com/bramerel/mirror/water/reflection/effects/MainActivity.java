/*
 * Lets the user take a new picture with the camera or pick one from the gallery, then starts
 * ChooseStyle with the picture's absolute path. Each button starts another activity for a result,
 * and onActivityResult tells the two apart by request code. A camera result is read from
 * cameraFile, which the capture click must have set before the camera ran. A picked picture is
 * first copied into a fresh file in the shared pictures folder, so ChooseStyle receives a plain
 * file path in both cases.
 */
package com.bramerel.mirror.water.reflection.effects;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.example.mirroreffects.Helper.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture or picks one from the gallery, and hands it to ChooseStyle as a file path.
 */
public class MainActivity extends Activity {

    private static final int TAKE_PICTURE = 1;
    private static final int PICK_PICTURE = 2;
    /**
     * The file the camera was told to write into; set on each capture click and read when a
     * TAKE_PICTURE result comes back.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainru);

        findViewById(R.id.take_picture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no file can be made, no camera is started.
                cameraFile = newPhotoFile();
                if (cameraFile != null) {
                    // The camera writes the full picture into this file instead of returning it in
                    // the result, which is why the result's Intent is not read for TAKE_PICTURE.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), TAKE_PICTURE);
                }
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results start nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        File photo = null;
        // A camera result needs no data; a pick result must carry a Uri, and without one photo
        // stays null and nothing is started.
        if (requestCode == TAKE_PICTURE) {
            photo = cameraFile;
        } else if (requestCode == PICK_PICTURE && data != null && data.getData() != null) {
            photo = copyToFile(data.getData());
        }
        if (photo != null) {
            // Set to true so that ChooseStyle records this photo's path as the original.
            Constants.firstPath = true;
            startActivity(new Intent(this, ChooseStyle.class)
                    .putExtra(ChooseStyle.IMAGE_PATH, photo.getAbsolutePath()));
        }
    }

    /** A new file in the shared pictures folder, where the media store lets the camera write. */
    private File newPhotoFile() {
        // createTempFile puts a unique part between "photo" and ".jpg", so each call gives a
        // distinct new file; mkdirs is not checked, and a missing folder shows up as an
        // IOException that yields null.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try {
            return File.createTempFile("photo", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies the picked photo's bytes unchanged, so that its EXIF orientation stays. */
    private File copyToFile(Uri uri) {
        File file = newPhotoFile();
        if (file == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException while opening or copying yields null, so onActivityResult starts
            // nothing.
            return null;
        }
    }
}
