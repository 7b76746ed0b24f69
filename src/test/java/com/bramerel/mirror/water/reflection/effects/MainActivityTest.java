/*
 * Robolectric tests of MainActivity's gallery, camera and cancel paths. Each test clicks a button,
 * takes the Intent MainActivity started, and feeds a result back through receiveResult.
 * choseStyleWith then checks that ChooseStyle was started and reads the file it was given, which
 * must hold exactly the photo's bytes. The camera test registers its own provider under the media
 * store authority so that it can learn which file the camera was told to write.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built as each test's instance is made, so every test starts from a fresh, fully set up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    private byte[] choseStyleWith() throws Exception {
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ChooseStyle.class.getName(), next.getComponent().getClassName());
        return Files.readAllBytes(Paths.get(next.getStringExtra(ChooseStyle.IMAGE_PATH)));
    }

    @Test
    public void pickedPhotoReachesChooseStyleAsAFile() throws Exception {
        String photo = Photos.save(Photos.halves(40, 30), Bitmap.CompressFormat.JPEG);
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A file Uri here still goes through copyToFile, which opens it with the content resolver.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));

        // Equal bytes show the picked file was copied unchanged, metadata included.
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)), choseStyleWith());
    }

    @Test
    public void cameraPictureReachesChooseStyle() throws Exception {
        // The camera gets the file through the media store, which scans it and gives a content
        // Uri for it, as on a phone; the camera then writes the picture into that file.
        String[] scanned = new String[1];
        ContentProvider mediaStore = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Bundle call(String method, String arg, Bundle extras) {
                // The test takes arg as the path of the camera's target file and later writes the
                // picture there.
                scanned[0] = arg;
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
                return out;
            }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        mediaStore.attachInfo(activity, info);
        // Registered under MediaStore.AUTHORITY, the provider receives the resolver's media store
        // calls for the rest of the test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        activity.findViewById(R.id.take_picture).performClick();
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] picture = Files.readAllBytes(Paths.get(Photos.save(Photos.halves(40, 30), Bitmap.CompressFormat.JPEG)));
        // Writing into the recorded path plays the camera's part; MainActivity must pass that same
        // file on.
        Files.write(Paths.get(scanned[0]), picture);

        // No data comes with a camera result; MainActivity reads the file it made instead.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);

        assertArrayEquals(picture, choseStyleWith());
    }

    @Test
    public void cancelledPickOpensNothing() {
        activity.findViewById(R.id.gallery).performClick();

        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // A cancelled result must start nothing.
        assertNull(shadow.getNextStartedActivity());
    }
}
