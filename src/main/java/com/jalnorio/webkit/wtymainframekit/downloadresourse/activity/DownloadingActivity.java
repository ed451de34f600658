/*
 * Shows the in-progress downloads held by a DownloadingListModel as checkable rows, lets the user
 * delete the checked ones, and reloads whenever the download-status broadcast arrives. The model
 * is given this activity as its controller and answers through updateView, emptyUpdateView or
 * netErrorUpdateView. onResume registers the receiver and reloads, and onPause unregisters it, so
 * broadcasts refresh the list only while the screen is in front. The checked state is kept on each
 * node object, not on its row view.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.activity.BaseActivity;
import com.jalnorio.webkit.baselib.i.ControllerInterface;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.model.DownloadingListModel;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.widget.SlideLayout;

/**
 * 正在下载列表：点选条目，删除选中的
 */
public class DownloadingActivity extends BaseActivity implements ControllerInterface {
    /**
     * Passes this activity as the controller during field setup, before onCreate has looked up any
     * views.
     */
    private final DownloadingListModel listModel = new DownloadingListModel(this);
    private LinearLayout mLl_list;
    private View mRl_empty;
    private TextView mTv_size;
    /**
     * Any broadcast on the registered action triggers a full reload through the model, which then
     * calls back one of the update methods below.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listModel.getDownloadingList(null, DownloadingActivity.this);
        }
    };

    @Override
    public int setRootLayoutId() {
        return R.layout.mo_wtymainframekit_downloading_activity_layout;
    }

    @Override
    public void onCreate() {
        mLl_list = findViewById(R.id.ll_downloading_list);
        mRl_empty = findViewById(R.id.rl_empty);
        mTv_size = findViewById(R.id.tv_download_size);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // updateView hides the empty placeholder, so it is only called while entries remain;
        // calling it on an empty list would leave a blank list with no placeholder.
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            listModel.deleteAll();
            if (!listModel.downLoadingList.isEmpty()) {
                updateView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each register here is matched by the unregister in onPause, so the receiver is never
        // registered twice.
        registerReceiver(receiver, new IntentFilter(ConstantConfig.UPDATA_DOWNLOADSTATUS_BROADCAST));
        // Reloads on every return to the screen, so changes made while paused show up.
        listModel.getDownloadingList(null, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Rebuilds every row from scratch from the model's current list. The header shows the total
     * downloaded size and each row shows "downloaded/total" for its node, both formatted by
     * FileUtil.
     */
    @Override
    public void updateView() {
        mRl_empty.setVisibility(View.GONE);
        mLl_list.removeAllViews();
        mTv_size.setText("已下载 " + FileUtil.FormetFileSizeSmall(listModel.getDownLoadedSize()));
        for (final MCDownloadVideoNode node : listModel.downLoadingList) {
            SlideLayout row = (SlideLayout) View.inflate(this, R.layout.mo_wtymainframekit_download_item_layout, null);
            row.setUnMove(true);
            ((TextView) row.findViewById(R.id.tv_download_item)).setText(node.getFilename());
            ((TextView) row.findViewById(R.id.tv_download_net)).setText(FileUtil.FormetFileSizeSmall(node.getDownloadSize())
                    + "/" + FileUtil.FormetFileSizeSmall(node.getFileSize()));
            final ImageView check = row.findViewById(R.id.iv_checkbox);
            check.setVisibility(View.VISIBLE);
            check.setImageResource(node.isChecked() ? R.drawable.select_round_fill : R.drawable.select_round_stroke);
            // Tapping a row flips the node's flag and swaps only this row's icon; the list is not
            // rebuilt.
            row.setOnClickListener(v -> {
                node.setChecked(!node.isChecked());
                check.setImageResource(node.isChecked() ? R.drawable.select_round_fill : R.drawable.select_round_stroke);
            });
            mLl_list.addView(row);
        }
    }

    /**
     * Clears the rows and the size header and shows the placeholder; netErrorUpdateView shows
     * exactly the same state.
     */
    @Override
    public void emptyUpdateView() {
        mLl_list.removeAllViews();
        mRl_empty.setVisibility(View.VISIBLE);
        mTv_size.setText("");
    }

    @Override
    public void netErrorUpdateView() {
        emptyUpdateView();
    }
}
