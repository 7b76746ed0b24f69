/*
 * Lets the user lay one of the leak or blur drawables over a photo loaded from the "image-path"
 * extra, then save it or go back. The gallery is a GeneralAdapter in style 2. A tap decodes the
 * chosen drawable, scales it to the photo's size and blends it in with the native overlay method
 * from the "imageprocessing" library at strength 0.25. Each blend starts from a fresh decode of
 * the file at path, so a new choice replaces the last one rather than stacking on it. Save writes
 * the blended bitmap, or the plain photo if none was chosen, to a temp file and opens
 * ShareActivity with it.
 */
package com.bramerel.mirror.water.reflection.effects;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.Adapter.GeneralAdapter;
import com.example.mirroreffects.Helper.Constants;
import com.example.mirroreffects.Helper.ScaleImageView;
import com.startapp.android.publish.StartAppAd;

public class EffectsActivity extends Activity implements AdapterView.OnItemClickListener {

    Gallery effects_thumb;
    Bitmap bm;
    Bitmap main_bitmap;
    ImageView main_iv;
    RelativeLayout main_layout;
    Button save, cancel;
    String path, savePath;
    Bitmap temp;
    boolean first = false;
    private ScaleImageView view;
    private RelativeLayout.LayoutParams params;
    Bitmap tex;

    private float blendValue;
    private StartAppAd startAppAd;

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.overlay_activityru);



        startAppAd = new StartAppAd(this);
        startAppAd.showAd();
        startAppAd.loadAd();

        type = getIntent().getIntExtra("type", 0);
        // getExtras() is dereferenced directly, so this screen expects to be started with extras
        // present.
        path = getIntent().getExtras().getString(ChooseStyle.IMAGE_PATH);

        Log.i("patho", "overlay saved path not null : " + path);

        temp = BitmapFactory.decodeFile(path);
        main_bitmap = Bitmap.createBitmap(temp);

        main_layout = findViewById(R.id.main_layout);
        main_iv = findViewById(R.id.mainIV);
        effects_thumb = findViewById(R.id.effects_thumbs);
        effects_thumb.setOnItemClickListener(this);
        effects_thumb.setSpacing(2);

        // Style 2 makes the adapter list blur_array and draw each item as a thumbnail of
        // main_bitmap blended with that drawable.
        effects_thumb.setAdapter(new GeneralAdapter(this, 2, main_bitmap));


        Log.i("patho", "overlay saved path : " + path);
        view = findViewById(R.id.overscaleimageview);
        // Same sizing rule as ChooseStyle, but the fixed-height case uses 70 percent of the screen
        // height.
        if (Constants.widthHigh) {
            params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, (int) (ChooseStyle.screenWidth * 0.2));
        } else {
            params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,  (int) (ChooseStyle.screenHeight * 0.7));
        }
        params.addRule(RelativeLayout.BELOW, R.id.header_overlay);
        view.setLayoutParams(params);
        view.setImageBitmap(main_bitmap);
        save = findViewById(R.id.save_ov);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // bm is set only once an effect has been applied, so null here means the unchanged
                // photo is saved.
                if (bm != null) {


                    savePath = Constants.saveTemp(bm);
                } else {
                    savePath = Constants.saveTemp(main_bitmap);
                }
                Intent i = new Intent(EffectsActivity.this,
                        ShareActivity.class);
                // Falls back to the input path when Constants.saveTemp gives null.
                if (savePath != null) {
                    i.putExtra(ChooseStyle.IMAGE_PATH, savePath);
                } else
                    i.putExtra(ChooseStyle.IMAGE_PATH, path);
                startActivity(i);
                EffectsActivity.this.finish();


            }
        });
        cancel = findViewById(R.id.cancel_ov);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(EffectsActivity.this, MainActivity.class).putExtra(ChooseStyle.IMAGE_PATH, path));
                EffectsActivity.this.finish();

            }
        });

    }

    Bitmap texture;


    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        // The adapter's items are drawable resource ids, so the cast to Integer gives the texture
        // to decode.
        int res = (Integer) adapter.getItemAtPosition(pos);
        texture = BitmapFactory.decodeResource(getResources(), res);
        Log.i("tex", "width and height of res : " + texture.getWidth() + " " + texture.getHeight());

        // Scaling the texture to the photo's exact size without filtering hands overlay two
        // bitmaps of equal dimensions.
        tex = Bitmap.createScaledBitmap(texture, main_bitmap.getWidth(), main_bitmap.getHeight(), false);
        // resetImages needs texture to be set first, because it rescales it against the freshly
        // decoded photo.
        resetImages();
        overlayImages(0.25f);
        first = true;
    }

    private void overlayImages(float value) {


        Log.i("overlay", "width and height of bitmap is :" + main_bitmap.getWidth()+
                " " + main_bitmap.getHeight()+"width and h of tex :"+ tex.getWidth() +" "+tex.getHeight());
        // bm is rebuilt from the file on every call. It is the first argument to overlay and also
        // the bitmap shown afterwards, while bm2 is a copy of tex.
        bm = Bitmap.createBitmap(BitmapFactory.decodeFile(path));
        Bitmap bm2 = Bitmap.createBitmap(tex);
        overlay(bm, bm2, value);
        view.setImageBitmap(bm);

    }

    void resetImages() {
        main_bitmap = null;
        tex = null;
        main_bitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(path));
        tex = Bitmap.createScaledBitmap(texture, main_bitmap.getWidth(), main_bitmap.getHeight(), false);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(EffectsActivity.this, MainActivity.class).putExtra(ChooseStyle.IMAGE_PATH, path));
    }


    static {
        // Runs once when the class loads, and overlay cannot be called before the library is in
        // memory.
        System.loadLibrary("imageprocessing");
    }


    public native void overlay(Bitmap bmp1, Bitmap bmp2, float value);

}
