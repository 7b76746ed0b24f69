/*
 * Activity that shows an image loaded from a file path in its launch intent and turns it into a
 * water-style reflection. Picking a texture thumbnail scales that texture to the image and has
 * native code blend it into a vertically flipped copy. The blended copy is then stacked under the
 * original and shown. Once a texture has been picked, the seek bar re-runs the same sequence at a
 * new blend strength. Done saves the result and opens the effects screen.
 */
package com.bramerel.mirror.water.reflection.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.example.Adapter.GeneralAdapter;
import com.example.mirroreffects.Helper.Constants;
import com.example.mirroreffects.Helper.ScaleImageView;

public class MirrorReflection extends Activity implements OnItemClickListener,
		OnSeekBarChangeListener {

	private Gallery effects_thumb;
	Bitmap bitmap;
	Bitmap tex;
	Bitmap texture;
	ScaleImageView imageView;
	RelativeLayout header;
	RelativeLayout mainLayout;
	Button done;
	Button cancel;
	String filePath;
	Bitmap merged;
	private RelativeLayout.LayoutParams params;
	private float blendValue;
	SeekBar bar;
	/**
	 * Set on the first thumbnail pick; until then seek bar changes are ignored because tex and bm
	 * do not exist yet.
	 */
	private boolean first = false;
	Bitmap bm;
	Bitmap flipped;
	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;

	static {
		// Provides the native overlay method declared below.
		System.loadLibrary("imageprocessing");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mirror_reflectionru);
		mainLayout = findViewById(R.id.main_layout);

		filePath = getIntent().getStringExtra(ChooseStyle.IMAGE_PATH);

		bitmap = BitmapFactory.decodeFile(filePath);

		imageView = findViewById(R.id.scaleimageview);

		header = findViewById(R.id.header_ref);
		// Flipped once from the first decode; later resets reload bitmap but reuse this flip.
		flipped = MirrorReflection.flip(bitmap, FLIP_VERTICAL);

		bar = findViewById(R.id.seek);
		bar.getProgressDrawable().setColorFilter(
				Color.rgb(184, 137, 222), PorterDuff.Mode.SRC_IN);
		// 25 matches the 0.25 default blend applied when a texture is picked.
		bar.setProgress(25);
		bar.setOnSeekBarChangeListener(this);

		effects_thumb = findViewById(R.id.effects_thumbs);
		effects_thumb.setOnItemClickListener(this);
		effects_thumb.setSpacing(2);
		effects_thumb.setAdapter(new GeneralAdapter(this, 1, bitmap));

		// Wide screens keep natural height with a bottom margin of 20% of screen width; otherwise
		// height is fixed at 60% of screen height, e.g. 1000 gives 600.
		if (Constants.widthHigh) {
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, (int) (ChooseStyle.screenWidth * 0.2));
		} else {
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					(int) (ChooseStyle.screenHeight * 0.6));
		}
		params.addRule(RelativeLayout.BELOW, R.id.header_ref);

		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(params);

		done = findViewById(R.id.save_ref);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				String path;
				// merged stays null until a texture is picked, so the unmodified image is saved
				// then.
				if (merged != null) {
					path = Constants.saveTemp(merged);
				} else {
					path = Constants.saveTemp(bitmap);
				}
				Intent i = new Intent(MirrorReflection.this,
						EffectsActivity.class);
				i.putExtra(ChooseStyle.IMAGE_PATH, path);
				startActivity(i);
				finish();
			}
		});

		cancel = findViewById(R.id.cancel_ref);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		first = true;
		// Gallery items are drawable resource ids boxed as Integer.
		int res = (Integer) adapter.getItemAtPosition(position);
		texture = BitmapFactory.decodeResource(getResources(), res);

		Log.i("tex", "width and height of res : " + texture.getWidth() + " "
				+ texture.getHeight());

		// The texture is stretched to the image's exact width and height with filtering off.
		tex = Bitmap.createScaledBitmap(texture, bitmap.getWidth(),
				bitmap.getHeight(), false);

		resetImages();
		// If the bar was elsewhere, setProgress fires onProgressChanged, which repeats the 0.25
		// blend.
		bar.setProgress(25);
		overlayImages(0.25f);
		waterEffect();
	}

	private void overlayImages(float value) {

		Log.i("overlay", "width and height of bitmap is :" + bitmap.getWidth()
				+ " " + bitmap.getHeight() + "width and h of tex :"
				+ tex.getWidth() + " " + tex.getHeight());

		// The native call writes its result into bm, which waterEffect places below the original.
		bm = Bitmap.createBitmap(flipped);
		Bitmap bm2 = Bitmap.createBitmap(tex);

		overlay(bm, bm2, value);
	}

	/**
	 * Re-decodes the file and rescales tex from texture, so texture must already be set by a
	 * thumbnail pick.
	 */
	void resetImages() {
		bitmap = null;
		tex = null;
		bitmap = Bitmap.createBitmap(BitmapFactory.decodeFile(filePath));
		tex = Bitmap.createScaledBitmap(texture, bitmap.getWidth(),
				bitmap.getHeight(), false);
	}

	public Bitmap combineVerticalImages(Bitmap top, Bitmap bottom) {

		// Height is doubled and the bottom image drawn at half height, e.g. a 400x300 top gives a
		// 400x600 canvas with bottom at y=300.
		int width = top.getWidth(), height = top.getHeight() * 2;

		Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas comboImage = new Canvas(cs);

		comboImage.drawBitmap(top, 0f, 0f, null);

		comboImage.drawBitmap(bottom, 0f, height / 2, null);

		return cs;

	}

	/**
	 * A -1 scale on one axis mirrors across that axis; an unrecognised type returns null.
	 */
	public static Bitmap flip(Bitmap src, int type) {

		Matrix matrix = new Matrix();

		if (type == FLIP_VERTICAL) {
			matrix.preScale(1.0f, -1.0f);
		} else if (type == FLIP_HORIZONTAL) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	public void waterEffect() {
		// Original on top, blended flipped copy underneath.
		merged = combineVerticalImages(bitmap, bm);
		setEffectParams();
		imageView.setImageBitmap(merged);
	}

	// Blends the second bitmap into the first one in native code
	public native void overlay(Bitmap bitmapIn, Bitmap bitmapIn2, float value);

	public void setEffectParams() {

		// Merged is twice the image height, so a 400x300 image (400x600) gets 80% screen height,
		// while 1000x300 (1000x600) keeps the earlier params.
		if (merged.getWidth() < merged.getHeight()) {

			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					(int) (ChooseStyle.screenHeight * 0.8));
			params.addRule(RelativeLayout.BELOW, R.id.header_ref);
			imageView.setLayoutParams(params);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After default back handling, MainActivity is opened and this screen closed.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (first) {
			Log.i("Baar", "in progress bar");
			// Only progress 1 to 49 blends, e.g. 30 gives 0.3; 0 or 50 and above leaves the
			// current image.
			blendValue = progress / 100f;
			if (blendValue > 0.0f && blendValue < 0.5f) {
				resetImages();
				overlayImages(blendValue);
				waterEffect();
				Log.i("blend", "blendvalue : " + blendValue);
			}

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
