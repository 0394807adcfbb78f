// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library, not served by any
// registry the build reaches): only the members the app calls. A view under a header that a pull
// down at the top of the view reveals; released far enough, it calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	final T refreshableView;
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header sits above the top edge (negative padding) until a pull scrolls it in.
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		setPadding(0, -headerHeight, 0, 0);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its very top, so that a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/** The refresh is done: the header goes back out of sight. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			pulling = !refreshing && event.getY() - downY > touchSlop && isReadyForPull();
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				pulling = !refreshing && event.getY() - downY > touchSlop && isReadyForPull();
			}
			if (pulling) {
				int distance = pullDistance(event);
				header.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
				scrollTo(0, -distance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (event.getAction() == MotionEvent.ACTION_UP && pullDistance(event) >= headerHeight) {
					refreshing = true;
					header.setText("正在刷新...");
					scrollTo(0, -headerHeight);
					if (listener != null) {
						listener.onRefresh(this);
					}
				} else {
					scrollTo(0, 0);
				}
			}
			return true;
		}
		return false;
	}

	/** How far the header has come in: half the finger's way down (the pull resists). */
	private int pullDistance(MotionEvent event) {
		return (int) Math.max(0, (event.getY() - downY) / 2);
	}
}
