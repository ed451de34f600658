/*
 * Extends the plain section list by showing each section's image in iv_thumb. It overrides
 * current() so it always highlights ThreeVideoBaseView's shared section, whatever SmThreeVideo
 * holds.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnorio.webkit.wtymainframekit.utils.ImageLoaderUtil;
import com.jalnorio.webkit.wtythreevideokit.R;
import com.whatyplugin.base.model.MCXmlSectionModel;

/**
 * 带章节图片的章节列表，高亮 ThreeVideoImageBaseView.currentThumbModel
 */
public class ThumbImageListAdapter extends ThumbListAdapter {
    public interface OnItemClickListener extends ThumbListAdapter.OnItemClickListener {
    }

    public ThumbImageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected MCXmlSectionModel current() {
        // A static named through the subclass, which resolves to
        // ThreeVideoBaseView.currentThumbModel.
        return ThreeVideoImageBaseView.currentThumbModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView thumb = holder.itemView.findViewById(R.id.iv_thumb);
        // Set on every bind because the row layout is inflated by the base adapter and shared with
        // the text-only list.
        thumb.setVisibility(View.VISIBLE);
        ImageLoaderUtil.showImage(thumb, data.get(position).getImage(), R.mipmap.default_bg);
    }
}
