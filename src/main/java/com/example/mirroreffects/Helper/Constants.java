package com.example.mirroreffects.Helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State that the screens share about the photo being edited, and the decoding and saving that
 * they all use.
 */
public class Constants {

    /** True until ChooseStyle has recorded the original path of a new photo. */
    public static boolean firstPath = true;
    public static String original_PATH;
    public static Bitmap bitmap;
    /** True when the photo is wider than high; set by decodeSampledBitmapFromResource. */
    public static boolean widthHigh;

    /**
     * Decodes the file at path, sampled down by a power of two while both sides stay at least
     * reqWidth and reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        widthHigh = options.outWidth > options.outHeight;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to a new PNG file in the external storage and returns its absolute path,
     * or null when it cannot be written.
     */
    public static String saveTemp(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "MirrorEffects");
        dir.mkdirs();
        try {
            File file = File.createTempFile("temp", ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
