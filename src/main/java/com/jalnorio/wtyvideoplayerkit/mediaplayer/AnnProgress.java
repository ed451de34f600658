package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;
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

    public AnnProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update() {
        invalidate();
    }
}
