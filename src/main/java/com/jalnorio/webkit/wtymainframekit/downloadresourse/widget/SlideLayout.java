package com.jalnorio.webkit.wtymainframekit.downloadresourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧滑显示删除按钮的行
 */
public class SlideLayout extends FrameLayout {
    public interface OnStateChangeListener {
        void onChange(SlideLayout layout, boolean isOpen);

        boolean closeAll(SlideLayout layout);
    }

    private OnStateChangeListener listener;
    private boolean unMove;
    private boolean open;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnMove(boolean unMove) {
        this.unMove = unMove;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }
}
