package com.bramerel.mirror.water.reflection.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photo files for the tests: a bluish top half over a reddish bottom half, written as PNG or JPEG. */
final class Photos {

    /** Mid tones, which the overlay blend changes; it leaves channels of 0 and 255 as they are. */
    static final int TOP = Color.rgb(60, 100, 180);
    static final int BOTTOM = Color.rgb(190, 120, 50);

    static Bitmap halves(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(TOP);
        Canvas bottom = new Canvas(photo);
        bottom.clipRect(0, height / 2, width, height);
        bottom.drawColor(BOTTOM);
        return photo;
    }

    static String save(Bitmap photo, Bitmap.CompressFormat format) throws IOException {
        File file = File.createTempFile("photo", format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(format, 100, out);
        }
        return file.getAbsolutePath();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
