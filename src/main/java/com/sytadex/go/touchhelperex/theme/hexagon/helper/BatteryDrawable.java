package com.sytadex.go.touchhelperex.theme.hexagon.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

import com.sytadex.go.touchhelperex.theme.hexagon.R;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.go.utils.LogUtils;

/**
 * Object used to draw top battery view
 */
public class BatteryDrawable {
	/**
	 * Default text size in pixels
	 */
	private static final float defaultTextSize = DensityUtils.dipToPxFloat(13.5f);
	/**
	 * Default height in pixels
	 */
	private static final int defaultHeight = DensityUtils.dipToPx(15);

	/**
	 * Current battery level. Value range is from 0 to 100.
	 * Value is -1 if the batter level is not obtained yet.
	 */
	private int level = -1;
	/**
	 * Current density. As the scale to calculate text size
	 */
	private float density;
	/**
	 * Paint to draw text
	 */
	private Paint textPaint = new Paint();
	/**
	 * Drawable of battery background image
	 */
	private Drawable batteryBackground;

	/**
	 * Drawable of blue lightning icon
	 */
	private Drawable lightningIcon;
	/**
	 * Rect of battery level image
	 */
	private Rect bounds = new Rect();
	/**
	 * Text size
	 */
	private int textSize = 14;
	/**
	 * Small text size
	 */
	private int smallTextSize = 11;
	/**
	 * Text color
	 */
	private int textColor = Color.WHITE;
	/**
	 * Battery width: the width of battery background
	 */
	private int batteryWidth;
	/**
	 * Battery height: the height of battery background
	 */
	private int batteryHeight;
	/**
	 * Battery level height: the height of battery level
	 */
	private int levelHeight;
	/**
	 * Text center position in X
	 */
	private int textCenterX;
	/**
	 * Text base line position in Y
	 */
	private int textBaseY;
	/**
	 * Battery charging state
	 */
	int chargingState = BatteryManager.BATTERY_STATUS_UNKNOWN;

	private int width;
	private int height;

	/**
	 * Red battery level icon
	 */
	private Drawable redLevel;
	/**
	 * Blue battery level icon
	 */
	private Drawable blueLevel;
	/**
	 * Context used to load resources
	 */
	private Context context;

	/**
	 * Constructor
	 * @param context Context used to load resources
	 */
	public BatteryDrawable(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		init();
	}

	/**
	 * Initialize data
	 */
	private void init() {
		density = context.getResources().getDisplayMetrics().density;
		// Scale the base text sizes by the screen density
		textSize = (int) ((textSize / 1.5) * density);
		smallTextSize = (int) ((smallTextSize / 1.5) * density);
		// Initialize percent text paint
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);

		batteryBackground = context.getResources().getDrawable(R.drawable.battery_bg);

		try {
			blueLevel = context.getResources().getDrawable(R.drawable.blue_level);
			redLevel = context.getResources().getDrawable(R.drawable.red_level);
		} catch (Exception e) {
			LogUtils.logError("BatteryView", e);
		}
		lightningIcon = context.getResources().getDrawable(R.drawable.shandian);

		// Must run after batteryBackground is loaded; a missing resource would fail here, not
		// later.
		batteryWidth = batteryBackground.getIntrinsicWidth();
		batteryHeight = batteryBackground.getIntrinsicHeight();
		// Calculate the rect for battery level image
		batteryBackground.getPadding(bounds);
		bounds.right = batteryWidth - bounds.right;
		bounds.bottom = batteryHeight - bounds.bottom;
		// With a red level image the rect is recentred horizontally. It takes rows 13/66 to 53/66
		// of the height: a 66 px background gives top 13, bottom 53, levelHeight 40.
		if (null != redLevel) {
			bounds.left = (batteryWidth - redLevel.getIntrinsicWidth()) / 2;
			bounds.right = bounds.left + redLevel.getIntrinsicWidth();
			bounds.top = batteryHeight * 13 / 66;
			bounds.bottom = batteryHeight * 53 / 66;
		}
		levelHeight = bounds.bottom - bounds.top;
		textPaint.setTextAlign(Align.CENTER);
		textCenterX = (bounds.right - bounds.left) / 2 + bounds.left;
		// Text baseline is taken from the full-level top. drawLevel later moves bounds.top, so
		// this value must be read here.
		textBaseY = bounds.top;
	}

	/**
	 * Sets the charging state; the lightning icon is drawn while it is
	 * {@link BatteryManager#BATTERY_STATUS_CHARGING}.
	 */
	public void setChargingState(int state) {
		this.chargingState = state;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Moves bounds.top down to fill from the bottom: levelHeight 40 at level 50 gives top = bottom
	 * - 20. Above 20 draws blue, 20 and below red.
	 */
	private void drawLevel(Canvas canvas) {
		bounds.top = bounds.bottom - (levelHeight * level / 100);

		if (level > 20) {
			if (null != blueLevel) {
				blueLevel.setBounds(bounds);
				blueLevel.draw(canvas);
			}
		} else {
			if (null != redLevel) {
				redLevel.setBounds(bounds);
				redLevel.draw(canvas);
			}
		}
	}

	/**
	 * Returns a width x height bitmap. While level is -1 it stays fully transparent. Must not be
	 * called after release, which nulls bounds and textPaint.
	 */
	public Drawable render(Context context) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		final Canvas canvas = new Canvas(bitmap);
		if (level == -1) {
			// No battery state received yet
		} else {
			// Centres the battery: width 100 and batteryWidth 40 give an x offset of 30 (integer
			// division).
			canvas.translate((width / 2 - batteryWidth / 2), (height / 2 - batteryHeight / 2));
			// Level is drawn before the background so the background image frames it. The
			// lightning icon and text go on top.
			drawLevel(canvas);
			if (batteryBackground != null) {
				batteryBackground.setBounds(0, 0, batteryWidth, batteryHeight);
				batteryBackground.draw(canvas);
			}
			// Lightning icon while charging
			if (chargingState == BatteryManager.BATTERY_STATUS_CHARGING && null != lightningIcon) {
				lightningIcon.setBounds(0, 0, batteryWidth, batteryHeight);
				lightningIcon.draw(canvas);
			}
			textPaint.setTextSize(textSize);
			textPaint.setColor(textColor);
			int textY;
			// "100" has three digits, so it uses the smaller size to fit the same rect.
			if (level == 100) {
				textPaint.setTextSize(smallTextSize);
				textY = textBaseY + smallTextSize;
			} else {
				textPaint.setTextSize(textSize);
				textY = textBaseY + textSize;
			}
			canvas.drawText(String.valueOf(level), textCenterX, textY, textPaint);
		}

		if (null != context) {
			return new BitmapDrawable(context.getResources(), bitmap);
		} else {
			return new BitmapDrawable(bitmap);
		}
	}

	/**
	 * Detaches drawable callbacks and drops references. The object cannot render afterwards.
	 */
	public void release() {
		bounds = null;

		if (null != lightningIcon) {
			// Drawable 解绑定
			lightningIcon.setCallback(null);
		}
		if (null != blueLevel) {
			blueLevel.setCallback(null);
		}
		if (null != redLevel) {
			redLevel.setCallback(null);
		}
		if (null != batteryBackground) {
			batteryBackground.setCallback(null);
		}
		textPaint = null;
		context = null;
	}
}
