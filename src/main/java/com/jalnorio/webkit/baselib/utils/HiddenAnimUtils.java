/*
 * Grows a view's height from zero to a fixed height, or shrinks it to zero and hides it, by
 * rewriting its layout params on every animation frame. newInstance keeps only the target height.
 * The open and close methods both go through animate.
 */
package com.jalnorio.webkit.baselib.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度展开/收起动画
 */
public class HiddenAnimUtils {
    private static final long DEFAULT_DURATION = 300;
    private final int height;

    private HiddenAnimUtils(int height) {
        this.height = height;
    }

    public static HiddenAnimUtils newInstance(Context context, View view, int height) {
        // Only height is stored; the context and view arguments are not kept.
        return new HiddenAnimUtils(height);
    }

    public void openAnim(View view) {
        openAnim(view, DEFAULT_DURATION);
    }

    public void openAnim(View view, long duration) {
        // Made visible first so the growing height shows from the first frame.
        view.setVisibility(View.VISIBLE);
        animate(view, 0, height, duration, false);
    }

    public void closeAnimate(View view) {
        closeAnimate(view, DEFAULT_DURATION);
    }

    public void closeAnimate(View view, long duration) {
        // Starts from the drawn height when known, else from the stored height: a 120 px view
        // shrinks from 120 to 0 over 300 ms.
        animate(view, view.getHeight() > 0 ? view.getHeight() : height, 0, duration, true);
    }

    private void animate(final View view, int from, int to, long duration, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Layout params must exist, so the view needs to be inside a layout.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
                // Fraction reaches 1 only on the final frame, so a cancelled close leaves the view
                // visible.
                if (hideAtEnd && animation.getAnimatedFraction() == 1f) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
