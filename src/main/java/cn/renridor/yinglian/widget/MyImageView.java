/*
 * Image view that draws a progress bar: the background image is the view background, and onDraw
 * crops the current-bar image to a width in proportion to degree out of 50 and draws it along the
 * bottom of the background. Only the (Context, int) constructor sets degree; the others leave it
 * at 0.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.renridor.yinglian.R;

/**
 * 自定义的imageview，继承imageview，完成自己的功能。
 * */
public class MyImageView extends ImageView {

	private int degree;
	private Paint mPaint;
	private Canvas mCanvas;
	private String TAG = "自定义ImageView";
	private Context context;

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		mPaint = new Paint();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		mPaint = new Paint();
	}

	public MyImageView(Context context,int degree) {
		this(context, null);
		this.degree = degree;
		this.context = context;
		mPaint = new Paint();
		// 先设置背景图片
		setBackgroundResource(R.drawable.act_vitality_progress_bg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 计算目前占背景的百分比
		float dela = (float) (((1.0 * degree) / 50) * 1.0);
		Log.i(TAG, "degree " + degree + ";dela " + dela);
		// 创建图片当前图片
		Bitmap mBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.act_vitality_progress_current);
		float width = mBmp.getWidth() * dela;
		// 创建背景图片
		Bitmap mBackGround = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.act_vitality_progress_bg);

		mPaint.setColor(Color.BLUE);
		// 保存canvas的当前状态
		canvas.save();

		Log.i(TAG, "src图片的高度" + mBmp.getHeight());
		Log.i(TAG, "背景图片的高度:" + mBackGround.getHeight());
		// 裁剪的宽度是动态的
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		// Example: a 200-pixel-wide bar image at degree 25 gives width 100, so the source crop
		// ends at 100 - 40 + 10 = 70.
		rect.right = (int) width - mBmp.getWidth() / 5+10;
		rect.bottom = mBmp.getHeight();
		Log.i(TAG, "截取的宽度" + rect.right);
		RectF rectF = new RectF();
		// The destination starts 8 pixels in, ends at 100 - 40 + 8 = 68 for the same example, and
		// is bottom-aligned with the background image.
		rectF.left = 8;
		rectF.top = mBackGround.getHeight() - mBmp.getHeight() ;
		rectF.right = (int) width - mBmp.getWidth() / 5+8;
		rectF.bottom = mBackGround.getHeight();
		canvas.drawBitmap(mBmp, rect, rectF, mPaint);
		canvas.restore();
	}
}
