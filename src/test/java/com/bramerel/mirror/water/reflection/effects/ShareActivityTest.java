/*
 * Checks the share screen under Robolectric. It must show the picture passed in by path and send
 * that same file to three named apps or through a chooser. Start over must launch MainActivity and
 * finish this activity. The second test turns on activity resolution checking, so a missing app is
 * reported by a toast instead of being launched.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final String picture;
    private final ShareActivity activity;
    private final ShadowActivity shadow;

    /**
     * JUnit makes a new instance for each test, so each test gets its own saved photo and a
     * freshly set-up activity.
     */
    public ShareActivityTest() throws Exception {
        picture = Photos.save(Photos.halves(40, 30), Bitmap.CompressFormat.PNG);
        activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra(ChooseStyle.IMAGE_PATH, picture)).setup().get();
        shadow = shadowOf(activity);
    }

    private void assertSendsPicture(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a file Uri for the same path that was passed in.
        assertEquals(Uri.fromFile(new File(picture)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void showsThePictureSharesItAndStartsOver() {
        assertTrue(Photos.shown((ImageView) activity.findViewById(R.id.final_image))
                .sameAs(BitmapFactory.decodeFile(picture)));

        int[] buttons = {R.id.facebookView, R.id.instaView, R.id.otherstwitterView};
        // Matched by index: the button at i must target the package at i.
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent send = shadow.getNextStartedActivity();
            assertEquals(apps[i], send.getPackage());
            assertSendsPicture(send);
        }

        activity.findViewById(R.id.othersView).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT and must carry the same picture.
        assertSendsPicture(chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        activity.findViewById(R.id.startover).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingAppIsNamed() {
        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so here Facebook counts as not installed.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(R.id.facebookView).performClick();

        assertNull(shadow.getNextStartedActivity());
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
    }
}
