/*
 * Abstract ViewGroup that places item children at fixed hexagon slots around its center. Each
 * child's slot comes from its id and from the subclass's layout mode: seven slots for mode 0 and
 * nine for mode 1. The subclass also supplies item size and gaps. Expand and collapse are drawn by
 * dispatchDraw according to drawMode. Each child is translated between its slot and the center and
 * faded over 200 ms, and each frame invalidates again. A pressed item's icon is copied to the
 * center child, and a release posts an 800 ms delayed clear to ContainerHandler. Selection starts
 * per-item animations, and the last item reports back through onAnimationEnd to the
 * ContainerListener as a page forward or back.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.sytadex.go.utils.DensityUtils;

/**
 * 
 *         Honeycomb容器基础
 * 
 */
public abstract class HoneycombBaseContainer extends ViewGroup implements View.OnTouchListener, Recyclable,
		AnimationListener {

	/**
	 * Converted from dip to pixels once, when the class is loaded.
	 */
	protected static final int LARGE_ITEM_SIZE = DensityUtils.dipToPx(91.0F);
	protected static final int SMALL_ITEM_SIZE = DensityUtils.dipToPx(81.0F);
	protected static final int ITEM_GAP = DensityUtils.dipToPx(3.0F);
	protected static final int ITEM_OFFSET = DensityUtils.dipToPx(-18.0F);

	protected ContainerListener listener;
	public ViewClickListener callback;
	/**
	 * Cache for getHitRects. onLayout and recycle null it.
	 */
	private Rect[] hitRects;
	private int width, height;
	/**
	 * Set by selectIndex and selectIndexAnimated and passed to the listener when the last item's
	 * animation ends.
	 */
	protected int selectedIndex;
	private long animStartTime;
	private Interpolator decelerateInterpolator;
	private Interpolator accelerateInterpolator;
	private int itemAlpha;
	/**
	 * DRAW_NORMAL draws children in place, DRAW_EXPANDING and DRAW_COLLAPSING animate them, and
	 * DRAW_FINISHED draws nothing.
	 */
	protected int drawMode = DRAW_NORMAL;
	protected static final int DRAW_NORMAL = 0;
	protected static final int DRAW_EXPANDING = 1;
	protected static final int DRAW_COLLAPSING = 2;
	protected static final int DRAW_FINISHED = 3;
	protected static final int HANDLER_MSG_CLEAR_ITEM = 1;
	private static final int ANIM_DURATION = 200;
	protected Handler handler;

	public HoneycombBaseContainer(Context context) {
		super(context);
		handler = new ContainerHandler(this);
		initInterpolators();
	}

	public HoneycombBaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ContainerHandler(this);
		initInterpolators();
	}

	public HoneycombBaseContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new ContainerHandler(this);
		initInterpolators();
	}

	private void initInterpolators() {
		setChildrenDrawingCacheEnabled(true);
		decelerateInterpolator = new DecelerateInterpolator();
		accelerateInterpolator = new AccelerateInterpolator();
	}

	public void setCallback(ViewClickListener l) {
		this.callback = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children get the parent's own specs; their real bounds are set in the layout methods
			// from getItemWidth and getItemHeight.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The children move, so the next press builds the hit rects anew.
		hitRects = null;
		int newWidth = right - left;
		int newHeight = bottom - top;
		if (newWidth != width || newHeight != height) {
			width = newWidth;
			height = newHeight;
		}
		// Any layout mode other than 0 or 1 leaves the children where they are.
		switch (getLayoutMode()) {
		case 0:
			layoutCollapsed();
			break;
		case 1:
			layoutExpanded();
			break;
		}
	}

	// Lay out up to seven children (ids 0-6) around the center
	private void layoutCollapsed() {
		int count = getChildCount();
		int centerX = width >> 1;
		int centerY = height >> 1;
		int itemWidth = getItemWidth();
		int itemHeight = getItemHeight();
		int gapH = getHorizontalGap();
		int gapV = getVerticalGap();
		int itemX = 0;
		int itemY = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int index = child.getId();
			switch (index) {
			case 0:
				// Example: width 400 and height 600 give center (200, 300); with item 100x90 and
				// gaps 4 and 6, id 0 lands at (46, 207). Note that itemWidth / 2 * 3 divides
				// first, so an odd width of 91 gives 135.
				itemX = centerX - (itemWidth / 2 * 3) - gapH;
				itemY = centerY - itemHeight - gapV / 2;
				break;

			case 1:
				itemX = centerX - (itemWidth / 2 * 3) - gapH;
				itemY = centerY + gapV / 2;
				break;

			case 2:
				itemX = centerX - itemWidth / 2;
				// The middle column sits half an item lower than the side columns. With the
				// numbers above, ids 2, 3 and 4 get y 159, 255 and 351, against 207 and 303 for
				// the side pairs.
				itemY = centerY - (itemHeight / 2 * 3) - gapV;
				break;

			case 3:
				itemX = centerX - itemWidth / 2;
				itemY = centerY - itemHeight / 2;
				break;

			case 4:
				itemX = centerX - itemWidth / 2;
				itemY = centerY + itemHeight / 2 + gapV;
				break;

			case 5:
				itemX = centerX + itemWidth / 2 + gapH;
				itemY = centerY - itemHeight - gapV / 2;
				break;

			case 6:
				itemX = centerX + itemWidth / 2 + gapH;
				itemY = centerY + gapV / 2;
				break;
			}
			// A child whose id is not 0-6 keeps the previous child's position, or (0, 0) if it
			// comes first.
			child.layout(itemX, itemY, itemX + itemWidth, itemY + itemHeight);
		}
	}

	// Clear the icon of the center item of this container
	public void resetCenterItem() {
		View centerItem = getCenterView();
		clearCenterItem(centerItem);
	}

	// Lay out up to nine children (ids 0-8) around the center
	private void layoutExpanded() {
		int count = getChildCount();
		int centerX = width >> 1;
		int centerY = height >> 1;
		int itemWidth = getItemWidth();
		int itemHeight = getItemHeight();
		int gapH = getHorizontalGap();
		int gapV = getVerticalGap();
		int itemX = 0;
		int itemY = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int index = child.getId();
			switch (index) {
			case 0:
				itemX = centerX - (itemWidth / 2 * 3) - gapH;
				// With the same numbers, the left column gets y 111, 207 and 303, the middle 159,
				// 255 and 351, and the right column, ids 6 to 8, gets 207, 303 and 399.
				itemY = centerY - itemHeight * 2 - gapV / 2 * 3;
				break;

			case 1:
				itemX = centerX - (itemWidth / 2 * 3) - gapH;
				itemY = centerY - itemHeight - gapV / 2;
				break;

			case 2:
				itemX = centerX - (itemWidth / 2 * 3) - gapH;
				itemY = centerY + gapV / 2;
				break;

			case 3:
				itemX = centerX - itemWidth / 2;
				itemY = centerY - (itemHeight / 2 * 3) - gapV;
				break;

			case 4:
				itemX = centerX - itemWidth / 2;
				itemY = centerY - itemHeight / 2;
				break;

			case 5:
				itemX = centerX - itemWidth / 2;
				itemY = centerY + itemHeight / 2 + gapV;
				break;

			case 6:
				itemX = centerX + itemWidth / 2 + gapH;
				itemY = centerY - itemHeight - gapV / 2;
				break;

			case 7:
				itemX = centerX + itemWidth / 2 + gapH;
				itemY = centerY + gapV / 2;
				break;

			case 8:
				itemX = centerX + itemWidth / 2 + gapH;
				itemY = centerY + gapV / 2 * 3 + itemHeight;
				break;
			}
			child.layout(itemX, itemY, itemX + itemWidth, itemY + itemHeight);
		}
	}

	public void setListener(ContainerListener l) {
		this.listener = l;
	}

	public ContainerListener getListener() {
		return this.listener;
	}

	@Override
	public void onAnimationEnd(int animType, int endState) {

		// Type 4 reports a forward page and type 2 a back page, both with the last selected
		// index. Other types are ignored.
		if (animType == 4) {
			if (listener != null) {
				listener.onPageForward(this, selectedIndex);
			}
		} else if (animType == 2) {
			if (listener != null) {
				listener.onPageBack(this, selectedIndex);
			}
		}
	}

	public void selectIndex(int index) {
		// Drops any delayed clear posted by onTouch, because the center item is cleared right here
		// instead.
		handler.removeMessages(HANDLER_MSG_CLEAR_ITEM);
		View centerItem = getCenterView();
		clearCenterItem(centerItem);
		selectedIndex = index;
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof HoneycombItem) {
				((HoneycombItem) view).startRotateOut();
				// Only the last child, and only if it is a HoneycombItem, gets this container as
				// its listener, so a single item's animation end reaches onAnimationEnd for the
				// batch.
				if (i == count - 1) {
					((HoneycombItem) view).setListener(this);
				}
			}
		}
	}

	public void prepareItems() {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof HoneycombItem) {
				((HoneycombItem) view).startRotateIn();
				if (i == count - 1) {
					((HoneycombItem) view).setListener(this);
				}
			}
		}
	}

	public void resetItems() {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof HoneycombItem) {
				((HoneycombItem) view).startFlipIn();
				if (i == count - 1) {
					((HoneycombItem) view).setListener(this);
				}
			}
		}
		invalidate();
	}

	public void selectIndexAnimated(int index) {
		handler.removeMessages(HANDLER_MSG_CLEAR_ITEM);
		View centerItem = getCenterView();
		clearCenterItem(centerItem);
		selectedIndex = index;
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof HoneycombItem) {
				((HoneycombItem) view).startFlipOut();
				if (i == count - 1) {
					((HoneycombItem) view).setListener(this);
				}
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		switch (drawMode) {
		case DRAW_NORMAL:
			super.dispatchDraw(canvas);
			break;
		case DRAW_EXPANDING:
			drawExpanding(canvas);
			break;
		case DRAW_COLLAPSING:
			drawCollapsing(canvas);
			break;
		case DRAW_FINISHED:
			break;
		}

	}

	public void setDrawMode(int mode) {
		drawMode = mode;
	}

	// Draw the container collapsing
	private void drawCollapsing(Canvas canvas) {
		int count = getChildCount();
		int centerX = width >> 1;
		int centerY = height >> 1;
		int itemW = getItemWidth() >> 1;
		int itemH = getItemHeight() >> 1;
		// The + 0.1f makes the division floating point. After 100 ms, percent is 100.1 / 200,
		// about 0.5, and the accelerate curve turns that into about 0.25.
		float percent = (System.currentTimeMillis() - animStartTime + 0.1f) / ANIM_DURATION;
		if (percent < 1.f) {
			percent = accelerateInterpolator.getInterpolation(percent);
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				int save = canvas.save();
				// Moves the child from its slot toward the center. For id 0 at left 46 with half
				// width 50, the full offset is 104, so 26 px at 0.25, with alpha 191.
				float x = (centerX - view.getLeft() - itemW) * percent;
				float y = (centerY - view.getTop() - itemH) * percent;
				itemAlpha = (int) (255 * (1 - percent));
				canvas.translate(x, y);
				if (view instanceof HoneycombItem) {
					((HoneycombItem) view).setAlpha(itemAlpha);
				}

				drawChild(canvas, view, getDrawingTime());
				canvas.restoreToCount(save);
			}
		} else {

			// Once 200 ms have passed, alpha and anim state are restored and DRAW_FINISHED stops
			// all drawing. The container stays blank until another mode is set.
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view instanceof HoneycombItem) {
					((HoneycombItem) view).setAlpha(0xff);
					((HoneycombItem) view).setAnimState(0);
				}
			}
			drawMode = DRAW_FINISHED;
		}
		// Invalidating every frame is what advances the animation. Without it, only one frame
		// would be drawn.
		invalidate();
	}

	// Start the collapse animation
	public void startCollapse() {
		handler.removeMessages(HANDLER_MSG_CLEAR_ITEM);
		setVisibility(View.VISIBLE);
		animStartTime = System.currentTimeMillis();
		drawMode = DRAW_COLLAPSING;
		invalidate();
	}

	// Draw the container expanding
	private void drawExpanding(Canvas canvas) {
		int count = getChildCount();
		int centerX = width >> 1;
		int centerY = height >> 1;
		int itemW = getItemWidth() >> 1;
		int itemH = getItemHeight() >> 1;
		float percent = (System.currentTimeMillis() - animStartTime + 0.1f) / ANIM_DURATION;
		if (percent < 1.f) {
			percent = decelerateInterpolator.getInterpolation(percent);
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				int save = canvas.save();
				// Runs the collapse in reverse. Halfway, the decelerate curve gives about 0.75, so
				// id 0 still sits 26 px toward the center, drawn with alpha 191.
				float x = (centerX - view.getLeft() - itemW) * (1.f - percent);
				float y = (centerY - view.getTop() - itemH) * (1.f - percent);
				itemAlpha = (int) (255 * percent);
				canvas.translate(x, y);
				if (view instanceof HoneycombItem) {
					((HoneycombItem) view).setAlpha(itemAlpha);
				}

				drawChild(canvas, view, getDrawingTime());
				canvas.restoreToCount(save);
			}
		} else {
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view instanceof HoneycombItem) {
					((HoneycombItem) view).setAlpha(0xff);
					((HoneycombItem) view).setAnimState(0);
					view.setVisibility(View.VISIBLE);
				}
				// The final frame draws the children at their real slots and returns to
				// DRAW_NORMAL, so later frames go through super.dispatchDraw.
				drawChild(canvas, view, getDrawingTime());
			}
			drawMode = DRAW_NORMAL;
		}
		invalidate();
	}

	public void startExpand() {
		setVisibility(View.VISIBLE);
		animStartTime = System.currentTimeMillis();
		drawMode = DRAW_EXPANDING;
		invalidate();
	}

	// Get the hit rectangles of this container's children
	public Rect[] getHitRects() {
		int count = getChildCount();
		// Rects are rebuilt after each layout and when the child count changes.
		if (hitRects == null || count != hitRects.length) {
			hitRects = new Rect[count];

			for (int i = 0; i < count; i++) {
				Rect rect = new Rect();
				View view = getChildAt(i);
				// The rects are in this container's coordinates and include any child transform.
				view.getHitRect(rect);
				hitRects[i] = rect;
			}
		}
		return hitRects;
	}

	@Override
	public void pause() {

	}

	// Clear all children views
	@Override
	public void recycle() {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof Recyclable) {
				((Recyclable) view).recycle();
			}
		}
		// Children are recycled before removal so each can release its own resources. Afterwards
		// the container has no listener, callback or interpolators, so it must not animate again.
		removeAllViews();
		hitRects = null;
		listener = null;
		decelerateInterpolator = null;
		accelerateInterpolator = null;
		callback = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	// Set center item's icon when user is touching it
	public void transferToCenter(View view) {
		int count = getChildCount();
		if (count > 0) {
			View centerView = getCenterView();
			if (centerView instanceof HoneycombItem && view instanceof HoneycombItem) {
				HoneycombItem centerItem = (HoneycombItem) centerView;
				centerItem.setAnimState(0);
				centerItem.setBackgroundRes(0);
				// The center background is cleared first. The icon is copied only when the pressed
				// item's state is not 1 and it has an icon.
				if (((HoneycombItem) view).state != 1 && ((HoneycombItem) view).getIcon() != null) {
					centerItem.setIcon(((HoneycombItem) view).getIcon());
				}
			}
		}
	}

	// Clear center item's icon when user stopped touching it
	public void clearCenterItem(View view) {
		View centerItem = getCenterView();
		// The view argument only has to be a HoneycombItem for the clear to run; which item it is
		// does not matter.
		if (centerItem != null && centerItem instanceof HoneycombItem && view instanceof HoneycombItem) {
			((HoneycombItem) centerItem).setIcon(null);
			((HoneycombItem) centerItem).setTitle(null);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press cancels the pending clear from the previous release, so the center keeps
			// showing the new icon.
			handler.removeMessages(HANDLER_MSG_CLEAR_ITEM);
			transferToCenter(v);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Message msg = handler.obtainMessage(HANDLER_MSG_CLEAR_ITEM);
			msg.obj = v;
			// The released view travels in msg.obj, and the clear happens 800 ms after release.
			handler.sendMessageDelayed(msg, 800);
			break;
		}
		// Returning false leaves the event to the child's own touch handling.
		return false;
	}

	protected View getCenterView() {
		int count = getChildCount();
		// count >> 1 picks child 3 of 7 or child 4 of 9, the center slots when children are added
		// in id order.
		return count > 0 ? getChildAt(count >> 1) : null;
	}

	/**
	 * 0 selects the seven-slot layout and 1 the nine-slot layout.
	 */
	public abstract int getLayoutMode();

	public abstract int getItemWidth();

	public abstract int getItemHeight();

	public abstract int getVerticalGap();

	public abstract int getHorizontalGap();
}
