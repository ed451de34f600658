/*
 * Answers download questions for resources described as JSON, and starts new downloads. One lazily
 * created instance holds the Context that every query here uses. Resource JSON is parsed into a
 * ResDownloadBean. Queue checks build an MCDownloadVideoNode from it and ask the shared
 * MCDownloadQueue, except for types containing "wsl-ar" or "my-ar", which are looked up in the
 * download-info content provider through isDownload; that lookup can also write the bean's row.
 * Starting a download is handed to ResDownloadService, and the remaining lookups read rows from
 * the same provider by sectionId or downloadUrl.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务管理类
 */
public class ResDownloadManager {
    /**
     * Shared instance, created on the first getInstanceManager call and reused after that.
     */
    private static ResDownloadManager manager;
    /**
     * Context from the first getInstanceManager call, used for every content-provider query and
     * write in this class and for the nodes it builds.
     */
    private Context mContext;

    private ResDownloadManager(Context context) {
        super();
        mContext = context;
    }

    /**
     * Only the context given on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static ResDownloadManager getInstanceManager(Context context) {
        if (manager == null) {
            manager = new ResDownloadManager(context);
        }
        return manager;
    }

    /**
     * 开始下载
     *
     * @param resourceInfo 相关信息
     */
    public void startDownload(String resourceInfo) {
        // A new service is made on each call.
        ResDownloadService service = new ResDownloadService();
        // The callback is empty, so whether the add succeeded or failed never reaches the caller
        // of startDownload.
        service.addCheckToDownloadQueue(resourceInfo, new MCAnalyzeBackBlock() {
            @Override
            public void OnAnalyzeBackBlock(MCServiceResult serviceResult, List data) {

            }
        }, mContext);
    }


    /**
     * 判断当前的资源是否在下载队列中,wsl-ar/my-ar类型的资源从数据库查询
     *
     * @return 在下载列表中返回true,否则返回false
     */
    public boolean isInDownloadQueue(String resourceInfo) {
        // The node gets the same fields ResDownloadService.addToDownLoadQueue sets on the node it
        // queues, except the download status, with both sequence numbers and the file size set to
        // 0.
        ResDownloadBean resInfo = (ResDownloadBean) DataFactory.getInstanceByJson(ResDownloadBean.class, resourceInfo);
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
        // The starting value is always replaced by one of the two branches below.
        boolean inQueue = true;
        // contains is a substring test, so a type such as "wsl-ar-x" also takes the database path
        // instead of the in-memory queue check.
        if (resInfo.getType().contains("wsl-ar") || resInfo.getType().contains("my-ar")) { //VSL类型的数据从数据库取得
            // isDownload receives the raw resource URL while the node above holds the URL-decoded
            // form; mContext is passed here, so the query and the write use the same context.
            inQueue = isDownload(resInfo.getResourceURL(), resInfo, mContext);
        } else {
            inQueue = MCDownloadQueue.getInstance().isDownloadNodeInQueue(node);
        }
        return inQueue;
    }

