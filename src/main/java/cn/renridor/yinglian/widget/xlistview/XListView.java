/*
 * Adds a pull-down header and a load-more footer to a ListView, both driven from onTouchEvent.
 * Downward drags at the top grow the header; on release it either holds at the trigger height and
 * calls onRefresh, or collapses. Upward drag distance while the last row is visible is summed, and
 * on release it may call onLoadMore, as a footer click also does. mRefreshing and mLoading block
 * repeat callbacks until the owner calls stopRefresh or stopLoadMore, and every event is passed on
 * to ListView so normal scrolling continues.
 */
package cn.renridor.yinglian.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉加载更多的ListView。
 * 头部和尾部各是一个TextView：在顶部下拉超过一定距离松手时回调onRefresh，
 * 在底部上拉超过一定距离或点击尾部时回调onLoadMore。
 * 回调之后处于刷新/加载状态，直到调用stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The header grows by the finger distance divided by this, so a 90 px drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 手指移动距离与头部高度的比例

	private IXListViewListener mListener;
	private TextView mHeaderTv, mFooterTv;
	private int mTriggerHeight; // 触发刷新/加载的距离
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	private boolean mRefreshing, mLoading;
	private String mRefreshTime;
	/**
	 * mLastY uses -1 to mean no tracked gesture; mPullUp sums upward pixels during one gesture.
	 */
	private float mLastY = -1, mPullUp;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60 dp, which is 180 px at density 3; it serves as the threshold for both the header and
		// the pull-up.
		mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// 头部：高度随下拉变化，平时为0
		LinearLayout header = new LinearLayout(context);
		mHeaderTv = new TextView(context);
		mHeaderTv.setGravity(Gravity.CENTER);
		header.addView(mHeaderTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The false argument makes the header row unselectable as a list item, and the footer
		// below is added the same way.
		addHeaderView(header, null, false);
		// 尾部：可以加载更多时显示“查看更多”
		LinearLayout footer = new LinearLayout(context);
		mFooterTv = new TextView(context);
		mFooterTv.setGravity(Gravity.CENTER);
		mFooterTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTriggerHeight * 2 / 3));
		addFooterView(footer, null, false);
		// Sets the footer's text and visibility for the enabled default.
		setPullLoadEnable(mEnablePullLoad);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多，不允许时隐藏尾部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mLoading = false;
		}
		mFooterTv.setText("查看更多");
		mFooterTv.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		mLoading = false;
		mFooterTv.setText("查看更多");
	}

	/** 设置最近一次刷新的时间，显示在头部 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	private void startLoadMore() {
		// Ignores repeat requests while a load is in progress or while loading is disabled.
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterTv.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderTv.getLayoutParams();
		// Negative heights from an upward drag clamp to 0.
		lp.height = Math.max(height, 0);
		mHeaderTv.setLayoutParams(lp);
		// The text follows state: the in-progress text while refreshing, otherwise whether
		// releasing now would trigger a refresh.
		String text = mRefreshing ? "正在刷新..." : (lp.height >= mTriggerHeight ? "松开刷新数据" : "下拉刷新");
		if (mRefreshTime != null) {
			text += "\n最近更新: " + mRefreshTime;
		}
		mHeaderTv.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture may reach this view without an ACTION_DOWN, so the first event seeds the last
		// position.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderTv.getLayoutParams().height;
			// The header grows only at the top, with refreshing allowed and idle; once it is open,
			// upward moves shrink it again.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
				// Keeps the list pinned at its first row while the header changes height.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// getCount includes the header and footer, so upward travel is summed only once
				// the footer row is visible.
				mPullUp -= deltaY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0) {
				// Releasing with the header at least mTriggerHeight tall starts a refresh and
				// holds the header open at exactly that height.
				if (mHeaderTv.getLayoutParams().height >= mTriggerHeight) {
					mRefreshing = true;
					setHeaderHeight(mTriggerHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// Unlike the header, the pull-up counts raw pixels, so 180 px of upward travel is
			// needed at density 3.
			if (mPullUp >= mTriggerHeight) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
