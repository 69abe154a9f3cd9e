/*
 * Horizontally scrolling row of text tabs built from a list of titles. Tapping a tab marks it
 * selected, scrolls it toward the center and passes its index to the listener; setCurrentItem does
 * the same without the callback. Each scroll change reports the left end, the right end or a
 * position in between, and red dots can be shown on chosen tabs.
 */
package cn.renridor.yinglian.widget.main_cat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 首页的类别标签栏：setTabs给出标题，点击标签选中并回调onClick，
 * 标签右上角可以显示红点（refreshDot），滚动到两端时回调onLeft/onRight，中间回调normal。
 */
public class CustomerPagerSlidingTabStrip extends HorizontalScrollView {

	/** 滚动位置和点击标签的回调 */
	public interface MyONScrollListener {
		void onLeft();

		void onRight();

		void normal();

		void onClick(int position);
	}

	private static final int SELECTED_COLOR = 0xFFde3a63;
	private static final int NORMAL_COLOR = Color.GRAY;

	private LinearLayout tabsContainer;
	private MyONScrollListener onScrollListener;
	private GradientDrawable dot;
	private int currentItem = 0;
	private int padding;

	public CustomerPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public CustomerPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		float density = context.getResources().getDisplayMetrics().density;
		padding = (int) (12 * density);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		int dotSize = (int) (6 * density);
		// Bounds are set once here because setCompoundDrawables draws a drawable at its existing
		// bounds; without them the dot would have zero size.
		dot.setBounds(0, 0, dotSize, dotSize);
	}

	public void setOnScrollListner(MyONScrollListener listener) {
		this.onScrollListener = listener;
	}

	/** 重新生成标签 */
	public void setTabs(List<String> tabs) {
		tabsContainer.removeAllViews();
		for (int i = 0; i < tabs.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabs.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
					if (onScrollListener != null) {
						onScrollListener.onClick(position);
					}
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Reapplies the stored selection to the rebuilt tabs; if the old index is past the new
		// count, no tab is highlighted and nothing scrolls.
		setCurrentItem(currentItem);
	}

	/** 选中标签（不回调onClick），并把它滚动到可见处 */
	public void setCurrentItem(int position) {
		currentItem = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		if (position >= 0 && position < tabsContainer.getChildCount()) {
			final View tab = tabsContainer.getChildAt(position);
			// Posted so the scroll runs after layout, when the tab's position and width are known.
			post(new Runnable() {
				@Override
				public void run() {
					// This centers the tab: a tab at left 300 and 100 wide, in a strip 400 wide,
					// scrolls to 300 − 150 = 150.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/** 只在indexs中的标签上显示红点 */
	public void refreshDot(List<Integer> indexs) {
		// Every tab's right-side drawable is replaced, so tabs not in the list lose any earlier
		// dot.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setCompoundDrawables(null, null, indexs.contains(i) ? dot : null, null);
		}
	}

	/** 标签总宽度是否不超过控件宽度（不需要滚动） */
	public boolean isFull() {
		// This compares laid-out widths, so before layout both are 0 and the result is true.
		return tabsContainer.getWidth() <= getWidth();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		// With content 1000 wide in a strip 400 wide, onRight is reported once l reaches 600; when
		// every tab fits, l stays 0 and only onLeft can fire.
		if (l <= 0) {
			onScrollListener.onLeft();
		} else if (l + getWidth() >= tabsContainer.getWidth()) {
			onScrollListener.onRight();
		} else {
			onScrollListener.normal();
		}
	}
}
