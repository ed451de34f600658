/*
 * Queues resource downloads in two steps. A public method runs an MCAsyncTask. Its background step
 * builds a waiting MCDownloadVideoNode, wraps it in an MCDownloadTask with a listener, adds it to
 * the shared MCDownloadQueue, calls saveInitVideoNodeToDB and notifies the queue; its
 * after-execute step reports success or failure to the caller's callback. The two public methods
 * differ in input and node type: one parses resource JSON and takes the type from
 * MCBaseDefine.setType, while the other takes a parsed bean and always uses the WSL type. The
 * listeners find their task again in the queue's mDownloadTasks by section id to add, complete or
 * fail it.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import android.content.Context;
import android.widget.Toast;

import com.jalnorio.download.DownloadService;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadListener;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.MCCommonResult;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.DownloadManager;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

/**
 * 下载服务
 */
public class ResDownloadService extends MCBaseService {

    /**
     * 添加到下载队列
     *
     * @param resourceInfo
     * @param resultBack
     * @param mContext
     */
    public void addCheckToDownloadQueue(final String resourceInfo, final MCAnalyzeBackBlock resultBack,
                                        final Context mContext) {
        // The JSON is parsed and the URL decoded before the task is created, and the background
        // step uses these final values.
        final ResDownloadBean resInfo = (ResDownloadBean) DataFactory.getInstanceByJson(ResDownloadBean.class, resourceInfo);
        final String resourceUrl = DataFactory.toURLDecoded(resInfo.getResourceURL());
        MCAsyncTask asyncTask = new MCAsyncTask(new MCAsyncTaskInterface() {
            // Stays null on success; a non-null message is what makes DoAfterExecute report
            // failure.
            private String msg;

            @Override
            public String DoInBackground(MCAsyncTask task) {

                // Only a null decoded URL counts as failure; an empty URL is still queued.
                if (resourceUrl != null) {
                    //增加到下载队列
                    addToDownLoadQueue(resInfo, mContext);
                    //通知队列变化
                    MCDownloadQueue.getInstance().notifyChanged();
                } else {
                    msg = "添加到下载失败！";
                }
                return msg;
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void DoAfterExecute(String result) {
                // A null result maps to the success code and any text to the failure code, with
                // the text as the result data; resultBack is called unconditionally, so it must
                // not be null.
                MCServiceResult serviceResult = MCServiceResult.resultWithData(result == null
                        ? MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS : MCCommonResult.MCResultCode.MC_RESULT_CODE_FAILURE, result);
                resultBack.OnAnalyzeBackBlock(serviceResult, null);
            }
        });
        asyncTask.execute(new Integer[]{new Integer(500)});
    }


    /**
     * 添加到下载队列
     *
     * @param resInfo
     * @param resultBack
     * @param mContext
     */
    public void addVSLCheckToDownloadQueue(final ResDownloadBean resInfo, final MCAnalyzeBackBlock resultBack,
                                           final Context mContext) {
        // Unlike addCheckToDownloadQueue, no JSON is parsed, and the bean is used as given.
        final String resourceUrl = DataFactory.toURLDecoded(resInfo.getResourceURL());
        MCAsyncTask asyncTask = new MCAsyncTask(new MCAsyncTaskInterface() {
            private String msg;

            @Override
            public String DoInBackground(MCAsyncTask task) {

                if (resourceUrl != null) {
                    //增加到下载队列
                    addVSLToDownLoadQueue(resInfo, mContext);
                    //通知队列变化
                    MCDownloadQueue.getInstance().notifyChanged();
                } else {
                    msg = "添加到下载失败！";
                }
                return msg;
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void DoAfterExecute(String result) {
                MCServiceResult serviceResult = MCServiceResult.resultWithData(result == null
                        ? MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS : MCCommonResult.MCResultCode.MC_RESULT_CODE_FAILURE, result);
                resultBack.OnAnalyzeBackBlock(serviceResult, null);
            }
        });
        asyncTask.execute(new Integer[]{new Integer(500)});
    }



    /**
     * Builds the listener first so the task carries it from the moment it enters the queue.
     */
    private void addToDownLoadQueue(ResDownloadBean resInfo, final Context mContext) {
        MCDownloadListener downloadListener = new MCDownloadListener() {

            @Override
            public void updateProcess(MCDownloadVideoNode mCDownloadVideoNode) {

            }

            @Override
            public void finishDownload(MCDownloadVideoNode mCDownloadVideoNode, DownloadService downloadService) {
                //下载完成后标记任务完成并通知
                MCDownloadTask task = MCDownloadQueue.getInstance().mDownloadTasks.get(
                        mCDownloadVideoNode.getSectionId());
                MCDownloadQueue.getInstance().completeTask(task);
                // After the task is marked complete, DownloadManager is told that a download
                // finished.
                DownloadManager.getInstance(mContext).noticeIsDownloaded();
            }

            @Override
            public void preDownload(MCDownloadVideoNode mCDownloadVideoNode) {
                MCDownloadTask task = MCDownloadQueue.getInstance().mDownloadTasks.get(
                        mCDownloadVideoNode.getSectionId());
                // The same task is added to the queue again when its download is about to begin.
                MCDownloadQueue.getInstance().addTask(task);

            }

            @Override
            public void stopDownload(MCDownloadVideoNode mCDownloadVideoNode) {

            }

            @Override
            public void errorDownload(MCDownloadVideoNode mCDownloadVideoNode, String s) {
                MCDownloadTask task = MCDownloadQueue.getInstance().mDownloadTasks.get(
                        mCDownloadVideoNode.getSectionId());
                // Marks the task failed, then shows a short "下载失败" toast with the context captured
                // from the caller.
                MCDownloadQueue.getInstance().failedTask(task);
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();

            }
        };
        // Both sequence numbers and the file size start at 0, and the status starts as waiting.
        MCDownloadVideoNode node = new MCDownloadVideoNode(mContext);
        node.setCourseId(resInfo.getCourseID()); //所属课程的ID
        node.setChapter_seq(0);
        node.setCourseName(resInfo.getTitle()); //课程名
        node.setCourseImageUrl(resInfo.getImageURL());//课程图片
        node.setSection_seq(0);
        node.setSectionName(resInfo.getTitle()); //sectionName
        node.setSectionId(resInfo.getId()); //资源ID
        node.setNodeType(MCBaseDefine.setType(resInfo)); //当前任务队列的类型
        node.setFileSize(0L); // 下载文件的大小
        node.setDownloadUrl(DataFactory.toURLDecoded(resInfo.getResourceURL())); // 需要下载的视频的URL
        node.setFilename(resInfo.getTitle());
        node.setDownload_status(MCBaseDefine.MCDownloadStatus.initWithType(MCBaseDefine.MCDownloadStatus.MC_DOWNLOAD_WAITING)); //等待下载
        MCDownloadTask task = new MCDownloadTask(node);
        task.setListener(downloadListener);
        // The task goes into the queue before saveInitVideoNodeToDB writes the node's initial row.
        MCDownloadQueue.getInstance().addTask(task);
        node.saveInitVideoNodeToDB();
    }



    /**
     * Identical to addToDownLoadQueue except for the node type, which here is always MC_WSL_TYPE.
     */
    private void addVSLToDownLoadQueue(ResDownloadBean resInfo, final Context mContext) {
        MCDownloadListener downloadListener = new MCDownloadListener() {

            @Override
            public void updateProcess(MCDownloadVideoNode mCDownloadVideoNode) {

            }

            @Override
            public void finishDownload(MCDownloadVideoNode mCDownloadVideoNode, DownloadService downloadService) {
                //下载完成后标记任务完成并通知
                MCDownloadTask task = MCDownloadQueue.getInstance().mDownloadTasks.get(
                        mCDownloadVideoNode.getSectionId());
                MCDownloadQueue.getInstance().completeTask(task);
                DownloadManager.getInstance(mContext).noticeIsDownloaded();
            }

            @Override
            public void preDownload(MCDownloadVideoNode mCDownloadVideoNode) {
                MCDownloadTask task = MCDownloadQueue.getInstance().mDownloadTasks.get(
                        mCDownloadVideoNode.getSectionId());
                MCDownloadQueue.getInstance().addTask(task);

            }

            @Override
            public void stopDownload(MCDownloadVideoNode mCDownloadVideoNode) {

            }

            @Override
            public void errorDownload(MCDownloadVideoNode mCDownloadVideoNode, String s) {
                MCDownloadTask task = MCDownloadQueue.getInstance().mDownloadTasks.get(
                        mCDownloadVideoNode.getSectionId());
                // A failed download marks the task failed in the queue before the toast is shown.
                MCDownloadQueue.getInstance().failedTask(task);
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();

            }
        };
        MCDownloadVideoNode node = new MCDownloadVideoNode(mContext);
        node.setCourseId(resInfo.getCourseID()); //所属课程的ID
        node.setChapter_seq(0);
        node.setCourseName(resInfo.getTitle()); //课程名
        node.setCourseImageUrl(resInfo.getImageURL());//课程图片
        node.setSection_seq(0);
        node.setSectionName(resInfo.getTitle()); //sectionName
        node.setSectionId(resInfo.getId()); //资源ID
        node.setNodeType(MCBaseDefine.MCDownloadNodeType.MC_WSL_TYPE); //wsl类型
        node.setFileSize(0L); // 下载文件的大小
        node.setDownloadUrl(DataFactory.toURLDecoded(resInfo.getResourceURL())); // 需要下载的视频的URL
        node.setFilename(resInfo.getTitle());
        node.setDownload_status(MCBaseDefine.MCDownloadStatus.initWithType(MCBaseDefine.MCDownloadStatus.MC_DOWNLOAD_WAITING)); //等待下载
        MCDownloadTask task = new MCDownloadTask(node);
        task.setListener(downloadListener);
        MCDownloadQueue.getInstance().addTask(task);
        // The initial row is saved after the task is queued, in the same order as
        // addToDownLoadQueue.
        node.saveInitVideoNodeToDB();
    }

}
