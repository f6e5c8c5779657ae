/*
 * Lays out adapter item views around the current index and moves them by a pixel offset as the
 * user drags or flings. scrollBy turns offset into index changes, step replays a Scroller every 16
 * ms, and justify snaps any leftover offset back to zero; setCurrent clamps the index, notifies
 * changing listeners and rebuilds the children, which onMeasure and onLayout then size and place.
 */
package cn.com.dorralin.passbook.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the adapter's item views around the current one, scrolled by drag and fling,
 * settling on the nearest item.
 */
public class WheelView extends ViewGroup {
	private WheelViewAdapter adapter;
	/**
	 * first is the adapter index of the first child view; offset is the pixel shift of all items,
	 * positive downward; lastY is the scroller position already applied.
	 */
	private int visibleItems = 5, current, first, itemHeight, offset, lastY;
	private boolean scrolling;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrent(current);
			rebuild();
		}
	};

	/**
	 * Applies the scroller's movement since the last frame, then reschedules itself or settles.
	 */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			scrollBy(y - lastY);
			lastY = y;
			if (more)
				postDelayed(this, 16);
			else if (offset != 0)
				justify();
			else
				finish();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				start();
				// dy is the distance from the previous event to this one, positive when the finger
				// moves up, so it is negated to move the items with the finger.
				scrollBy(-Math.round(dy));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				start();
				lastY = 0;
				// Flings from 0 with wide limits; step applies the change in getCurrY on each
				// frame.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -1000000, 1000000);
				post(step);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemHeight > 0) {
					// Rows are centered on the current item. With height 200, itemHeight 40,
					// offset 0 and a tap at y 30: floor((30 - 100 + 20) / 40) = -2, the top
					// visible row.
					int i = current + (int) Math.floor((e.getY() - getHeight() / 2f + itemHeight / 2f - offset) / itemHeight);
					if (i >= 0 && i < count())
						for (OnWheelClickedListener l : clickingListeners)
							l.onItemClicked(WheelView.this, i);
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = viewAdapter;
		adapter.registerDataSetObserver(observer);
		setCurrent(current);
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return current;
	}

	/** Jumps to the item at once. */
	public void setCurrentItem(int index) {
		removeCallbacks(step);
		scroller.forceFinished(true);
		offset = 0;
		setCurrent(index);
		finish();
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Clamps the index, notifies the changing listeners and rebuilds the item views. */
	private void setCurrent(int index) {
		// With no items this gives 0: min yields -1 and max lifts it.
		index = Math.max(0, Math.min(index, count() - 1));
		if (index == current)
			return;
		int old = current;
		current = index;
		for (OnWheelChangedListener l : changingListeners)
			l.onChanged(this, old, index);
		rebuild();
	}

	/** Item views from current - visibleItems / 2 - 1 to current + visibleItems / 2 + 1. */
	private void rebuild() {
		removeAllViews();
		// One extra row beyond each edge so partial rows show while scrolling. With visibleItems 5
		// and current 10: half is 3, views for items 7 to 13.
		int half = visibleItems / 2 + 1, end = Math.min(count(), current + half + 1);
		first = Math.max(0, current - half);
		for (int i = first; i < end; i++)
			addView(adapter.getItem(i, null, this));
	}

	private void scrollBy(int dy) {
		int n = count();
		if (itemHeight == 0 || n == 0)
			return;
		offset += dy;
		// With itemHeight 40, current 5 and offset 25 after a downward drag: round(0.625) = 1,
		// index 4, offset rebased to 25 - 40 = -15.
		int index = Math.max(0, Math.min(n - 1, current - Math.round((float) offset / itemHeight)));
		offset += (index - current) * itemHeight;
		// Pulling past either end is cancelled and any fling stopped.
		if (index == 0 && offset > 0 || index == n - 1 && offset < 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		setCurrent(index);
		requestLayout();
	}

	/** Scrolls the rest of the way onto the nearest item. */
	private void justify() {
		removeCallbacks(step);
		lastY = 0;
		scroller.startScroll(0, 0, 0, -offset, 200);
		post(step);
	}

	private void start() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
		}
	}

	private void finish() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes every touch from the child item views, which never get them.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0)
			return true;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Keeps the parent from taking over the gesture and stops any running fling or snap.
			getParent().requestDisallowInterceptTouchEvent(true);
			removeCallbacks(step);
			scroller.forceFinished(true);
		}
		detector.onTouchEvent(event);
		// While a fling is running, step does the snapping once it ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			if (offset != 0)
				justify();
			else
				finish();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are first measured with unspecified height to find the tallest item; the
			// wheel is visibleItems of those high.
			measureChild(child, widthMeasureSpec, unspecified);
			width = Math.max(width, child.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
		}
		width = resolveSize(width, widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The current item is centered and earlier children sit above it. Height 200, itemHeight
		// 40, first 7, current 10 and offset 0 give top 80 - 120 = -40.
		int top = (b - t - itemHeight) / 2 + (first - current) * itemHeight + offset;
		for (int i = 0; i < getChildCount(); i++, top += itemHeight)
			getChildAt(i).layout(0, top, r - l, top + itemHeight);
	}
}
