/*
 * Replacement for the ZzHorizontalProgressBar view (not served by any registry): a horizontal bar
 * with a maximum, a progress and an inner padding.
 */
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey rounded track filling the view, then a blue bar inset by padding, its width scaled
 * by min(progress, max) over max; each setter redraws.
 */
public class ZzHorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int padding;

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.set(padding, padding, padding + (getWidth() - 2 * padding) * Math.min(progress, max) / (float) max,
                getHeight() - padding);
        paint.setColor(0xFF3F7EF5);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
