package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.whatyplugin.base.model.MCXmlSectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 */
public class ThumbImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private List<MCXmlSectionModel> data = new ArrayList<>();
    private OnItemClickListener listener;

    public ThumbImageListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MCXmlSectionModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
