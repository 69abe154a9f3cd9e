/*
 * Bridges the card stack to a list adapter: getView forwards to the subclass's getCardView, and
 * getItem and getItemId just echo the raw, ever-increasing position.
 */
package cn.renridor.yinglian.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * CardView的adapter。CardView传入的position会一直递增（卡片翻到末尾后从头循环），
 * 子类在getCardView里自己按列表长度取模。
 */
public abstract class CardAdapter extends BaseCardAdapter {

	private Context context;

	public CardAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** 生成position处的卡片 */
	protected abstract View getCardView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCardView(position, convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not a data item; with 3 items, position 4 stays 4
		// here while getCardView should map it to item 1.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
