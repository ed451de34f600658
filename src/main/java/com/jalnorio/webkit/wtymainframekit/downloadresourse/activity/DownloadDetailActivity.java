/*
 * Shows one downloadable resource, parsed from the JSON in the "download_info" intent extra, and
 * drives its download through the shared MCDownloadQueue task stored under the resource id.
 * onCreate builds the views and, when no task exists yet, queues the resource through
 * ResDownloadService. setDownloadLister then attaches a listener that feeds progress, completion
 * and errors back into the views. initViewStatus maps the task's queue state to the button,
 * progress row and status text, and is re-run after clicks and most listener events. Finished
 * resources are opened through FileUtil.resPreview, or through a JavaScript snippet passed to
 * Tools' controller listener for video and AR content.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.download.DownloadService;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.activity.BaseActivity;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.AppUtils;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadListener;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.network.MCNetwork;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCAnalyzeBackBlock;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCServiceResult;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadService;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.DialogManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.DownloadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.ToastUtils;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;
import com.jalnorio.webkit.wtymainframekit.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The back icon, function button and delete icon are handled in onClick.
 */
public class DownloadDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once, when the class is initialized, so BaseConstants.mContext must already be set by
     * then. It is the app's files folder relative to external storage.
     */
    public static String BASE_FOLDER_PATH = "/Android/data/" + BaseConstants.mContext.getPackageName() + "/files";
    /**
     * Root for extracted zips and copied files in finishDownload, and the containment root checked
     * by isInsideBaseFolder.
     */
    public static String BASE_PATH = Environment.getExternalStorageDirectory() + BASE_FOLDER_PATH;
    private Toolbar mToolBar;
    private ImageView mToolBar_back;
    private ImageView mToolBar_finish;
    private TextView mToolBar_title;
    private ImageView mToolBar_more;
    private TextView mToolBar_edit;
    private View mToolBar_Top;
    private Context mContext;
    private ImageView mIv_type;
    private ImageView mIv_download_delete;
    private TextView mTv_download_title;
    private ImageButton mIb_function;
    private TextView mTv_function;
    private FrameLayout mFl_button;
    private RelativeLayout mRl_downloading;
    private TextView mTv_download_size;
    private ProgressBar mProgressbar;
    private ResDownloadBean downloadBean;
    /**
     * The raw JSON is kept alongside the parsed bean because the queue-check, service and
     * node-lookup calls take this string.
     */
    private String downloadInfo;
    /**
     * Key into MCDownloadQueue.mDownloadTasks; stays null when the intent's JSON produced no bean.
     */
    private String downloadBeanId;
    /**
     * Cached queue task for this resource; null until one is stored for the id, and re-read from
     * the map by setDownloadLister.
     */
    private MCDownloadTask task;
    private String title;
    private MCDownloadQueue queue;
    private String resourceURL;
    /**
     * Set after initViewStatus has opened a finished non-media resource, so repeated status
     * refreshes do not open it a second time.
     */
    private boolean isJump;

    @Override
    public void onCreate() {
        mContext = this;
        // An empty default means no theme; initEvent only applies values that start with "#" and
        // are 7 characters long, e.g. "#1E90FF".
        VideoConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(this, "THEMECOLOR", "");
        downloadInfo = getIntent().getStringExtra("download_info");
        downloadBean = (ResDownloadBean) DataFactory.getInstanceByJson(ResDownloadBean.class, downloadInfo);
        queue = MCDownloadQueue.getInstance();
        // With no bean, the id, title and URL all stay null.
        if (downloadBean != null) {
            DownloadDetailActivity.this.downloadBeanId = downloadBean.getId();
            title = downloadBean.getTitle();
            resourceURL = downloadBean.getResourceURL();
        }
        // Null when no task is stored for this id yet.
        task = MCDownloadQueue.mDownloadTasks.get(downloadBeanId);
        // The static handler is replaced on every create and holds this activity only weakly.
        mHandler = new MyHandler(DownloadDetailActivity.this);
        // initView must run first because initEvent reads the views it looks up.
        initView();
        initEvent();
        // Without a task, the resource is handed to ResDownloadService unless it is already in the
        // download queue. The callback re-runs setDownloadLister so the newly created task gets
        // its listener.
        if (null == task) {
            if (!ResDownloadManager.getInstanceManager(this).isInDownloadQueue(downloadInfo)) {
                new ResDownloadService().addCheckToDownloadQueue(downloadInfo, new MCAnalyzeBackBlock() {
                    @Override
                    public void OnAnalyzeBackBlock(MCServiceResult result, List modelArray) {
                        DownloadDetailActivity.this.setDownloadLister();
                    }
                }, this);

            }
        }
        // Runs regardless; if the task is still null it does nothing, and the screen keeps the "下
        // 载" button set by initEvent.
        setDownloadLister();
    }

    private void initView() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar_back = findViewById(R.id.iv_back);
        mToolBar_finish = findViewById(R.id.iv_finish);
        mToolBar_title = findViewById(R.id.toolbar_title);
        mToolBar_more = findViewById(R.id.iv_more);
        mToolBar_edit = findViewById(R.id.edit_more);
        mToolBar_Top = findViewById(R.id.top);
        mIv_type = findViewById(R.id.iv_type);
        mIv_download_delete = findViewById(R.id.iv_download_delete);
        mTv_download_title = findViewById(R.id.tv_download_title);
        mIb_function = findViewById(R.id.ib_function);
        mTv_function = findViewById(R.id.tv_function);
        mFl_button = findViewById(R.id.fl_button);
        mRl_downloading = findViewById(R.id.rl_downloading);
        mTv_download_size = findViewById(R.id.tv_download_size);
        mProgressbar = findViewById(R.id.progressbar);
    }

    private void initEvent() {
        mToolBar_title.setText(title);
        mToolBar_finish.setVisibility(View.GONE);
        mToolBar_edit.setVisibility(View.GONE);
        mToolBar_more.setVisibility(View.GONE);
        // The cast assumes the function button's background is a GradientDrawable; any other
        // drawable type would throw ClassCastException here.
        if (VideoConfig.THEMECOLOR_STRING.startsWith("#") && VideoConfig.THEMECOLOR_STRING.length() == 7) {
            mToolBar.setBackgroundColor(Tools.getInstance().getColorResource(VideoConfig.THEMECOLOR_STRING));
            GradientDrawable background = (GradientDrawable) mIb_function.getBackground();
            background.setColor(Tools.getInstance().getColorResource(VideoConfig.THEMECOLOR_STRING));
        }
        // A valid navigation color tints the title text and recolors the back icon.
        if (!TextUtils.isEmpty(BaseConstants.NAVATTRIBUTE_COLOR_STRING) && (BaseConstants.NAVATTRIBUTE_COLOR_STRING.startsWith("#") && BaseConstants.NAVATTRIBUTE_COLOR_STRING.length() == 7)) {
            mToolBar_title.setTextColor(Color.parseColor(BaseConstants.NAVATTRIBUTE_COLOR_STRING));
            mToolBar_back.setImageDrawable(BaseTools.getInstance().getAlphaBitmap(this, "mo_new_back", BaseConstants.NAVATTRIBUTE_COLOR_STRING));
        }
        ViewGroup.LayoutParams layoutParams = mToolBar.getLayoutParams();
        // The toolbar grows by the notch height so its 44 dp content sits below the notch, and the
        // top spacer takes exactly that notch height.
        layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 44) + AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
        mToolBar.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams top_layoutParams = mToolBar_Top.getLayoutParams();
        top_layoutParams.height = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
        mToolBar_Top.setLayoutParams(top_layoutParams);
        mTv_download_title.setText(title);
        // Icon chosen from the URL's extension; see setImg.
        mIv_type.setImageResource(setImg(resourceURL));
        // With a task the views mirror its queue state; without one only the download button is
        // shown.
        if (null != task) {
            initViewStatus();
        } else {
            mRl_downloading.setVisibility(View.GONE);
            mFl_button.setVisibility(View.VISIBLE);
            mTv_function.setText("下   载");
        }
        mToolBar_back.setOnClickListener(DownloadDetailActivity.this);
        mToolBar_edit.setOnClickListener(DownloadDetailActivity.this);
        mIb_function.setOnClickListener(DownloadDetailActivity.this);
        mIv_download_delete.setOnClickListener(DownloadDetailActivity.this);
    }

    @Override
    public int setRootLayoutId() {
        return R.layout.mo_wtymainframekit_download_detail_activity_layout;
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the three checks compare one id, so at most one of them matches.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        // Pressing without a task queues the resource exactly as onCreate does.
        if (v.getId() == R.id.ib_function) {
            if (null == task) {
                if (!ResDownloadManager.getInstanceManager(this).isInDownloadQueue(downloadInfo)) {
                    new ResDownloadService().addCheckToDownloadQueue(downloadInfo, new MCAnalyzeBackBlock() {
                        @Override
                        public void OnAnalyzeBackBlock(MCServiceResult result, List modelArray) {
                            DownloadDetailActivity.this.setDownloadLister();
                        }
                    }, this);
                }
            } else {
                // For an unfinished task the button toggles it. A waiting or paused task goes to
                // downloading, subject to the network checks in the helpers, and a running task is
                // paused.
                if ((!queue.isTaskDownloaded(task) && !task.getNode().isDownloadOver())) {
                    if (queue.isTaskWaiting(task)) {
                        insertTaskFromWaitingToDownloading(downloadBeanId);
                    } else if (queue.isTaskPause(task)) {
                        insertTaskFromPauseToDownloading(downloadBeanId);
                    } else {
                        queue.insertTaskFromDownloadingToPause(downloadBeanId);
                    }
                } else {
                    // For a finished task, types containing "my-ar" or "wsl-ar" open in the AR
                    // loader, and everything else goes through offlineOfCheck.
                    if (downloadBean.getType().contains("my-ar") || downloadBean.getType().contains("wsl-ar")) {
                        ar_offlineOfCheck(downloadBean);
                    } else {
                        offlineOfCheck(downloadInfo);
                    }
                }
                // The refresh runs after every function press that has a task, so the label
                // follows the new state.
                initViewStatus();
            }
        }
        // The delete icon moves the task to paused in the queue, the same call as the pause branch
        // above, then refreshes.
        if (v.getId() == R.id.iv_download_delete) {
            queue.insertTaskFromDownloadingToPause(downloadBeanId);
            initViewStatus();
        }
    }

    private void setDownloadLister() {
        // Both are re-read because the service callback may have created the task after onCreate's
        // lookup.
        queue = MCDownloadQueue.getInstance();
        task = MCDownloadQueue.mDownloadTasks.get(downloadBeanId);
        if (null != task) {
            // Registers the task with the queue before the listener is attached and the task is
            // started.
            MCDownloadQueue.getInstance().addTask(task);
            MCDownloadListener listener = new MCDownloadListener() {
                @Override
                public void preDownload(MCDownloadVideoNode node) {
                    // The first event swaps the button for the progress row.
                    if (mFl_button.getVisibility() == View.VISIBLE) {
                        mRl_downloading.setVisibility(View.VISIBLE);
                        mFl_button.setVisibility(View.GONE);
                    }
                    // Shadows the field task: it looks up the node's task by section id and
                    // registers it with the queue.
                    MCDownloadTask task = MCDownloadQueue.mDownloadTasks.get(node.getSectionId());
                    MCDownloadQueue.getInstance().addTask(task);
                }

                @Override
                public void updateProcess(MCDownloadVideoNode node) {
                    mRl_downloading.setVisibility(View.VISIBLE);
                    mFl_button.setVisibility(View.GONE);
                    // Status text has the form 下载中...(current/total), with both sizes formatted by
                    // FileUtil.
                    String currentSzie = FileUtil.FormetFileSizeSmall(node.getDownloadSize());
                    String totalSize = FileUtil.FormetFileSizeSmall(node.getFileSize());
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("下载中...(").append(currentSzie).append("/").append(totalSize).append(")");
                    mTv_download_size.setText(stringBuffer);
                    mProgressbar.setProgress(node.getDownloadProgress());
                }

                @Override
                public void finishDownload(MCDownloadVideoNode node, DownloadService downloadService) {
                    mFl_button.setVisibility(View.GONE);
                    MCDownloadTask task = MCDownloadQueue.mDownloadTasks.get(node.getSectionId());
                    // Marks the task complete in the queue and notifies DownloadManager before the
                    // view refresh at the end.
                    MCDownloadQueue.getInstance().completeTask(task);
                    DownloadManager.getInstance(DownloadDetailActivity.this).noticeIsDownloaded();
                    // Only WSL nodes get post-processing. The file path is taken from
                    // DownloadService and stored on the node, and the file is then unzipped or
                    // copied only if FileUtil.reWirtePermissions returns true.
                    if (node.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_WSL_TYPE)) {
                        String httpFilePath = downloadService.getHttpFilePath(downloadService.getDownloadTaskById(task.getNode().getTaskId()));
                        node.updateLoacalPathInDB(httpFilePath);
                        if (FileUtil.reWirtePermissions(httpFilePath)) {
                            // Any path containing ".zip" is extracted; other files are copied.
                            if (httpFilePath.contains(".zip")) {
                                File zip = new File(httpFilePath);
                                try {
                                    // A zip is extracted into the root of BASE_PATH. A failure is
                                    // shown, and the screen stays without opening the AR view.
                                    ZipUtils.upZipFile(zip, BASE_PATH + "/");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mTv_download_size.setText("解压失败");
                                    return;
                                }
                            } else {
                                // The target is BASE_PATH/courseID. With BASE_PATH ending in
                                // ".../files", courseID "42" gives ".../files/42" and is copied.
                                // "../x" resolves outside ".../files/", so that copy is skipped.
                                String toFile = BASE_PATH + "/" + downloadBean.getCourseID();
                                if (isInsideBaseFolder(toFile)) {
                                    CopySdcardFile(httpFilePath, toFile);
                                }
                            }
                        }

                    }
                    // The refresh may open the finished resource and finish this activity; see
                    // initViewStatus.
                    initViewStatus();
                    openSupportedType(node);
                }

                @Override
                public void errorDownload(MCDownloadVideoNode node, String error) {
                    // Marks the task failed in the queue; only the status text changes here, with
                    // no full view refresh.
                    MCDownloadTask task = MCDownloadQueue.mDownloadTasks.get(node.getSectionId());
                    MCDownloadQueue.getInstance().failedTask(task);
                    mTv_download_size.setText("文件下载失败，请稍后重试");
                }

                @Override
                public void stopDownload(MCDownloadVideoNode node) {
                    // Stopping only re-derives the views from the queue state.
                    initViewStatus();
                }
            };
            task.setListener(listener);
            // A task already marked downloaded is not executed again; any other status starts it.
            if (task.getNode().getDownload_status() != MCBaseDefine.MCDownloadStatus.initWithType(MCBaseDefine.MCDownloadStatus.MC_DOWNLOADED)) {
                task.execute();
            }
            initViewStatus();
        }
    }

    /**
     * Both paths are resolved canonically, so ".." segments and symlinks are followed before the
     * prefix test.
     */
    private static boolean isInsideBaseFolder(String path) {
        try {
            // The separator is appended so a sibling such as ".../files2/a" does not match
            // ".../files", and BASE_PATH itself does not count as inside.
            String base = new File(BASE_PATH).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside.
            return false;
        }
    }

    /**
     * Copies a file in 1 KB chunks and overwrites the target. Returns false on any exception
     * instead of throwing; both streams are closed either way.
     */
    static public boolean CopySdcardFile(String fromFile, String toFile) {
        try (InputStream in = new FileInputStream(fromFile);
             OutputStream out = new FileOutputStream(toFile)) {
            byte buffer[] = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sets the button, progress row and status text from the task's queue state, checked in order:
     * finished, waiting, paused, otherwise running.
     */
    private void initViewStatus() {
        queue = MCDownloadQueue.getInstance();
        // Looked up fresh from the map, while the branches below also use the field task. After
        // setDownloadLister they are the same object, unless the map entry has been replaced
        // since.
        MCDownloadTask queuedTask = MCDownloadQueue.mDownloadTasks.get(downloadBeanId);
        // Finished means either the queue reports the task downloaded or its node reports the
        // download over.
        if ((queue.isTaskDownloaded(task) || queuedTask.getNode().isDownloadOver())) {
            mRl_downloading.setVisibility(View.GONE);
            // Video and audio stay on this screen with a "预   览" button instead of opening
            // automatically.
            if (queuedTask.getNode().getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE) || queuedTask.getNode().getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_AUDIO_TYPE)) {
                mFl_button.setVisibility(View.VISIBLE);
                mTv_function.setText("预   览");
            } else {
                // Other types open once: WSL nodes through the AR loader, the rest through
                // FileUtil.resPreview by task id. This activity then finishes.
                if (!isJump) {
                    mFl_button.setVisibility(View.GONE);
                    final String taskId = task.getNode().getTaskId();
                    task.getNode().getDownloadUrl();

                    if (queuedTask.getNode().getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_WSL_TYPE)) {
                        ar_offlineOfCheck(downloadBean);
                    } else {
                        FileUtil.resPreview(this, taskId);
                    }
                    finish();
                    isJump = true;
                }
            }
        } else {
            // A waiting task shows the plain download button, which onClick turns into a start.
            if (queue.isTaskWaiting(task)) {
                mRl_downloading.setVisibility(View.GONE);
                mFl_button.setVisibility(View.VISIBLE);
                mTv_function.setText("下   载");
            } else if (queue.isTaskPause(task)) {
                mRl_downloading.setVisibility(View.GONE);
                mFl_button.setVisibility(View.VISIBLE);
                // The paused label has the form 继续下载(total size). When the total formats as "0B",
                // the plain "继续下载" is shown instead.
                if (task != null) {
                    String totalSize = FileUtil.FormetFileSizeSmall(task.getNode().getFileSize());
                    if (totalSize.equals("0B")) {
                        mTv_function.setText("继续下载");

                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("继续下载").append("(").append(totalSize).append(")");
                        mTv_function.setText(stringBuffer);
                    }
                }
            } else {
                mRl_downloading.setVisibility(View.VISIBLE);
                mFl_button.setVisibility(View.GONE);
                // The continue switch counts as on only when its stored int is 2; the default is
                // 0.
                Boolean continueSwitch = SharedPreferencesUtil.getIntData(mContext, VideoConfig.CONTINUE_SWITCH, 0) == 2;
                Boolean wifiSwitch = SharedPreferencesUtil.getBooleanData(mContext, ConstantConfig.WIFISWITCH, false);
                // The memory flag defaults to true. When it is false, the bar turns red with an
                // out-of-space message, and this takes precedence over the network checks.
                Boolean isMemory = SharedPreferencesUtil.getBooleanData(mContext, VideoConfig.MEMORY, true);
                if (!isMemory) {
                    mTv_download_size.setText("空间内存不足");
                    mProgressbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_seekbar_red_drawable));
                } else {
                    // Progress is shown if either switch is on or Wi-Fi is connected. Otherwise
                    // the bar turns gray with the auto-paused message.
                    if (wifiSwitch || continueSwitch || MCNetwork.isWifiContected(mContext)) {
                        if (task != null) {
                            String currentSzie = FileUtil.FormetFileSizeSmall(task.getNode().getDownloadSize());
                            String totalSize = FileUtil.FormetFileSizeSmall(task.getNode().getFileSize());
                            // Real sizes are shown only while the queue reports the task
                            // downloading and its total size is above 0; otherwise the text reads
                            // "等待中...".
                            if ((MCDownloadQueue.getInstance().isTaskDownloading(task)) && task.getNode().getFileSize() > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("下载中...").append("(").append(currentSzie).append("/").append(totalSize).append(")");
                                mTv_download_size.setText(stringBuffer);
                            } else {
                                mTv_download_size.setText("等待中...");
                            }
                            mProgressbar.setProgress(task.getNode().getDownloadProgress());
                            mProgressbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_seekbar_drawable));
                        }
                    } else {
                        mTv_download_size.setText("非WIFI环境，已自动为您暂停");
                        mProgressbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.download_seekbar_gray_drawable));
                    }
                }
            }
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(Object value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the ones added for quotes are not doubled; for example
        // a\'b becomes a\\\'b. A null result is appended by StringBuffer as the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Video nodes are played through a JS call to WTYVideoPlayerKit.downloadResourcesKit, which
     * does nothing if that module is missing. Other nodes are previewed by the field task's id.
     */
    private void offlineOfCheck(String downloadBeanStr) {
        MCDownloadVideoNode node = ResDownloadManager.getInstanceManager(this).getTaskNode(downloadBeanStr, "");
        if (node.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
            DownloadTask downloadTask = MCDownloadHelper.getInstance().getDownloadTaskById(node.getTaskId());
            StringBuffer buffer = new StringBuffer();
            // Each value sits inside single quotes, which is why escapeJs handles quotes,
            // backslashes and line breaks.
            buffer.append("(function (p){var o=api.require(\"WTYVideoPlayerKit\");if(!o){return}o.downloadResourcesKit(p)})");
            buffer.append(".call(this, {\"task_info\":'");
            buffer.append(escapeJs(node.getTaskId()));
            buffer.append("',\"courseId_info\":'");
            buffer.append(escapeJs(node.getCourseId()));
            buffer.append("',\"sectionId_info\":'");
            buffer.append(escapeJs(node.getSectionId()));
            buffer.append("',\"title_info\":'");
            buffer.append(escapeJs(node.getCourseName()));
            buffer.append("'});");


            Bundle bundle = new Bundle();
            bundle.putString("param", buffer.toString());
            // The matching DownloadTask is stored in BaseConstants.downloadTask before the snippet
            // is sent under key "param" with code 10100, the same code ar_offlineOfCheck uses.
            BaseConstants.downloadTask = downloadTask;
            Tools.getInstance().listener.onController(10100, bundle);
        } else {
            // This branch uses the field task rather than the node just fetched, so it needs task
            // to be non-null.
            task.getNode().getDownloadUrl();
            String taskId = task.getNode().getTaskId();
            FileUtil.resPreview(this, taskId);
        }
    }

    /**
     * Builds a guarded JS call to WTYVuforiaARKit.loadAR from the bean's id, course id, title and
     * resource URL, each escaped, and sends it through the controller listener with code 10100.
     */
    private void ar_offlineOfCheck(ResDownloadBean downloadBean) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("(function (p){var o=api.require(\"WTYVuforiaARKit\");if(!o){return}o.loadAR(p)})");
        buffer.append(".call(this, {\"itemID\":'");
        buffer.append(escapeJs(downloadBean.getId()));
        buffer.append("',\"courseID\":'");
        buffer.append(escapeJs(downloadBean.getCourseID()));
        buffer.append("',\"itemName\":'");
        buffer.append(escapeJs(downloadBean.getTitle()));
        buffer.append("',\"androidURL\":'");
        buffer.append(escapeJs(downloadBean.getResourceURL()));
        buffer.append("'});");
        Bundle bundle = new Bundle();
        bundle.putString("param", buffer.toString());
        Tools.getInstance().listener.onController(10100, bundle);

    }

    private void openSupportedType(MCDownloadVideoNode node) {
        if (node.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
        }
    }

    /**
     * On Wi-Fi the task starts directly. Off Wi-Fi it starts only when the Wi-Fi switch pref is
     * true and the continue switch equals 2. With the switch true but continue not 2, a dialog is
     * shown; with the switch false, a centered toast points to the settings. Any exception is
     * swallowed.
     */
    private void insertTaskFromWaitingToDownloading(String downLoadBeanId) {
        try {
            if (!MCNetwork.isWifiContected(this)) {
                if (SharedPreferencesUtil.getBooleanData(this, VideoConfig.WIFISWITCH, false)) {
                    if (SharedPreferencesUtil.getIntData(this, VideoConfig.CONTINUE_SWITCH, 0) == 2) {
                        queue.insertTaskFromWaitingToDownloading(downLoadBeanId);
                    } else {
                        DialogManager.getInstance(this).showDownloadDialog();
                    }
                } else {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("当前设置仅在WIFI下缓存，如需更改请至“设置”");
                }
            } else {
                queue.insertTaskFromWaitingToDownloading(downLoadBeanId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same network rules as insertTaskFromWaitingToDownloading, but moves the task out of the
     * paused state.
     */
    private void insertTaskFromPauseToDownloading(String downLoadBeanId) {
        try {
            if (!MCNetwork.isWifiContected(this)) {
                if (SharedPreferencesUtil.getBooleanData(this, VideoConfig.WIFISWITCH, false)) {
                    if (SharedPreferencesUtil.getIntData(this, VideoConfig.CONTINUE_SWITCH, 0) == 2) {
                        queue.insertTaskFromPauseToDownloading(downLoadBeanId);
                    } else {
                        DialogManager.getInstance(this).showDownloadDialog();
                    }
                } else {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("当前设置仅在WIFI下缓存，如需更改请至“设置”");
                }
            } else {
                queue.insertTaskFromPauseToDownloading(downLoadBeanId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks the icon from the text after the last dot, compared case-sensitively. "a/b.pdf" gives
     * type_pdf, while "x.PDF" and URLs with unlisted extensions give type_unknown; "json" counts
     * as video.
     */
    public int setImg(String resourceUrl) {
        int imgRes;
        if (TextUtils.isEmpty(resourceUrl)) {
            imgRes = R.mipmap.type_unknown;
        } else {
            try {
                // split drops trailing empty strings, so an input made only of dots, such as
                // "...", yields an empty array. Index -1 then throws, and the catch maps that to
                // type_unknown.
                String[] split = resourceUrl.split("\\.");
                if (TextUtils.equals(split[split.length - 1], "doc")) {
                    imgRes = R.mipmap.type_doc;
                } else if (TextUtils.equals(split[split.length - 1], "pdf")) {
                    imgRes = R.mipmap.type_pdf;
                } else if (TextUtils.equals(split[split.length - 1], "ppt")) {
                    imgRes = R.mipmap.type_ppt;
                } else if (TextUtils.equals(split[split.length - 1], "jpeg") || TextUtils.equals(split[split.length - 1], "jpg") || TextUtils.equals(split[split.length - 1], "png")) {
                    imgRes = R.mipmap.type_jpeg;
                } else if (TextUtils.equals(split[split.length - 1], "zip") || TextUtils.equals(split[split.length - 1], "rar")) {
                    imgRes = R.mipmap.type_zip;
                } else if (TextUtils.equals(split[split.length - 1], "xmind")) {
                    imgRes = R.mipmap.type_xmind;
                } else if (TextUtils.equals(split[split.length - 1], "mp4") || TextUtils.equals(split[split.length - 1], "json") || TextUtils.equals(split[split.length - 1], "flv")) {
                    imgRes = R.mipmap.type_video;
                } else if (TextUtils.equals(split[split.length - 1], "txt")) {
                    imgRes = R.mipmap.type_txt;
                } else if (TextUtils.equals(split[split.length - 1], "xls") || TextUtils.equals(split[split.length - 1], "xlsx")) {
                    imgRes = R.mipmap.type_xls;
                } else {
                    imgRes = R.mipmap.type_unknown;
                }
            } catch (Exception e) {
                imgRes = R.mipmap.type_unknown;
            }

        }
        return imgRes;
    }

    /**
     * Shared across instances; each onCreate replaces it, and onDestroy relies on it having been
     * set.
     */
    public static Handler mHandler = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending message 0 from the current handler so a queued refresh does not run after
        // destruction.
        mHandler.removeMessages(0);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive.
     */
    static class MyHandler extends Handler {
        WeakReference<DownloadDetailActivity> mActivity;

        public MyHandler(DownloadDetailActivity activity) {
            mActivity = new WeakReference<DownloadDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 0 re-attaches the download listener; it is skipped once the activity has
                // been collected.
                case 0:
                    if (mActivity.get() != null) {
                        mActivity.get().setDownloadLister();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
