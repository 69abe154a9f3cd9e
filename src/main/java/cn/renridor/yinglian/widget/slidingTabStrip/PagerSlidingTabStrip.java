/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager. setViewPager registers
 * an inner listener on the pager, and notifyDataSetChanged builds one TextView per adapter page.
 * The listener then updates currentPosition and currentPositionOffset: onDraw reads them to place
 * the underline, and updateTabStyles reads them to colour the selected tab. Each page event is
 * handled here first and then forwarded to the optional delegate, so callers should register
 * through setOnPageChangeListener rather than on the pager, which keeps the strip in step.
 */
package cn.renridor.yinglian.widget.slidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager绑定的标签栏：标题取自adapter的getPageTitle，点击标签切换页面，
 * 当前页下方画一条指示线，并随ViewPager滑动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * One listener instance lasts for the strip's whole life, so setViewPager can detach it from a
	 * previous pager before attaching it to the new one.
	 */
	private final PageListener pageListener = new PageListener();
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int currentPosition = 0;
	/**
	 * The fraction, from 0 up to below 1, of the way from currentPosition toward the next page, as
	 * ViewPager reports it while scrolling; it is 0 when the pager has settled.
	 */
	private float currentPositionOffset = 0f;
	private int tabWidth = 0; // 0表示按内容自适应
	private int indicatorHeight = 8;
	private int indicatorColor = 0xFFde3a63;
	private int textColor = Color.GRAY;
	private int tabPadding = 24;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab row stretch to at least the strip's width when the tabs are narrower than
		// the strip.
		setFillViewport(true);
		// ViewGroups skip onDraw by default, and without this the indicator line would never be
		// painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(indicatorColor);
	}

	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		// Needs both the pager and its adapter set, because building the tabs reads the adapter
		// directly.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** 按adapter重新生成标签 */
	public void notifyDataSetChanged() {
		// Rebuilds from scratch, so tabs dropped from the adapter disappear and each click
		// listener captures a fresh position.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A fixed width from setDisplayWidth wins; with tabWidth 0, each tab is as wide as its
			// title plus tabPadding on both sides.
			LinearLayout.LayoutParams lp = tabWidth > 0
					? new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == currentPosition ? indicatorColor : textColor);
		}
		invalidate();
	}

	/** 以屏幕宽度width平分给count个标签 */
	public void setDisplayWidth(int width, int count) {
		// Integer division: 1080 px over 4 tabs gives 270 px each, and a count of 0 or less falls
		// back to content width. Tabs are rebuilt only once a pager is attached; otherwise the
		// width applies when setViewPager builds them.
		tabWidth = count > 0 ? width / count : 0;
		if (pager != null) {
			notifyDataSetChanged();
		}
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		indicatorPaint.setColor(indicatorColor);
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		// Applies to the existing tabs now; the stored value covers tabs built later.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setPadding(paddingPx, 0, paddingPx, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Guards against an empty strip and against a position left over from a larger adapter
		// before the tabs were rebuilt.
		if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// 滑动过程中指示线在当前标签和下一个标签之间插值
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// A linear blend: with offset 0.25, a current tab spanning 0..100 and a next tab
			// spanning 100..250, the line spans 25..137.5.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	private void scrollToChild(int position) {
		if (position < tabsContainer.getChildCount()) {
			View tab = tabsContainer.getChildAt(position);
			// Centres the tab: a 400 px wide strip with a 100 px tab at left 500 scrolls to 500 -
			// 150 = 350, and HorizontalScrollView clamps the result to its scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the line is redrawn during a drag; tab colours change on selection or when
			// scrolling stops.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			scrollToChild(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling settles, resynchronises with the pager's actual item and clears
				// any leftover offset before restyling.
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				updateTabStyles();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
