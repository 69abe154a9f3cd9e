/*
 * Slides a toolbar and the view below it vertically together in a 200 ms animation. showToolbar
 * moves them to a translation of 0, and hideToolbar moves them up by the toolbar's height. On each
 * frame the lower view grows by as much as it has moved up.
 */
package cn.renridor.yinglian.utils.uiutill;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 针对toolbar这个控件的工具类
 */

public class TollBarUtill {
    public void showToolbar(View mToolbar,View ultimateRecyclerView,int screenheight) {
        moveToolbar(mToolbar,ultimateRecyclerView,screenheight,0);
    }

    public void hideToolbar(View mToolbar,View ultimateRecyclerView,int screenheight) {
        // getHeight is 0 before the toolbar is laid out, so hiding at that point matches a
        // translation of 0 and does nothing.
        moveToolbar(mToolbar,ultimateRecyclerView,screenheight,-mToolbar.getHeight());
    }

    protected void moveToolbar(final View mToolbar,final View ultimateRecyclerView,final int screenheight,float toTranslationY) {
        // When the toolbar is already at the target, no animator is started.
        if (ViewHelper.getTranslationY(mToolbar) == toTranslationY) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(mToolbar), toTranslationY).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = Float.valueOf(animation.getAnimatedValue().toString());
                ViewHelper.setTranslationY(mToolbar, translationY);

                ViewHelper.setTranslationY(ultimateRecyclerView, translationY);
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) ultimateRecyclerView.getLayoutParams();
                // Example: screenheight 1920, topMargin 100, translationY -150 gives 150 + 1920 -
                // 100 = 1970. The view moves up 150 and grows by 150, so its bottom edge stays in
                // place.
                lp.height = (int) -translationY + screenheight - lp.topMargin;
                ultimateRecyclerView.requestLayout();


            }
        });
        animator.start();
    }
}
