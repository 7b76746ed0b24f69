/*
 * Loads the photo named by the "image-path" extra, turns it upright from its EXIF orientation tag,
 * saves that copy as a temp file and hands the file's path to the crop screen. onCreate does this
 * in one pass. It records screen size and density in static fields that EffectsActivity and
 * GeneralAdapter read later, updates the shared Constants flags, and builds a preview and two
 * hidden buttons. It then starts CropImage itself with "to" set to "reflection" and finishes, so
 * the crop screen gets savedPath before the user can touch anything here. RotateBitmap is the
 * static helper that does the turning.
 */
package com.bramerel.mirror.water.reflection.effects;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mirroreffects.Crop.CropImage;
import com.example.mirroreffects.Helper.Constants;
import com.example.mirroreffects.Helper.ScaleImageView;

import java.io.IOException;

public class ChooseStyle extends Activity {

    Button reflection, mirror;
    ScaleImageView view;
    RelativeLayout mainlayout;
    private Bitmap mutable;
    private int orientation;
    private
    Bitmap main_bitmap,originalbm;
    protected String savedPath;
    private String filepath;
    ImageView header;
    public static final String IMAGE_PATH = "image-path";
    /**
     * Filled in by onCreate and read statically by other screens, so they hold 0 until this
     * activity has run once.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static int dpi;
    private RelativeLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.choose_styleru);
        Log.i("ChooseStyle", "in ChooseStyle");

        header = findViewById(R.id.header_choose);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Density is read before getMetrics below writes the default display's metrics into the
        // same object, so dpi comes from the resources' metrics.
        dpi = metrics.densityDpi;

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        mainlayout = findViewById(R.id.main_layout);

        filepath = getIntent().getStringExtra(IMAGE_PATH);

        // Only a path seen while firstPath is true becomes the original path, and clearing the
        // flag right after keeps later passes from overwriting it.
        if (Constants.firstPath) {
            Constants.original_PATH = filepath;
        }
        Constants.firstPath = false;
        {
            // This is whatever Constants.decodeSampledBitmapFromResource returns for a 200 by 200
            // request. It is the unrotated image, and it is also what goes into Constants.bitmap
            // below.
            main_bitmap = Constants.decodeSampledBitmapFromResource(filepath, 200, 200);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(filepath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            view = new ScaleImageView(this, false);
            // If reading the EXIF data threw, exif stays null and the image is treated as normally
            // oriented, so no rotation happens.
            orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL
                    : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.i("Exif", "orientation: " + orientation);
            originalbm = main_bitmap;
            Constants.bitmap = main_bitmap;
            // Each rotated case also clears Constants.widthHigh, so the layout choice below, and
            // the one in EffectsActivity, takes the fixed-height branch for such photos.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                main_bitmap = RotateBitmap(main_bitmap, 90);
                if (Constants.widthHigh) {
                    Constants.widthHigh = false;
                }
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                main_bitmap = RotateBitmap(main_bitmap, 270);
                if (Constants.widthHigh) {
                    Constants.widthHigh = false;
                }
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                main_bitmap = RotateBitmap(main_bitmap, 180);
                if (Constants.widthHigh) {
                    Constants.widthHigh = false;
                }
            }
            // The copy, not main_bitmap, is what gets saved and shown, and savedPath is the file
            // the crop screen opens.
            mutable = Bitmap.createBitmap(main_bitmap);
            savedPath = Constants.saveTemp(mutable);
        }

        mirror = findViewById(R.id.mirror);
        mirror.setVisibility(View.GONE);
        mirror.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent CropIntent = new Intent(ChooseStyle.this, CropImage.class);
                CropIntent.putExtra(IMAGE_PATH, savedPath);
                CropIntent.putExtra("scale", true);
                CropIntent.putExtra("aspectX", 0);
                CropIntent.putExtra("aspectY", 0);
                CropIntent.putExtra("to", "mirror");
                startActivity(CropIntent);
                ChooseStyle.this.finish();

            }
        });
        reflection = findViewById(R.id.reflection);
        reflection.setVisibility(View.GONE);
        reflection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent CropIntent = new Intent(ChooseStyle.this, CropImage.class);
                CropIntent.putExtra(IMAGE_PATH, savedPath);
                CropIntent.putExtra("scale", true);
                CropIntent.putExtra("aspectX", 0);
                CropIntent.putExtra("aspectY", 0);
                CropIntent.putExtra("to", "reflection");
                startActivity(CropIntent);
                ChooseStyle.this.finish();


            }

        });
        // With widthHigh the preview wraps its content and keeps a bottom margin of a fifth of the
        // screen width, e.g. 1080 px wide gives 216 px. Otherwise its height is 60 percent of the
        // screen height, e.g. 1920 gives 1152 px.
        if (Constants.widthHigh) {
            params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, (int) (screenWidth * 0.2));

        } else {
            params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.6));
        }
        params.addRule(RelativeLayout.BELOW, R.id.header_choose);
        view.setLayoutParams(params);

        view.setImageBitmap(mutable);
        mainlayout.addView(view, params);
        // Same extras as the reflection button. Starting the crop screen here and finishing means
        // onCreate never leaves this activity waiting for a tap.
        Intent CropIntent = new Intent(this, CropImage.class);
        CropIntent.putExtra(IMAGE_PATH, savedPath);
        CropIntent.putExtra("scale", true);
        CropIntent.putExtra("aspectX", 0);
        CropIntent.putExtra("aspectY", 0);
        CropIntent.putExtra("to", "reflection");
        startActivity(CropIntent);
        ChooseStyle.this.finish();

    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering on. Width and height swap for
     * 90 or 270 degrees, e.g. 200 by 150 turned by 90 comes back as 150 by 200.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }


}
