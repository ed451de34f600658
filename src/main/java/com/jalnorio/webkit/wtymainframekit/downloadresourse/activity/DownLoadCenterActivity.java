/*
 * Shows finished downloads in a list grouped into video, document, other and AR sections, lets the
 * user select and delete them, and shows a banner with how many files are still downloading.
 * `onCreate` sets up the views and asks `DownLoadListModel` to load; the model reports back
 * through `updateView` or `emptyUpdateView`. A static `Handler` handles three refresh messages: 0
 * updates the downloading banner, 1 reloads the list, and 2 syncs the delete button with the
 * current selection. `onResume` posts 0 and 1, and `onPause` removes all three. Tapping a video or
 * AR row hands a JavaScript snippet to the `Tools` listener with code 10100; tapping a document or
 * other row opens a preview through `FileUtil.resPreview`.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.activity.BaseActivity;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.i.ControllerInterface;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.AppUtils;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.adapter.DownLoadCenterAdapter;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.model.DownLoadListModel;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:缓存下载中心
 */
public class DownLoadCenterActivity extends BaseActivity
        implements View.OnClickListener, ControllerInterface {
    /**
     * Static, so code outside this instance can post to it; each `onCreate` replaces it with a
     * handler for the newest instance.
     */
    public static Handler mHandler;
    /**
     * Built when the field initializes, before `onCreate`; it is given this activity as its owner.
     */
    DownLoadListModel listModel = new DownLoadListModel(this);
    private int downloadingSize;
    private Context mContext;
    private Toolbar mToolBar;
    private ImageView mToolBar_back, mToolBar_finish;
    private TextView mToolBar_title;
    private TextView mToolBar_edit;
    private ImageView mToolBar_more;
    private View mToolBar_Top;
    private TextView tv_loading, mTv_allcheck, mTv_delete;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRl_empty, mRl_downloading;
    private LinearLayout mll_bottom;
    private boolean isShowAllCheckBox;
    private DownLoadCenterAdapter mAdapter;
    private ImageView used_img;
    private RelativeLayout space_layout;

    @Override
    public void onCreate() {
        mContext = this;
        // Must exist before `onResume`, which posts to it right away.
        mHandler = new MyHandler(this);
        // Reads the saved theme color, or null if none is stored; `initEvent` checks it before
        // parsing.
        VideoConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(this, "THEMECOLOR", null);
        initView();
        initEvent();
        // Results come back through the `ControllerInterface` callbacks on this activity.
        listModel.getAllDownloadCourse(null, this);
    }

    /**
     * 设置根布局resId
     *
     * @return 根布局resId
     */
    @Override
    public int setRootLayoutId() {
        return R.layout.mo_wtymainframekit_download_activity_layout;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar_back = findViewById(R.id.iv_back);
        mToolBar_finish = findViewById(R.id.iv_finish);
        mToolBar_title = findViewById(R.id.toolbar_title);
        mToolBar_more = findViewById(R.id.iv_more);
        mToolBar_edit = findViewById(R.id.edit_more);
        mToolBar_Top = findViewById(R.id.top);
        mTv_allcheck = findViewById(R.id.tv_allCheck);
        mTv_delete = findViewById(R.id.tv_delete);
        tv_loading = findViewById(R.id.tv_loading);
        mRl_downloading = findViewById(R.id.rl_downloading);
        mRl_empty = findViewById(R.id.rl_empty);
        mll_bottom = findViewById(R.id.ll_download_bottom);
        space_layout = findViewById(R.id.space_layout);
        used_img = findViewById(R.id.used_img);

        mRecyclerView = findViewById(R.id.recyclerView);
        // Vertical list with the first item at the top (not reversed).
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DownLoadCenterAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置view的事件
     */
    private void initEvent() {
        mToolBar_title.setText("离线中心");
        mToolBar_finish.setVisibility(View.GONE);
        mToolBar_edit.setVisibility(View.GONE);
        mToolBar_more.setVisibility(View.GONE);
        space_layout.setVisibility(View.GONE);
        // The banner and its text start hidden; message 0 shows them only when the download count
        // is positive.
        mRl_downloading.setVisibility(View.GONE);
        tv_loading.setVisibility(View.GONE);
        // Accepts only the "#RRGGBB" form: "#1E90FF" passes, while "#FFF" or "#801E90FF" leave the
        // toolbar color as it is.
        if (VideoConfig.THEMECOLOR_STRING != null && VideoConfig.THEMECOLOR_STRING.startsWith("#")
                && VideoConfig.THEMECOLOR_STRING.length() == 7)
            mToolBar.setBackgroundColor(Color.parseColor(VideoConfig.THEMECOLOR_STRING));
        if (!TextUtils.isEmpty(BaseConstants.NAVATTRIBUTE_COLOR_STRING)
                && BaseConstants.NAVATTRIBUTE_COLOR_STRING.startsWith("#")
                && BaseConstants.NAVATTRIBUTE_COLOR_STRING.length() == 7) {
            mToolBar_title.setTextColor(Color.parseColor(BaseConstants.NAVATTRIBUTE_COLOR_STRING));
            mToolBar_edit.setTextColor(Color.parseColor(BaseConstants.NAVATTRIBUTE_COLOR_STRING));
            mToolBar_back.setImageDrawable(BaseTools.getInstance().getAlphaBitmap(this, "mo_new_back", BaseConstants.NAVATTRIBUTE_COLOR_STRING));
        }
        ViewGroup.LayoutParams toolBarParams = mToolBar.getLayoutParams();
        // Toolbar height is 44 dp plus the notch height, and the top spacer below gets the notch
        // height alone, so the title sits under the notch.
        toolBarParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 44) + AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
        mToolBar.setLayoutParams(toolBarParams);
        ViewGroup.LayoutParams layoutParams = mToolBar_Top.getLayoutParams();
        layoutParams.height = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
        mToolBar_Top.setLayoutParams(layoutParams);
        mTv_delete.setTextColor(getResources().getColor(R.color.colorDefult));
        //点击事件
        mToolBar_back.setOnClickListener(this);
        mToolBar_edit.setOnClickListener(this);
        mTv_allcheck.setOnClickListener(this);
        // The delete button starts with no listener; message 2 attaches one only while something
        // is selected.
        mTv_delete.setOnClickListener(null);
        tv_loading.setOnClickListener(this);
        //相应列表点击
        mAdapter.setOnItemClickListener(new DownLoadCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //点击
                if (mAdapter.videoList.size()>0 && postion>0 &&
                        postion < mAdapter.videoList.size() + mAdapter.videotitle){
                    // The task is handed over through a static field rather than in the bundle.
                    DownloadTask downloadTask = MCDownloadHelper.getInstance().getDownloadTaskById
                            (mAdapter.videoList.get(postion-1).getTaskId());
                    // Each value is passed through `jsEscape` because it is placed inside a
                    // single-quoted JS string literal. The snippet returns early if the module
                    // cannot be required.
                    String param = "(function (p){var o=api.require(\"WTYVideoPlayerKit\")" +
                            ";if(!o){return}o.downloadResourcesKit(p)}).call(this, {\"task_info\":'" +
                            jsEscape(mAdapter.videoList.get(postion-1).getTaskId()) +
                            "',\"courseId_info\":'" + jsEscape(mAdapter.videoList.get(postion-1).getCourseId()) +
                            "',\"sectionId_info\":'" + jsEscape(mAdapter.videoList.get(postion-1).getSectionId()) +
                            "',\"title_info\":'" + jsEscape(mAdapter.videoList.get(postion-1).getCourseName()) + "'});" ;
                    Bundle bundle = new Bundle();
                    bundle.putString("param",param);
                    BaseConstants.downloadTask=downloadTask;
                    // Code 10100 tells the listener to run the script stored under "param".
                    Tools.getInstance().listener.onController(10100,bundle);
                }else if (mAdapter.docList.size() > 0 && postion > mAdapter.videoList.size() + mAdapter.videotitle
                        && postion < mAdapter.videoList.size() + mAdapter.docList.size() + mAdapter.videotitle +
                        mAdapter.doctitle){
                    // With 3 videos, 2 docs and 1-row titles, the doc title sits at position 4 and
                    // the docs at 5 and 6; 5 - (3+1+1) gives index 0.
                    String taskId = mAdapter.docList.get(postion - (mAdapter.videoList.size()
                            + mAdapter.videotitle + mAdapter.doctitle)).getTaskId();
                    FileUtil.resPreview(mContext, taskId);
                } else if (mAdapter.otherList.size() > 0 && (postion > mAdapter.videoList.size() + mAdapter.docList.size()+
                        mAdapter.doctitle + mAdapter.videotitle) && postion < mAdapter.otherList.size() + mAdapter.othertitle +
                        mAdapter.videoList.size()+mAdapter.docList.size()+mAdapter.doctitle + mAdapter.videotitle){
                    // Continuing that example, the other title sits at position 7 and the first
                    // other item at 8; 8 - (3+2+1+1+1) gives index 0.
                    String taskId = mAdapter.otherList.get(postion - (mAdapter.videoList.size()+ mAdapter.docList.size()+
                            mAdapter.videotitle+mAdapter.doctitle+mAdapter.othertitle)).getTaskId();
                    FileUtil.resPreview(mContext, taskId);
                }else{
                    // Any position not matched above is an AR row, the last section: the rows
                    // before it are the other lists and their titles, and the AR title.
                    int arIndex = postion - (mAdapter.videoList.size() + mAdapter.docList.size() + mAdapter.otherList.size()
                            + mAdapter.videotitle + mAdapter.doctitle + mAdapter.othertitle + mAdapter.arTitle);
                    String param = "(function (p){var o=api.require(\"WTYVuforiaARKit\")" +
                            ";if(!o){return}o.loadAR(p)}).call(this, {\"itemID\":'" +
                            jsEscape(mAdapter.ARList.get(arIndex).getSectionId()) +
                            "',\"courseID\":'" + jsEscape(mAdapter.ARList.get(arIndex).getCourseId()) +
                            "',\"itemName\":'" + jsEscape(mAdapter.ARList.get(arIndex).getSectionName()) +
                            "',\"androidURL\":'" + jsEscape(mAdapter.ARList.get(arIndex).getDownloadUrl()) + "'});" ;
                    Bundle bundle = new Bundle();
                    bundle.putString("param",param);
                    Tools.getInstance().listener.onController(10100,bundle);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero delay still queues the work, so it runs after `onResume` returns.
        mHandler.sendEmptyMessageDelayed(0, 0);
        mHandler.sendEmptyMessageDelayed(1, 0);
    }

    @Override
    public void onClick(View v) {
        // These are separate `if`s rather than an `else` chain, but the ids differ, so at most one
        // branch runs.
        int id = v.getId();
        if (id == R.id.iv_back)
            finish();
        if (id == R.id.edit_more) {
            // The label text stands for the mode: "编辑" means edit mode is off, so the click turns
            // it on.
            if (mToolBar_edit.getText().equals("编辑")) {
                mAdapter.isShowAllCheckBox(true);
                isShowAllCheckBox = true;
                mll_bottom.setVisibility(View.VISIBLE);
                mToolBar_edit.setText("取消");
            } else {
                hideEdite();
            }
        }
        if (id == R.id.tv_loading) {
            startActivity(new Intent(this, DownloadingActivity.class));
        }
        if (id == R.id.tv_allCheck) {
            if (mTv_allcheck.getText().equals("全选")) {
                mAdapter.checkAllCheckBox(true);
                mTv_allcheck.setText("取消全选");
            } else {
                mAdapter.checkAllCheckBox(false);
                mTv_allcheck.setText("全选");
            }
        }
        if (id == R.id.tv_delete) {
            // Rechecked here even though the listener is attached only while items are selected.
            if (mAdapter.getDeleteSize() > 0) {
                listModel.deleteAll();
                // Shows the model's list right after deletion; `hideEdite` then schedules a full
                // reload.
                mAdapter.setData(listModel.downLoadedList);
                hideEdite();
            } else {
                Toast.makeText(this, "请先选择要删除的资源", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 加载视图
     *
     */
    @Override
    public void updateView() {
        // Called by the model when the list has items: it shows them and offers edit mode.
        mAdapter.setData(listModel.downLoadedList);
        mRl_empty.setVisibility(View.GONE);
        mToolBar_edit.setVisibility(View.VISIBLE);
    }

    /**
     * 获取已下载课程为空时回调
     */
    @Override
    public void emptyUpdateView() {
        // Also hides the edit bar, since an empty list has nothing to select.
        mAdapter.setData(listModel.downLoadedList);
        mRl_empty.setVisibility(View.VISIBLE);
        mToolBar_edit.setVisibility(View.GONE);
        mll_bottom.setVisibility(View.GONE);
    }

    /**
     * 加载数据失败
     */
    @Override
    public void netErrorUpdateView() {

    }

    private static String jsEscape(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == '<' || c == '>'
                    || c == 0x2028 || c == 0x2029) {
                // A char is 16 bits, so four hex digits always fit.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Leaves edit mode: clears every check, restores the "编辑" label and queues a list reload one
     * second later.
     */
    private void hideEdite() {
        mll_bottom.setVisibility(View.GONE);
        mAdapter.isShowAllCheckBox(false);
        mAdapter.checkAllCheckBox(false);
        isShowAllCheckBox = false;
        mToolBar_edit.setText("编辑");
        // Dropped if `onPause` runs within that second.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the edit bar is shown, a key press (of any key code) leaves edit mode and is
        // consumed instead of reaching the activity.
        if (mll_bottom.getVisibility() == View.VISIBLE) {
            mAdapter.checkAllCheckBox(false);
            hideEdite();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes queued refreshes, including a pending delayed reload, so nothing updates while
        // paused.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }

    /**
     * Non-static inner class: it reads the outer activity's fields directly. `what` is 0 for the
     * banner, 1 to reload and 2 for the selection.
     */
    class MyHandler extends Handler {
        WeakReference<DownLoadCenterActivity> mActivity;

        public MyHandler(DownLoadCenterActivity activity) {
            mActivity = new WeakReference<DownLoadCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A count above 0 shows the banner, e.g. "2个文件正在下载"; 0 hides it.
                if (listModel.getInDownLoadList() > 0) {
                    mRl_downloading.setVisibility(View.VISIBLE);
                    tv_loading.setVisibility(View.VISIBLE);
                    tv_loading.setText(listModel.getInDownLoadList() + "个文件正在下载");
                } else {
                    mRl_downloading.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.GONE);
                }
            } else if (msg.what == 1) {
                // Passes null and this activity, as in `onCreate`, so the model's callbacks
                // refresh the list.
                listModel.getAllDownloadCourse(null,DownLoadCenterActivity.this);
            }
            else if (msg.what==2){
                // With a selection, the count is shown, the text turns red, the click is enabled
                // and the select-all label syncs. With none, the button goes back to its disabled
                // look and the select-all label to "全选".
                if (mAdapter.getDeleteSize()>0) {
                    // For example, 3 selected items show "删除(3)".
                    mTv_delete.setText("删除" + "(" + mAdapter.getDeleteSize() + ")");
                    mTv_delete.setTextColor(getResources().getColor(R.color.colorRed));
                    mTv_delete.setOnClickListener(DownLoadCenterActivity.this);
                    // Keeps the select-all label in step with the adapter when single checks fill
                    // or empty the whole list.
                    if (mAdapter.isAllCheckBox()) {
                        mTv_allcheck.setText("取消全选");
                    } else {
                        mTv_allcheck.setText("全选");
                    }
                }else {
                    mTv_delete.setText("删除");
                    mTv_delete.setTextColor(getResources().getColor(R.color.colorDefult));
                    mTv_delete.setOnClickListener(null);
                    mTv_allcheck.setText("全选");
                }
            }
        }
    }
}
