/*
 * Draws each learned interval in showInfoList as a filled bar across the view's height. Callers
 * edit the public list and then call update to redraw.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 画出已学区间的进度条
 */
public class AnnProgress extends View {
    public List<MediaLineModel> showInfoList = new ArrayList<>();
    private final Paint paint = new Paint();

    public AnnProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4CAF50);
    }

    public void update() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        for (MediaLineModel line : showInfoList) {
            // Scales each interval by its own duration. For example, on a width of 300, interval
            // 30..60 of 120 fills x 75 to 150.
            canvas.drawRect(width * line.startIndex / line.duration, 0, width * line.endIndex / line.duration, getHeight(), paint);
        }
    }
}
