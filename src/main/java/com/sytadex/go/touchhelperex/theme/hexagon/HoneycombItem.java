/*
 * A custom View that draws one honeycomb cell: a background drawable, a centered icon and an
 * optional title shortened to fit 90% of the width. animState picks between normal drawing and
 * four 200 ms animations: rotate in, rotate out, flip in and flip out. Each start method sets the
 * state, clears the background and records the start time. onDraw then calls the matching draw
 * method, which derives angle and alpha from elapsed time and invalidates until the animation is
 * done. At the end it notifies the AnimationListener and, unless the item is icon-only, puts the
 * background back. While animating, a non-icon-only item draws as a camera-rotated bitmap, and an
 * icon-only item draws its plain content with the changing alpha.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.utils.DensityUtils;

public class HoneycombItem extends View implements View.OnClickListener, Recyclable {
	protected Drawable icon;
	private String title;

	protected boolean iconOnly;
	/**
	 * Title size of 14 dp, converted to pixels once when the class loads.
	 */
	private static final int TEXT_SIZE = DensityUtils.dipToPx(14.0F);
	/**
	 * Last laid-out size. onLayout compares against it so the icon position is recomputed only
	 * when the size changes.
	 */
	private int width;
	private int height;
	private int iconHeight, iconWidth;
	private int iconX = -1000, iconY = -1000;

	protected int animState = 0; // 0: normal, 1: rotate in, 2: rotate out 3: flip in 4:
									// flip out
	private long animStartTime; // used to calculate whether animation has
								// finished

	// Anim normal data
	private int rotation;
	/**
	 * 0 after showNormalBackground, 1 after showPlusButton.
	 */
	protected int state = 0;
	/**
	 * Opacity from 0 to 255 for icon and title. Each animation frame overwrites it.
	 */
	protected int alpha = 255;
	/**
	 * camera and cameraMatrix give the 3D Y-axis turn. rotationMatrix places the icon bitmap for
	 * drawRotatedIcon.
	 */
	private Matrix cameraMatrix;
	private Camera camera;
	private Matrix rotationMatrix;
	/**
	 * Unselected background as a bitmap, drawn in place of the background drawable while
	 * animating. If it is null or recycled, animated frames of a non-icon-only item draw nothing.
	 */
	private Bitmap normalBitmap;
	/**
	 * Static, so the 500 ms click throttle is shared by every item.
	 */
	protected static long lastClickTime;

	private Paint textPaint;
	private AnimationListener listener;
	/**
	 * Selector that is set back as the background when an animation ends.
	 */
	protected Drawable backgroundDrawable;

	public HoneycombItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HoneycombItem(Context context) {
		super(context);
		init();
	}

	public HoneycombItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void pause() {

	}

	private void init() {
		setOnClickListener(this);

		cameraMatrix = new Matrix();
		camera = new Camera();
		rotationMatrix = new Matrix();

		// Every item starts with the normal artwork and state 0.
		showNormalBackground();
	}

	public void showPlusButton() {

		// Both the animation bitmap and the background selector switch to the plus artwork, so
		// animations show it too.
		normalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plus_unselected);
		backgroundDrawable = getResources().getDrawable(R.drawable.plus_selector);
		setBackgroundDrawable(backgroundDrawable);

		state = 1;
	}
	
	public void showPlusSelected() {
		setIcon(getResources().getDrawable(R.drawable.plus_icon_unselected));
	}

	public void showNormalBackground() {
		normalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.honeycomb_item_normal_bg_unselected);
		backgroundDrawable = getResources().getDrawable(
				R.drawable.honeycomb_item_normal_bg_selector);
		setBackgroundDrawable(backgroundDrawable);

		state = 0;
	}

	public void setBackgroundRes(int resId) {
		setBackgroundResource(resId);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int w = right - left;
		final int h = bottom - top;

		// Only a change of size recomputes the icon position and rotation matrix.
		boolean changedSize = (width != w) || (height != h);

		width = w;
		height = h;

		if (changedSize) {
			updateLayoutBounds();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIconOnly(boolean iconOnly) {
		this.iconOnly = iconOnly;
		if (this.iconOnly) {
			showPreviousIcon();
		}
	}

	public void showPreviousIcon() {
		setBackgroundRes(0);
		setIcon(getResources().getDrawable(R.drawable.previous));
	}

	public void setIcon(Drawable icon) {

		this.icon = icon;
		if (this.icon != null) {
			// Bounds come from the intrinsic size, and the icon is drawn at the origin of a
			// translated canvas. A null icon keeps the old sizes and only triggers a redraw.
			iconHeight = this.icon.getIntrinsicHeight();
			iconWidth = this.icon.getIntrinsicWidth();
			icon.setBounds(0, 0, iconWidth, iconHeight);
			updateLayoutBounds();
		}
		invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	private void updateLayoutBounds() {
		// Centers the icon. For a 120x104 view and a 48x48 icon, iconX = 36 and iconY = 28.
		iconX = (width - iconWidth) >> 1;
		iconY = (height - iconHeight) >> 1;

		// When applied to the icon bitmap, the matrix first moves it to its centered spot, then
		// turns it -60° about the view center. drawRotatedIcon turns the canvas +60°, which
		// cancels this.
		rotationMatrix.reset();
		rotationMatrix.postRotate(-60);
		rotationMatrix.postTranslate(width / 2, height / 2);
		rotationMatrix.preTranslate(-width / 2, -height / 2);

		rotationMatrix.preTranslate((width - iconWidth) / 2, (height - iconHeight) / 2);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// State 0 draws the background and content. States 1 to 4 run an animation, and any other
		// value draws nothing.
		switch (animState) {
			case 0:
				final Drawable background = this.getBackground();

				if (background != null) {
					// setAlpha may have lowered the background's alpha, so normal drawing resets
					// it to 255.
					background.setAlpha(255);
				}

				super.onDraw(canvas);

				drawContent(canvas);

				break;
			case 1:
				drawRotateIn(canvas);
				break;
			case 2:
				drawRotateOut(canvas);
				break;
			case 3:
				drawFlipIn(canvas);
				break;
			case 4:
				drawFlipOut(canvas);
				break;

			default:
				break;
		}

	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public void startRotateIn() {
		// The background is removed so only the rotated bitmap shows. The final frame sets it
		// back.
		animState = 1;
		setBackgroundRes(0);
		animStartTime = System.currentTimeMillis();
		setVisibility(View.VISIBLE);
	}

	public void startRotateOut() {
		animState = 2;
		setBackgroundRes(0);

		animStartTime = System.currentTimeMillis();
		setVisibility(View.VISIBLE);

		if (iconOnly) {
			invalidate();
		}
	}

	public void startFlipIn() {
		animState = 3;
		setBackgroundRes(0);

		animStartTime = System.currentTimeMillis();
		setVisibility(View.VISIBLE);

		if (iconOnly) {
			invalidate();
		}
	}

	public void startFlipOut() {
		animState = 4;
		setBackgroundRes(0);

		animStartTime = System.currentTimeMillis();
		setVisibility(View.VISIBLE);

		if (iconOnly) {
			invalidate();
		}
	}

	/**
	 * animStartTime is not reset here, so an animation state set this way measures time from the
	 * last start call.
	 */
	public void setAnimState(int state) {
		animState = state;
		invalidate();
	}

	/**
	 * Overloads View.setAlpha(float) with an int. It stores the content alpha and fades only the
	 * background, without invalidating.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;

		final Drawable background = this.getBackground();
		if (background != null) {
			background.setAlpha(alpha);
		}

	}

	// Rotate out
	protected void drawRotateOut(Canvas canvas) {

		if (!iconOnly) {
			if (normalBitmap == null || normalBitmap.isRecycled()) {
				// has recycled
				return;
			}
		}

		// times is the elapsed fraction of 200 ms, and the 0.1 keeps the first frame just above
		// zero. At 100 ms, times is 0.5005, giving rotation -45 and alpha 127.
		float times = (System.currentTimeMillis() - animStartTime + 0.1f) / 200.0f;

		if (times < 1.0f) {
			rotation = (int) (-90 * times);
			alpha = (int) (255 * (1.0f - times));

			// Invalidating from inside onDraw schedules the next frame until times reaches 1.
			invalidate();
		} else {

			alpha = 0;
			rotation = -90;

			if (listener != null) {
				// Every animation in this class reports endState 0.
				listener.onAnimationEnd(animState, 0);
			}
			animState = 0;
			// Rotate-out ends hidden. The background is restored so the next normal draw uses it.
			setVisibility(View.INVISIBLE);
			if (!iconOnly) {
				setBackgroundDrawable(backgroundDrawable);
			}
		}

		if (iconOnly) {
			drawContent(canvas);
		} else {
			drawRotatedIcon(canvas);
		}
	}

	// rotate in
	protected void drawRotateIn(Canvas canvas) {

		if (!iconOnly) {
			if (normalBitmap == null || normalBitmap.isRecycled()) {
				// has recycled
				return;
			}
		}

		float times = (System.currentTimeMillis() - animStartTime + 0.1f) / 200.0f;
		if (times < 1.0f) {
			// Turns from 90° to 0° while alpha rises. At 50 ms, times is 0.2505, giving rotation
			// 68 and alpha 63.
			rotation = 90 - (int) (90 * times);
			alpha = (int) (255 * times);

			invalidate();

		} else {

			alpha = 255;
			rotation = 0;
			if (listener != null) {
				listener.onAnimationEnd(animState, 0);
			}
			animState = 0;
			// Requires backgroundDrawable to be set. recycle sets it to null.
			backgroundDrawable.setAlpha(alpha);
			if (!iconOnly) {
				setBackgroundDrawable(backgroundDrawable);
			}
			invalidate();
		}

		if (iconOnly) {
			drawContent(canvas);
		} else {
			drawRotatedIcon(canvas);
		}

	}

	// flip in
	protected void drawFlipIn(Canvas canvas) {

		if (!iconOnly) {
			if (normalBitmap == null || normalBitmap.isRecycled()) {
				// has recycled
				return;
			}
		}

		float times = (System.currentTimeMillis() - animStartTime + 0.1f) / 200.0f;
		if (times < 1.0f) {
			// Turns from -90° to 0°. At 100 ms, rotation is -45 and alpha is 127.
			rotation = (int) (90 * times) - 90;
			alpha = (int) (255 * times);

			invalidate();

		} else {

			alpha = 255;
			rotation = 0;
			if (listener != null) {
				listener.onAnimationEnd(animState, 0);
			}
			animState = 0;
			backgroundDrawable.setAlpha(alpha);
			if (!iconOnly) {
				setBackgroundDrawable(backgroundDrawable);
			}
			invalidate();
		}

		if (iconOnly) {
			drawContent(canvas);
		} else {
			drawRotatedIcon(canvas);
		}

	}

	// flip out
	protected void drawFlipOut(Canvas canvas) {

		if (!iconOnly) {
			if (normalBitmap == null || normalBitmap.isRecycled()) {
				// has recycled
				return;
			}
		}

		float times = (System.currentTimeMillis() - animStartTime + 0.1f) / 200.0f;

		if (times < 1.0f) {
			// Turns from 0° to 90°. Unlike rotate-out, the final frame leaves alpha at 255 while
			// hiding the view, so a later normal draw is fully opaque.
			rotation = (int) (90 * times);
			alpha = (int) (255 * (1.0f - times));

			invalidate();
		} else {

			alpha = 255;
			rotation = 90;

			if (listener != null) {
				listener.onAnimationEnd(animState, 0);
			}
			animState = 0;
			setVisibility(View.INVISIBLE);
			if (!iconOnly) {
				setBackgroundDrawable(backgroundDrawable);
			}
		}

		if (iconOnly) {
			drawContent(canvas);
		} else {
			drawRotatedIcon(canvas);
		}
	}

	private void drawRotatedIcon(Canvas canvas) {
		canvas.save();
		// Turns the canvas +60° about the center, then applies the camera's Y turn about the
		// center by translating there and back.
		canvas.rotate(60, width / 2, height / 2);
		// rotate
		camera.save();
		cameraMatrix.reset();
		canvas.translate(width / 2, height / 2);
		camera.rotateY(rotation);
		camera.getMatrix(cameraMatrix);
		canvas.concat(cameraMatrix);
		// restore
		canvas.translate(-width / 2, -height / 2);
		// background

		if (!iconOnly) {
			canvas.drawBitmap(normalBitmap, 0, 0, null);
		}

		if (icon != null) {
			// The icon must be a BitmapDrawable, because it is cast here.
			canvas.drawBitmap(((BitmapDrawable) icon).getBitmap(), rotationMatrix, null);
		}
		canvas.restore();
		// The canvas and the camera are restored in the reverse order of their saves.
		camera.restore();
	}

	private void drawContent(Canvas canvas) {

		// draw icon and title
		if (icon != null) {

			// Without a title the icon is centered. With one, the icon is lifted by 15% of the
			// height and the title baseline sits at 80%.
			if (title == null) {
				canvas.save();
				canvas.translate(iconX, iconY);

				icon.setAlpha(alpha);
				icon.draw(canvas);

				canvas.restore();
			} else {
				canvas.save();

				canvas.translate(0, -height * 0.15f);
				canvas.translate(iconX, iconY);

				icon.setAlpha(alpha);
				icon.draw(canvas);

				canvas.restore();

				if (textPaint == null) {
					textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				}

				textPaint.setTextSize(TEXT_SIZE);
				textPaint.setColor(Color.WHITE);

				// adjust title
				float titleWidth = textPaint.measureText(title);
				float widthLimit = width * 0.9f;
				if (titleWidth > widthLimit) {
					// Keeps a share of characters in proportion to the width limit, minus 2 for
					// the ".." suffix. For a 20-character title measuring 200 px against a 135 px
					// limit, 11 characters remain.
					int length = (int) (widthLimit * title.length() / titleWidth - 2);
					if (length <= 0) {
						length = 1;
					}
					// The field itself is overwritten, so later frames reuse the shortened text
					// and shorten it again only if it is still too wide.
					title = title.substring(0, length);
					title = title + "..";
					titleWidth = textPaint.measureText(title);
				}

				textPaint.setAlpha(alpha);

				canvas.drawText(title, (width - titleWidth) / 2, height * 0.8f, textPaint);

			}

		}
	}

	public boolean isClickThrottled() {

		// Returns true within 500 ms of the last accepted click on any item. Only accepted clicks
		// update the time.
		if (System.currentTimeMillis() - lastClickTime < 500) {
			return true;

		} else {
			lastClickTime = System.currentTimeMillis();
		}

		return false;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void recycle() {
		// After this, animated frames of a non-icon-only item stop at the normalBitmap check, and
		// drawContent draws nothing because icon is null.
		rotationMatrix = null;
		camera = null;
		cameraMatrix = null;
		normalBitmap = null;
		rotationMatrix = null;
		listener = null;
		backgroundDrawable = null;
		icon = null;
	}

}
