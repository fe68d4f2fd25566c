/*
 * Hosts four overlapping, full-size containers (main, app, switch and more) under view ids 100 to
 * 103, and keeps a stack of the ones opened, with only the top one visible. Containers call back
 * through ContainerListener: onPageForward pushes the container for a page tag and onPageBack pops
 * back to the one below. A down touch inside the top container's hit rects is reported to the
 * TouchCallback. A touch outside them, the back key, closePanel and onItemClick all lead to
 * onBackRequested, which collapses the top container and reports a scroll at (0, 0) 200 ms later.
 * refreshCurrent replays the top container's expand animation.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.hexagon.apppanel.HoneycombAppContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.mainpanel.HoneycombMainContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.mainpanel.HoneycombMoreContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.switchpanel.HoneycombSwitchContainer;

import java.util.Locale;
import java.util.Stack;

/**
 * Root view that stacks the four honeycomb containers. The top of containerStack is the container
 * being shown, and it is the one checked for touches.
 */
public class HoneycombContentView extends ViewGroup implements Recyclable, ContainerListener, ViewClickListener {
	/**
	 * Time of the last accepted back request; onBackRequested compares against it to drop repeats
	 * within 500 ms.
	 */
	private long lastBackTime;
	/**
	 * Every container keyed by its view id: 100 main, 101 app, 102 switch, 103 more. onPageForward
	 * and resetContainers look containers up here.
	 */
	private SparseArray containers;
	/**
	 * Navigation history whose top is the visible container, the only one checked for touches.
	 * recycle empties it.
	 */
	private Stack containerStack;
	// display information
	private Locale locale;
	private int orientation;
	/**
	 * Package-private so ScrollRunnable can read it. It may be null, and every use checks for
	 * that.
	 */
	TouchCallback touchCallback;

