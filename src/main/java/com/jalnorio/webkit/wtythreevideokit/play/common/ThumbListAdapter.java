/*
 * RecyclerView adapter that lists sections as a formatted time plus title in one shared row
 * layout, colouring the playing section with the theme colour. setData replaces the list and
 * refreshes it. Clicks go to the listener with the holder's position at click time. The
 * highlighted section comes from current(), which subclasses may override.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtythreevideokit.R;
import com.jalnorio.webkit.wtythreevideokit.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.whatyplugin.base.model.MCXmlSectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表：时间和标题，正在播放的章节（currentThumbModel）用主题色
 */
public class ThumbListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Replaced whole by setData, not copied, so the caller's list is shown as it is.
     */
    protected List<MCXmlSectionModel> data = new ArrayList<>();
    private OnItemClickListener listener;

    public ThumbListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MCXmlSectionModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    protected MCXmlSectionModel current() {
        // True (small window) reads the view's static field; false (full-screen page open) reads
        // the fragment's.
        return ThreeVideoConfig.SmThreeVideo ? ThreeVideoBaseView.currentThumbModel : ThreeVideoBaseFragment.currentThumbModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.mo_wtythreevideokit_thumb_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MCXmlSectionModel model = data.get(position);
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        title.setText(ThumbsView.getFormatHMS(model.getTime()) + "  " + model.getTitle());
        // An empty or null configured colour falls back to the default constant; Color.parseColor
        // throws on text it cannot parse.
        String theme = TextUtils.isEmpty(VideoConfig.THEMECOLOR_STRING) ? BaseConstants.THEMECOLOR_STRING_Default : VideoConfig.THEMECOLOR_STRING;
        // Identity comparison: only the same object as current() is highlighted, not an equal
        // copy.
        title.setTextColor(model == current() ? Color.parseColor(theme) : Color.WHITE);
        // A listener must be set before rows are clicked. The position is read at click time, so
        // it follows moves made since binding and can be NO_POSITION (-1) while an update is
        // pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
