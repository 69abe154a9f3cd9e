/*
 * Horizontal row of dot images: addSymbol rebuilds the row with one unselected dot per item, and
 * setChecked moves the selected image to one dot, restoring the previous one. Dots are found by
 * Integer tags numbered from 1.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renridor.yinglian.R;

public class Indicator extends LinearLayout{
	/**
	 * Tag of the selected dot, or -1 before any selection.
	 */
	int	lastchecked = -1;

	public Indicator(Context context) {
		super(context);
	}
	public Indicator(Context ctx, AttributeSet set) {
		super(ctx, set);
	}
	
	public void addSymbol(int num)
	{
		this.removeAllViews();
		for(int i=1; i <= num; i++)
			this.addView(buildSymbol(i));
	}
	/**
	 * num must match a tag from 1 to the count last given to addSymbol, or no dot is found.
	 */
	public void setChecked(int num)
	{
		if(this.lastchecked != -1)
		{
			((ImageView)this.findViewWithTag(lastchecked)).setImageResource(R.drawable.unselected);
		}
		((ImageView)this.findViewWithTag(num)).setImageResource(R.drawable.selected);
		this.lastchecked = num;
	}
	private ImageView buildSymbol(int num)
	{
	
		ImageView img = new ImageView(this.getContext());
		img.setImageResource(R.drawable.unselected);
		// The 10-pixel right padding spaces neighbouring dots.
		img.setPadding(0, 0, 10, 0);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(param);
		img.setTag(num);
		return img;
	}
}
