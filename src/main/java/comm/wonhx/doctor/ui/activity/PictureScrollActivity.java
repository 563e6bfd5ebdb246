/*
 * Shows the image strings passed in the launching Intent as a swipeable Gallery, starting at a
 * chosen index, with a row of dots that marks which picture is selected. onCreate reads the
 * extras, builds the adapter and hands it to prepareGalleryView, which creates the dots through
 * setGalleryIndex and keeps them in step as the selection changes. A broadcast with action
 * "close_gallery" finishes the screen while its receiver is registered. The touch handler resizes
 * the selected picture as two fingers move apart or together, keeping its pinch state in fields
 * shared across touch events.
 */
package comm.wonhx.doctor.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.PictureScrollAdapter;

import java.util.ArrayList;

public class PictureScrollActivity extends Activity implements View.OnTouchListener {
	private ArrayList<String> galleryImgList;
	// 广播添加
	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("close_gallery")) {
				Log.d("PictureScrollActivity", "PictureScrollActivity receiving broadcast_close_gallery");
				PictureScrollActivity.this.finish();
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("close_gallery");
		registerReceiver(broadcastRec, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastRec);
	}

	// 广播添加 end

	private int picIndex;
	private Gallery gallery;
	private LinearLayout navigaterGroup;
	private ImageView[] navigaterViews;
	/**
	 * Static, so every onCreate overwrites them and other classes can read them without an
	 * instance; both stay 0 until the first onCreate runs.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picturescroll);
		// The list must not be null, because setGalleryIndex sizes the dot array from it;
		// pic_index falls back to 0 when absent.
		galleryImgList = getIntent().getStringArrayListExtra("gallery_img_list");
		gallery = (Gallery) findViewById(R.id.ugc_img_gallery);
		PictureScrollAdapter imgGalleryAdapter = new PictureScrollAdapter(this, galleryImgList, gallery);
		picIndex = getIntent().getIntExtra("pic_index", 0);
		// prepareGalleryView reads galleryImgList, gallery and picIndex, so all three must be
		// assigned before this call.
		prepareGalleryView(imgGalleryAdapter, picIndex);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	// 设置相册
	private void prepareGalleryView(PictureScrollAdapter imgGalleryAdapter, int selectedIndex) {
		navigaterGroup = (LinearLayout) findViewById(R.id.gallery_navigater);
		navigaterViews = setGalleryIndex(selectedIndex);
		// With a single picture the dots are hidden; INVISIBLE still keeps the row's space in the
		// layout.
		if (navigaterViews.length == 1)
			navigaterGroup.setVisibility(View.INVISIBLE);
		else
			navigaterGroup.setVisibility(View.VISIBLE);

		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(imgGalleryAdapter);
		// Uses the field picIndex rather than selectedIndex; onCreate gives both the same value.
		gallery.setSelection(picIndex);
		// 设置图片的索引
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every dot is reset to small and then only the selected position is enlarged, so
				// exactly one dot is big after each selection.
				for (int i = 0; i < navigaterViews.length; i++) {
					navigaterViews[i].setImageResource(R.drawable.navigation_spot_small);
				}
				navigaterViews[position].setImageResource(R.drawable.navigation_spot_big);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Makes one dot per image, appends each to navigaterGroup and returns them in position order,
	 * so array index i matches Gallery position i.
	 */
	private ImageView[] setGalleryIndex(int selectedIndex) {
		ImageView[] navigaters = new ImageView[galleryImgList.size()];
		for (int i = 0; i < navigaters.length; i++) {
			ImageView ugcLink = new ImageView(this);
			ugcLink.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ugcLink.setPadding(4, 0, 0, 0);
			if (i == selectedIndex)
				ugcLink.setImageResource(R.drawable.navigation_spot_big);
			else
				ugcLink.setImageResource(R.drawable.navigation_spot_small);
			navigaters[i] = ugcLink;
			navigaterGroup.addView(navigaters[i]);
		}
		return navigaters;
	}

	// 屏幕图片移动
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer-index bits, so a second finger's down and up events match
		// these cases whichever finger it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_UP:
			isScale = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger went down: remember the starting finger distance; a distance of 5 px
			// or less does not start a pinch.
			beforeLenght = spacing(event);
			if (beforeLenght > 5f) {
				isScale = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isScale) {
				afterLenght = spacing(event);
				if (afterLenght < 5f) {
					break;
				}
				float gapLenght = afterLenght - beforeLenght;
				if (gapLenght != 0) {
					// Changes of 5 px or less still consume the event but leave beforeLenght
					// alone, so small moves add up until they pass the threshold.
					if (Math.abs(gapLenght) > 5f) {
						// Example: the distance grows from 200 to 285.4 px, a gap of 85.4, so
						// scaleRate is 85.4 / 854 = 0.1.
						float scaleRate = gapLenght / 854;
						Animation myAnimation_Scale = new ScaleAnimation(currentScale, currentScale + scaleRate,
								currentScale, currentScale + scaleRate, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						myAnimation_Scale.setDuration(100);
						myAnimation_Scale.setFillAfter(true);
						myAnimation_Scale.setFillEnabled(true);

						currentScale += scaleRate;
						// Continuing the example, currentScale goes from 1.0 to 1.1 and the
						// selected view is set to 528 by 939 (480 × 1.1, 854 × 1.1 truncated).
						gallery.getSelectedView().setLayoutParams(
								new Gallery.LayoutParams((int) (480 * currentScale), (int) (854 * currentScale)));

						// Moving the baseline means the next move measures only new finger
						// movement.
						beforeLenght = afterLenght;
					}
					return true;
				}
			}
		}
		// All other actions, and pinch moves whose distance did not change, return false and are
		// not consumed.
		return false;
	}

	float beforeLenght = 0.0f;
	float afterLenght = 0.0f;

	boolean isScale = false;
	/**
	 * Running scale for the selected picture, starting at 1.0 and changed only by pinch moves.
	 */
	float currentScale = 1.0f;

	/**
	 * Straight-line distance between the first two pointers; it needs two pointers down, which
	 * holds after a pointer-down and while isScale is set.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