	public HoneycombContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContainers();
	}

	public HoneycombContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContainers();
	}

	public HoneycombContentView(Context context) {
		super(context);
		initContainers();
	}

	private void initContainers() {

		// Captured once at construction. getLocale returns this value, and recycle sets it to
		// null.
		locale = Locale.getDefault();

		setId(1);

		containerStack = new Stack();
		containers = new SparseArray();

		// add children
		HoneycombMainContainer mainContainer = new HoneycombMainContainer(getContext());
		mainContainer.setListener(this);
		mainContainer.setId(100);
		addView(mainContainer);
		// Only the main container is also given this view through setCallback.
		mainContainer.setCallback(this);
		containers.put(mainContainer.getId(), mainContainer);
		// Only the main container is pushed, so it is the root of navigation. The others start
		// GONE and are pushed later by onPageForward.
		containerStack.push(mainContainer);

		HoneycombAppContainer appContainer = new HoneycombAppContainer(getContext());
		appContainer.setVisibility(View.GONE);
		appContainer.setListener(this);
		appContainer.setId(101);
		addView(appContainer);
		containers.put(appContainer.getId(), appContainer);

		HoneycombSwitchContainer switchContainer = new HoneycombSwitchContainer(
				getContext());
		addView(switchContainer);
		switchContainer.setVisibility(View.GONE);
		switchContainer.setId(102);
		switchContainer.setListener(this);
		containers.put(switchContainer.getId(), switchContainer);

		HoneycombMoreContainer moreContainer = new HoneycombMoreContainer(getContext(), null);
		moreContainer.setVisibility(View.GONE);
		moreContainer.setListener(this);
		moreContainer.setId(103);
		addView(moreContainer);
		containers.put(moreContainer.getId(), moreContainer);

		// Read once when the view is built. getOrientation returns this stored value.
		orientation = getResources().getConfiguration().orientation;
	}

	public Locale getLocale() {
		return locale;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Restores the start state: the stack holds only the main container, which is visible, and the
	 * others are hidden. If id 100 is not registered, the stack stays empty.
	 */
	public void resetContainers() {

		// History is cleared first so that the main container ends up as its only entry.
		if (containerStack != null) {
			containerStack.clear();
		}

		if (containers != null) {
			HoneycombBaseContainer container = (HoneycombBaseContainer) containers.get(100);
			if (container != null) {
				containerStack.push(container);
				container.setVisibility(View.VISIBLE);
				container.setDrawMode(HoneycombBaseContainer.DRAW_NORMAL);
				container.setListener(this);
				
				container.resetCenterItem();
			}
			// The switch, app and more containers (ids 102, 101, 103) go through the same reset
			// but stay GONE and are not pushed.
			HoneycombBaseContainer hiddenContainer = (HoneycombBaseContainer) containers.get(102);
			if (hiddenContainer != null) {
				hiddenContainer.setVisibility(View.GONE);
				hiddenContainer.setDrawMode(HoneycombBaseContainer.DRAW_NORMAL);
				hiddenContainer.setListener(this);
				
				hiddenContainer.resetCenterItem();
			}

			hiddenContainer = (HoneycombBaseContainer) containers.get(101);
			if (hiddenContainer != null) {
				hiddenContainer.setVisibility(View.GONE);
				hiddenContainer.setDrawMode(HoneycombBaseContainer.DRAW_NORMAL);
				hiddenContainer.setListener(this);
				
				hiddenContainer.resetCenterItem();
			}

			hiddenContainer = (HoneycombBaseContainer) containers.get(103);
			if (hiddenContainer != null) {
				hiddenContainer.setVisibility(View.GONE);
				hiddenContainer.setDrawMode(HoneycombBaseContainer.DRAW_NORMAL);
				hiddenContainer.setListener(this);

				hiddenContainer.resetCenterItem();
			}
		}
	}
	
	public void setTouchCallback(TouchCallback callback) {
		this.touchCallback = callback;
	}

	/**
	 * Reports touches on the items of the current container and requests going
	 * back when no item is touched
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN is checked against the items. Every other action goes straight to the
		// default dispatch.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (!containerStack.empty()) {
					HoneycombBaseContainer currentContainer = (HoneycombBaseContainer) containerStack
							.peek();
					if (currentContainer != null) {
						int x = (int) ev.getX();
						int y = (int) ev.getY();

						// Each rect is tested against the touch point in this view's coordinates,
						// and the first hit ends the search. Example: a down at (120, 340) inside
						// the second rect calls onContentTouched(120, 340) and makes no back
						// request.
						Rect[] hitRects = currentContainer.getHitRects();
						boolean result = false;
						for (Rect rect : hitRects) {
							result = rect.contains(x, y);
							if (result) {
								if (touchCallback != null) {
									touchCallback.onContentTouched(x, y);
								}
								break;
							}
						}
						// touch area doesnt contain any item
						if (!result) {
							onBackRequested();
						}
					}
				}
				break;
			default:
				break;
		}
		// The event still reaches the children whether or not an item was hit.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Starts the container's collapse, then posts ScrollRunnable to report (x, y) as a scroll 200
	 * ms later, giving the collapse time to run first.
	 */
	private void postTouchAction(HoneycombBaseContainer container, float x, float y) {
		if (container != null) {
			container.startCollapse();
		}
		postDelayed(new ScrollRunnable(this, x, y), 200L);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured with this view's own specs, so every container is given the full
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			// Every child fills the whole view from (0, 0). The containers overlap, and visibility
			// decides which one shows.
			child.layout(0, 0, r - l, b - t);

		}
	}

	/**
	 * Called by children
	 */
	@Override
	public void onPageForward(HoneycombBaseContainer currentContainer, int pageTag) {

		if (!containerStack.empty()) {
			HoneycombBaseContainer topContainer = (HoneycombBaseContainer) containerStack
					.peek();
			// Only the container on top may navigate, so a call from a hidden container is
			// ignored.
			if (topContainer != null && currentContainer == topContainer) {
				HoneycombBaseContainer nextContainer = null;
				// Page tags map to containers: 3 is app (101), 4 is switch (102), 5 is more (103).
				// Any other tag leaves the stack and visibility unchanged.
				if (pageTag == 3) {
					nextContainer = (HoneycombBaseContainer) containers.get(101);
				} else if (pageTag == 4) {
					nextContainer = (HoneycombBaseContainer) containers.get(102);
				} else if (pageTag == 5) {
					nextContainer = (HoneycombBaseContainer) containers.get(103);
				}
				if (nextContainer != null) {
					topContainer.setVisibility(View.GONE);
					nextContainer.setVisibility(View.VISIBLE);
					// The incoming container resets its items before it becomes the top.
					nextContainer.resetItems();
					containerStack.push(nextContainer);
				}
			}
		}
	}

	@Override
	public void onPageBack(HoneycombBaseContainer currentContainer, int pageTag) {
		if (!containerStack.empty()) {
			HoneycombBaseContainer topContainer = (HoneycombBaseContainer) containerStack
					.peek();
			// As with forward, only the top container can go back.
			if (topContainer != null && currentContainer == topContainer) {
				topContainer.setVisibility(View.GONE);
				containerStack.pop();
				// Stack.peek throws EmptyStackException when nothing remains, so this step expects
				// a container below the popped one, such as the main container pushed first.
				topContainer = (HoneycombBaseContainer) containerStack.peek();
				if (topContainer != null) {
					topContainer.setVisibility(View.VISIBLE);
					topContainer.prepareItems();
				}
			}
		}
	}

	@Override
	public void pause() {
		// Forwards pause to every child that implements Recyclable.
		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			if (v instanceof Recyclable) {
				((Recyclable) v).pause();
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Runs recycle when the object is finalized. recycle null-checks the stack and the map
		// before clearing them.
		recycle();
	}

	@Override
	public void recycle() {
		// Children are recycled before removeAllViews, because getChildAt cannot reach them once
		// they are removed.
		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			if (v instanceof Recyclable) {
				((Recyclable) v).recycle();
			}
		}

		removeAllViews();

		if (containerStack != null) {
			containerStack.clear();
		}

		// After this the map is empty, so a later resetContainers finds no id 100 and leaves the
		// stack empty.
		if (containers != null) {
			containers.clear();
		}
		locale = null;

	}

	@Override
	public void onBackRequested() {
		// Drops requests within 500 ms of the last accepted one. For example, with an accepted
		// request at 1000 ms, a call at 1300 ms returns early and a call at 1600 ms runs. Dropped
		// calls do not move lastBackTime.
		if (System.currentTimeMillis() - lastBackTime < 500) {
			return;
		}
		lastBackTime = System.currentTimeMillis();
		if (!containerStack.empty()) {
			// The back path always reports the scroll point as (0, 0).
			postTouchAction((HoneycombBaseContainer) containerStack.peek(), 0, 0);
		}
	}

	public void refreshCurrent() {
		// Does nothing when the stack is empty.
		if (!containerStack.empty()) {
			((HoneycombBaseContainer) containerStack.peek()).startExpand();
	 	}
	}

	@Override
	public void onViewClicked(View view) {
		refreshCurrent();
	}

	/**
	 * onBackKey, closePanel and onItemClick all share the same throttled back request.
	 */
	public void onBackKey() {
		onBackRequested();
	}

	@Override
	public void closePanel() {
		onBackRequested();
	}

	@Override
	public void onItemClick() {
		onBackRequested();
	}

}
