/*
 * Shows a stack of adapter views in which the last-added child is the top card. layoutCards
 * rebuilds the whole stack from firstPosition whenever the adapter is set, its data changes or a
 * card is swiped away. Every touch is intercepted and drags the top card horizontally. On release
 * the view reports a click, advances firstPosition and rebuilds, or snaps the card back. Because
 * firstPosition is the only stored position, a rebuild after a data change keeps the current card
 * on top.
 */
package cn.renridor.yinglian.card;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 叠放的卡片：最多显示maxVisibleCount张，最上面一张可以左右滑走，滑走后下一张成为第一张，
 * 滑过最后一张后继续从头循环（position一直递增，由adapter取模）。
 * 点击最上面的卡片回调OnCardClickListener，第一张变化时回调OnFirstVisibleListener。
 */
public class CardView extends FrameLayout {

	public interface OnCardClickListener {
		void onCardClick(View view, int position);
	}

	public interface OnFirstVisibleListener {
		void onFirstVisible(int position);
	}

	private static final float CARD_SCALE_STEP = 0.05f; // 每往下一层缩小的比例
	private CardAdapter adapter;
	private int maxVisibleCount = 5;
	private int firstPosition = 0;
	private int cardOffset; // 每往下一层下移的距离
	private int touchSlop;
	private float downX, downY;
	private boolean isDragging;
	private OnCardClickListener onCardClickListener;
	private OnFirstVisibleListener onFirstVisibleListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutCards();
		}

		@Override
		public void onInvalidated() {
			layoutCards();
		}
	};

	public CardView(Context context) {
		this(context, null);
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp converted to pixels and truncated, so at density 2.0 each deeper layer sits 16px
		// lower.
		cardOffset = (int) (8 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnCardClickListener(OnCardClickListener listener) {
		this.onCardClickListener = listener;
	}

	public void setOnFirstVisibleListener(OnFirstVisibleListener listener) {
		this.onFirstVisibleListener = listener;
	}

	/**
	 * Takes effect only at the next layoutCards, that is on setAdapter, a data change or a swipe.
	 */
	public void setMaxVisibleCount(int count) {
		this.maxVisibleCount = count;
	}

	/** 设置adapter后从第0张开始显示 */
	public void setAdapter(CardAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		firstPosition = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		layoutCards();
		// 等调用方本次处理（如生成指示点）结束后再通知
		post(new Runnable() {
			@Override
			public void run() {
				notifyFirstVisible();
			}
		});
	}

	/** 重新生成从firstPosition开始的卡片，第一张在最上面 */
	private void layoutCards() {
		removeAllViews();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Never shows more cards than the adapter reports, so 2 items with a maximum of 5 give 2
		// cards.
		int count = Math.min(maxVisibleCount, adapter.getCount());
		// Adds from the deepest card up so the first card is added last and drawn on top. With
		// count 3, i=2 gets scale 0.90 and offset 2*cardOffset, while i=0 gets scale 1.0 and no
		// offset. A null convertView means every card is created anew on each rebuild.
		for (int i = count - 1; i >= 0; i--) {
			View card = adapter.getView(firstPosition + i, null, this);
			float scale = 1f - CARD_SCALE_STEP * i;
			card.setScaleX(scale);
			card.setScaleY(scale);
			card.setTranslationY(cardOffset * i);
			addView(card);
		}
	}

	private View getTopCard() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private void notifyFirstVisible() {
		if (onFirstVisibleListener != null) {
			onFirstVisibleListener.onFirstVisible(firstPosition);
		}
	}

	/** 卡片上的触摸都由CardView处理 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every event away from the card children, so their own click
		// handlers never run and clicks reach callers only through OnCardClickListener.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View top = getTopCard();
		if (top == null) {
			// Not consuming ACTION_DOWN on an empty stack means the rest of that gesture is not
			// delivered here.
			return false;
		}
		// Computed before the switch; on ACTION_DOWN it uses the previous downX and is not used.
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && (Math.abs(dx) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
				isDragging = true;
				// Once the move passes the touch slop on either axis, ancestors are told not to
				// intercept, so a scrolling parent cannot take over the gesture mid-drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			top.setTranslationX(dx);
			// The tilt grows linearly with the drag: on a 1000px-wide view, a dx of 250 gives 3.75
			// degrees.
			top.setRotation(dx / getWidth() * 15);
			break;
		case MotionEvent.ACTION_UP:
			if (!isDragging) {
				if (onCardClickListener != null) {
					onCardClickListener.onCardClick(top, firstPosition);
				}
			} else if (Math.abs(dx) > getWidth() / 4) {
				// 滑走：下一张成为第一张
				firstPosition++;
				// Reached when the drag exceeded a quarter of the width under integer division, so
				// a 1000px view needs more than 250px. The rebuild replaces the dragged view, so
				// its translation and rotation need no reset.
				layoutCards();
				notifyFirstVisible();
			} else {
				// Below the threshold the card returns to its resting place.
				top.setTranslationX(0);
				top.setRotation(0);
			}
			isDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			top.setTranslationX(0);
			top.setRotation(0);
			isDragging = false;
			break;
		}
		return true;
	}
}
