/*
 * A swipe-to-reveal row. On layout, the second child is placed just past the right edge, and a
 * leftward drag scrolls the view by up to that child's width. On each touch, the row records the
 * down position and asks the listener to close other open rows. It takes over the gesture once
 * movement passes the touch slop. On release it snaps open or closed depending on whether more
 * than half the menu shows, and reports the result through the listener.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑显示删除按钮的行：第一个子 View 是内容，第二个（删除按钮）排在它右边，向左滑动露出
 */
public class SlideLayout extends FrameLayout {
    /**
     * closeAll is called with this row on every ACTION_DOWN so that other rows can close. onChange
     * receives every open or close made by setOpen.
     */
    public interface OnStateChangeListener {
        void onChange(SlideLayout layout, boolean isOpen);

        boolean closeAll(SlideLayout layout);
    }

    private OnStateChangeListener listener;
    /**
     * When true, drags never start and the row behaves like a plain FrameLayout.
     */
    private boolean unMove;
    private boolean open;
    /**
     * Set once the finger passes the touch slop in the current gesture; reset on each ACTION_DOWN.
     */
    private boolean moved;
    private float downX;
    /**
     * Scroll offset at ACTION_DOWN, so dragging an already open row continues from menuWidth
     * instead of from zero.
     */
    private int startX;
    private int menuWidth;
    private final int touchSlop;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
        setOpen(false);
    }

    private void setOpen(boolean isOpen) {
        open = isOpen;
        // Scrolling right by menuWidth moves the content left and brings the menu, which is laid
        // out past the right edge, into view.
        scrollTo(isOpen ? menuWidth : 0, 0);
        listener.onChange(this, isOpen);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getChildAt(1);
        menuWidth = menu.getMeasuredWidth();
        // Moves the menu to x from the row width to width plus menuWidth, outside the visible
        // area, overriding FrameLayout's placement.
        menu.layout(right - left, 0, right - left + menuWidth, bottom - top);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent runs before interception, so the down position is recorded even when
        // a child will consume the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startX = getScrollX();
            moved = false;
            if (listener != null) {
                listener.closeAll(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isMoving(ev);
    }

    private boolean isMoving(MotionEvent ev) {
        if (!moved && !unMove && Math.abs(downX - ev.getX()) > touchSlop) {
            moved = true;
            // Stops a scrolling parent from taking the gesture, and clears press and long-press so
            // the child is not clicked.
            getParent().requestDisallowInterceptTouchEvent(true);
            setPressed(false);
            cancelLongPress();
        }
        return moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isMoving(ev)) {
            return super.onTouchEvent(ev);
        }
        // Offset is the start scroll plus the leftward distance, clamped to 0..menuWidth. Example:
        // start 0, down at x=300, now at x=220, menu 160 gives 80.
        scrollTo((int) Math.max(0, Math.min(menuWidth, startX + downX - ev.getX())), 0);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Snaps at half the menu: with menuWidth 160, a release at 81 opens the row and a
            // release at 80 closes it.
            setOpen(getScrollX() > menuWidth / 2);
        }
        return true;
    }
}