    /**
     * Looks for rows with this URL whose download_status is 4. When one is found, this also
     * writes the bean's titles and IDs, type 9 and status 4, copying downloadSize and fileSize
     * from the first match, into the bean's row: it updates the rows with the bean's id, or
     * inserts one when there is none. Any exception, including a null cursor, gives false. The
     * query uses the context argument, but the write uses mContext.
     */
    public boolean isDownload(String downloadUrl, ResDownloadBean resInfo, Context context) {
        boolean isDownload = false;
        Cursor cursor = null;
        try {
            String whereStr = " downloadUrl=? and download_status=4";
            cursor = context.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, whereStr, new String[]{String.valueOf(downloadUrl)}, null);
            if (cursor.getCount() == 0) {
                isDownload = false;
            } else {
                if (cursor.moveToNext()) {
                    isDownload = true;
                    ContentResolver resolver = mContext.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("courseName", resInfo.getTitle());
                    contentValues.put("courseImageUrl", resInfo.getImageURL());
                    contentValues.put("courseId", resInfo.getCourseID());
                    contentValues.put("sectionId", resInfo.getId());
                    contentValues.put("sectionName", resInfo.getTitle());
                    contentValues.put("downloadUrl", resInfo.getResourceURL());
                    // Type and status are fixed values, not read from the matched row, so the
                    // bean's row ends with status 4 even if it held another status before.
                    contentValues.put("type", 9);
                    contentValues.put("download_status", 4);
                    contentValues.put("filename", resInfo.getTitle());
                    long downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                    contentValues.put("downloadSize", downloadSize);
                    long fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                    contentValues.put("fileSize", fileSize);
                    // update returns the number of changed rows, so 0 means no row carries this
                    // bean's id yet.
                    if (resolver.update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, contentValues,
                            "sectionId=?", new String[]{String.valueOf(resInfo.getId())}) == 0) {
                        resolver.insert(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, contentValues);
                    }
                }
            }
        } catch (Exception e) {
            isDownload = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isDownload;
    }


    /**
     * 判断是否已经添加
     *
     * @param resInfo
     * @return
     */
    public boolean isVSLInDownloadQueue(ResDownloadBean resInfo) {

        // Same check as isInDownloadQueue, but for a bean that is already parsed, so no JSON is
        // read.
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

        boolean inQueue = true;
        if (resInfo.getType().contains("wsl-ar") || resInfo.getType().contains("my-ar")) {
            inQueue = isDownload(resInfo.getResourceURL(), resInfo, mContext);
        } else {
            inQueue = MCDownloadQueue.getInstance().isDownloadNodeInQueue(node);
        }
        return inQueue;
    }


    /**
     * 查询数据库中是否已下载记录
     */
    public boolean isDownloaded(String resourceInfo, String sectionId) {
        // Stays false when no row matches, when the query throws, or when no matching row has the
        // downloaded status.
        boolean isExist = false;
        Cursor cursor = null;
        ResDownloadBean resDownloadBean = (ResDownloadBean) DataFactory.getInstanceByJson(ResDownloadBean.class, resourceInfo);
        // When the JSON parses and its id is non-empty, that id replaces the sectionId argument,
        // which is then only a fallback.
        if (resDownloadBean != null && !TextUtils.isEmpty(resDownloadBean.getId())) {  //随便传
            sectionId = resDownloadBean.getId();
        }
        try {
            // String.valueOf turns a null sectionId into the text "null", so the query then
            // searches for that literal value.
            cursor = mContext.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, "sectionId=?", new String[]{String.valueOf(sectionId)}, null);
            // Every row is scanned, and any one row with the downloaded status is enough to return
            // true.
            while (cursor.moveToNext()) {
                int downloadStuta = cursor.getInt(cursor.getColumnIndex("download_status"));
                if (downloadStuta == MCBaseDefine.MCDownloadStatus.initWithType(MCBaseDefine.MCDownloadStatus.MC_DOWNLOADED)) {
                    isExist = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }


    /**
     * 在数据库中查询课件是否下载
     */
    public boolean isWSLDownloaded(String sectionId) {
        // Same row scan as isDownloaded, but the section id is taken directly, with no JSON to
        // parse.
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, "sectionId=?", new String[]{String.valueOf(sectionId)}, null);
            while (cursor.moveToNext()) {
                int downloadStuta = cursor.getInt(cursor.getColumnIndex("download_status"));
                if (downloadStuta == MCBaseDefine.MCDownloadStatus.initWithType(MCBaseDefine.MCDownloadStatus.MC_DOWNLOADED)) {
                    isExist = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }


    /**
     * 从数据库中读取
     *
     * @return
     */
    public MCDownloadVideoNode getTaskNode(String resourceInfo, String sectionId) {
        // As in isDownloaded, a non-empty id in the parsed JSON takes the place of the sectionId
        // argument.
        ResDownloadBean resDownloadBean = (ResDownloadBean) DataFactory.getInstanceByJson(ResDownloadBean.class, resourceInfo);
        if (resDownloadBean != null && !TextUtils.isEmpty(resDownloadBean.getId())) {  //随便传
            sectionId = resDownloadBean.getId();
        }

        Cursor cursor = null;
        MCDownloadVideoNode node;
        // Returned as is, with no fields read from the database, when no row matches or the query
        // throws before any row is read.
        node = new MCDownloadVideoNode(mContext);
        List<MCDownloadVideoNode> nodes = new ArrayList<MCDownloadVideoNode>();
        try {
            cursor = mContext.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, "sectionId=?", new String[]{String.valueOf(sectionId)}, null);

            while (cursor.moveToNext()) {
                MCDownloadVideoNode rowNode = new MCDownloadVideoNode(mContext);
                rowNode.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
                rowNode.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
                rowNode.setCourseImageUrl(cursor.getString(cursor.getColumnIndex("courseImageUrl")));
                rowNode.setChapter_seq(cursor.getInt(cursor.getColumnIndex("chapter_seq")));
                rowNode.setSection_seq(cursor.getInt(cursor.getColumnIndex("section_seq")));
                rowNode.setSectionId(cursor.getString(cursor.getColumnIndex("sectionId")));
                rowNode.setSectionName(cursor.getString(cursor.getColumnIndex("sectionName")));
                rowNode.setResourceSection(cursor.getString(cursor.getColumnIndex("resourceSection")));
                rowNode.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                rowNode.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
                rowNode.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                rowNode.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downloadSize")));
                rowNode.setTaskId(cursor.getString(cursor.getColumnIndex("TASK_ID")));
                // The type column is read as a string and turned back into a node type by
                // MCDownloadNodeType.initWithString.
                rowNode.setNodeType(MCBaseDefine.MCDownloadNodeType.initWithString(
                        cursor.getString(cursor.getColumnIndex("type"))));
                nodes.add(rowNode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only the first matching row is returned; later rows are built and then dropped. If an
        // exception stops the loop, rows read before it still count.
        if (nodes.size() > 0) {
            node = nodes.get(0);
        }
        return node;
    }

    /**
     * 通过下载地址查询下载状态
     */
    public String getDownloadStuta(String downloadUrl) {
        Cursor cursor = null;
        // Stays -1 when no row has this URL or the query throws.
        int download_status = -1;
        try {
            cursor = mContext.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, "downloadUrl=?", new String[]{String.valueOf(downloadUrl)}, null);
            // Each row overwrites the status, so with several matching rows the last one read
            // wins.
            while (cursor.moveToNext()) {
                download_status = cursor.getInt(cursor.getColumnIndex("download_status"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is a one-key JSON object mapping the URL to its status; for example, no rows
        // for "u" gives {"u":-1}.
        return nodeToString(downloadUrl, download_status);
    }


    /**
     * If put throws JSONException, the exception is printed and the empty object's text "{}" is
     * returned.
     */
    private String nodeToString(String key, int status) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
