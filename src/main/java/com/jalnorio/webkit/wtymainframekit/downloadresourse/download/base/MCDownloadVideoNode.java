/*
 * Models one downloadable course section as a node whose record lives in the download-info table
 * behind a content provider, keyed by sectionId. Callers fill the fields through setters, then
 * saveInitVideoNodeToDB replaces any existing row for the section with a fresh one. Later update
 * methods patch the status, local path, sizes or filename on that same row. deleteFileFromLocal
 * chooses how to remove rows and files on disk by node type. Every database call goes through the
 * Context passed to the constructor.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import static com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon.DownloadColumns;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCAnalyzeBackBlock;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCDownloadService;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCServiceResult;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.FileUtil;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class MCDownloadVideoNode extends MCDownloadNode implements
        Serializable {
    /**
     * Transient, so Java serialization does not carry the Context with the node.
     */
    private transient Context mContext;
    /**
     * Download task that release() cancels; release does nothing while this is null.
     */
    private MCDownloadTask task;
    public String taskId;
    private String courseImageUrl;
    private String courseName;
    private int chapter_seq;
    private int section_seq;
    private int download_status;
    private String localPath;
    private String wareXmlPath;
    private boolean isChecked=false;

    private String itemId;

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Absolute path of the downloaded file: written to the localPath column by
     * saveInitVideoNodeToDB and updateVideoNodeInDB, and the file removed by deleteFile.
     */
    public String filePath;

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getWareXmlPath() {
        return wareXmlPath;
    }

    public void setWareXmlPath(String wareXmlPath) {
        this.wareXmlPath = wareXmlPath;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The Context is kept because every insert, update, query and delete below uses its
     * ContentResolver.
     */
    public MCDownloadVideoNode(Context context) {
        super();
        mContext = context;
    }

    private static String TAG = "MCDownloadVideoNode";
    private static final int BUFFER_SIZE = 1024 * 80;

    @Override
    public void cancel() {


    }
    //删除课程及目录下的所有文件
    @Override
    public void deleteFileFromLocal() {

        // For SFP nodes the cleanup runs inside the service callback, so nothing is deleted until
        // the service calls back; result and array are not read. Rows are matched by
        // resourceSection rather than sectionId, so every row sharing that resource section is
        // removed.
        if (nodeType == MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE) {

            MCDownloadService service = new MCDownloadService();
            final String sectionId = getResourceSection();
            service.getSFPFilenameBySectionId(sectionId, new MCAnalyzeBackBlock() {

                @Override
                public void OnAnalyzeBackBlock(MCServiceResult result, List array) {
                    // The directory's contents are removed first, because File.delete succeeds on
                    // a directory only when it is empty.
                    File dir = new File(VideoConfig.BASE_DOWNLOAD_PATH + "/video/" + sectionId);
                    FileUtil.deleteAll(dir);
                    dir.delete();

                    // 删除数据库信息
                    ContentResolver cs = mContext.getContentResolver();
                    cs.delete(CONTENT_URI_DOWNLOADINFO, "resourceSection=?",
                            new String[]{String.valueOf(sectionId)});
                }
            }, mContext);
        } else if(nodeType == MCBaseDefine.MCDownloadNodeType.MC_WSL_TYPE){
            // For a zip download, this section's row is deleted first. The extracted directory is
            // then removed only if no other row still references the same downloadUrl, so an
            // archive shared by several sections stays on disk while any of them remains.
            if (getDownloadUrl().endsWith("zip")){
                // 删除数据库信息
                ContentResolver cs = mContext.getContentResolver();
                cs.delete(CONTENT_URI_DOWNLOADINFO, "sectionId=?",
                        new String[]{String.valueOf(getSectionId())});
                //删除文件及文件目录
                Cursor cursor = null;
                try {
                    // Example: a URL ending in /pkg/lesson.zip gives pathName "/lesson.zip", which
                    // keeps its leading slash, and dirName "/lesson". If nothing after the last
                    // slash contains a dot, lastIndexOf returns -1 and substring throws.
                    String pathName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    String dirName = pathName.substring(0, pathName.lastIndexOf("."));
                    String whereClause = " downloadUrl=?";

                    cursor = mContext.getContentResolver().query(CONTENT_URI_DOWNLOADINFO,
                            DownloadColumns.projects, whereClause, new String[]{downloadUrl}, null);
                    // A count of zero is meaningful only because this section's row was deleted
                    // just above; running the query first would always find at least this row.
                    if (cursor.getCount() == 0) {
                        FileUtil.deleteDir(VideoConfig.BASE_PATH_AR + "/" + dirName);
                    }

                } catch (Exception e) {
                    // Any failure, including the substring one, is only printed; the row deletion
                    // above has already happened and is not undone.
                    e.printStackTrace();
                } finally {

                    // The cursor is still null when the failure comes before the query, hence the
                    // check.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }else{
                // 删除数据库信息
                ContentResolver cs = mContext.getContentResolver();
                // For non-zip WSL nodes, the entry removed from BASE_PATH_AR is named by courseId,
                // not by filename.
                cs.delete(CONTENT_URI_DOWNLOADINFO, "sectionId=?",
                        new String[]{String.valueOf(getSectionId())});
                //删除文件及文件目录
                deleteFileByPathAndName(VideoConfig.BASE_PATH_AR, getCourseId());
            }
        }else {
            // 删除数据库信息
            ContentResolver cs = mContext.getContentResolver();
            // For all other types, the single file named by filename under BASE_DOWNLOAD_PATH is
            // removed.
            cs.delete(CONTENT_URI_DOWNLOADINFO, "sectionId=?",
                    new String[]{String.valueOf(getSectionId())});
            //删除文件及文件目录
            deleteFileByPathAndName(VideoConfig.BASE_DOWNLOAD_PATH, getFilename());
        }

    }

    /**
     * Removes the row by sectionId and then the file at filePath, whatever the node type. A null
     * filePath makes the File constructor throw NullPointerException, which the catch below
     * prints.
     */
    public void deleteFile() {

        // 删除数据库信息
        ContentResolver cs = mContext.getContentResolver();
        cs.delete(CONTENT_URI_DOWNLOADINFO, "sectionId=?",
                new String[]{String.valueOf(getSectionId())});
        try {
            // 删除文件
            File file = new File(filePath);
            if (!file.exists()) {
                LogUtil.d(TAG, " 删除文件：" + file.getAbsolutePath() + ", 不存在该文件！！！");
            } else {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除指定目录下的文件
    private void deleteFileByPathAndName(String path, String name) {
        try {
            // File.delete returns false on a non-empty directory and that result is ignored, so a
            // course directory with contents stays in place.
            File file = new File(path, name);
            if (!file.exists()) {
                LogUtil.d(TAG, " 删除文件：" + file.getAbsolutePath() + ", 不存在该文件！！！");
                return;
            } else {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public long download(MCDownloadTask task) throws Exception {
        return 0;
    }

    /**
     * Deleting before inserting keeps one row per sectionId. All fields should be set before this
     * call, because only the values present now are inserted and the later update methods patch
     * just a few columns.
     */
    public void saveInitVideoNodeToDB() {
        ContentResolver cs = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("courseId", getCourseId());
        values.put("courseName", getCourseName());
        values.put("courseImageUrl", getCourseImageUrl());
        values.put("chapter_seq", getChapter_seq());
        values.put("section_seq", getSection_seq());
        values.put("downloadUrl", getDownloadUrl());
        values.put("sectionName", getSectionName());
        values.put("sectionId", getSectionId());
        values.put("resourceSection", getResourceSection());
        values.put("type", getNodeType().value());
        values.put("fileSize", getFileSize());
        values.put("xmlPath", getWareXmlPath());
        values.put("itemId", getItemId());
        values.put("file_pic", filePicName);
        values.put("thumb", thumbName);

        values.put("localPath", filePath);
        values.put("filename", filename);
        // The new row always starts at status 1, whatever the in-memory download_status holds;
        // downloadSize is not written here.
        values.put("download_status", 1);
        cs.delete(CONTENT_URI_DOWNLOADINFO, "sectionId=?",
                new String[]{String.valueOf(getSectionId())});
        cs.insert(CONTENT_URI_DOWNLOADINFO, values);

    }

    /**
     * Writes only the given status to the row; the download_status field is not changed by this
     * method, and the log line prints that field.
     */
    public void updateStatusInDB(int status) {
        LogUtil.e("DwonloadASD", "download_status == " + download_status);
        ContentResolver cs = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        // Updates match by sectionId, so they change nothing until saveInitVideoNodeToDB has
        // created the row.
        cs.update(CONTENT_URI_DOWNLOADINFO, values, "sectionId=?", new String[]{String.valueOf(getSectionId())});
    }

    public void updateLoacalPathInDB(String localPath_) {
        ContentResolver cs = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("localPath", localPath_);
        cs.update(CONTENT_URI_DOWNLOADINFO, values, "sectionId=?", new String[]{String.valueOf(getSectionId())});
    }

    @Override
    public void updateDownloadSizeInDB() {
        // Writes both the progress and the total size, so the row keeps them in step.
        ContentResolver cs = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("downloadSize", getDownloadSize());
        values.put("fileSize", fileSize);
        cs.update(CONTENT_URI_DOWNLOADINFO, values, "sectionId=?", new String[]{String.valueOf(getSectionId())});
    }

    public void updateVideoNodeInDB() {
        ContentResolver cs = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        // SFP nodes store their sectionName in the filename column; other types store the filename
        // field.
        if (getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE)) {
            values.put("filename", getSectionName());
        } else {
            values.put("filename", filename);
        }
        /**
         * 保存视频绝对路径
         */
        values.put("localPath", filePath);
        values.put("type", getNodeType().value());
        values.put("fileSize", getFileSize());
        values.put("downloadSize", getDownloadSize());
        cs.update(CONTENT_URI_DOWNLOADINFO, values, "sectionId=?", new String[]{String.valueOf(getSectionId())});
    }

    public void setChapter_seq(int chapter_seq) {
        this.chapter_seq = chapter_seq;
    }

    /**
     * isDownloading is cleared only when there is a task to cancel; the true argument is passed on
     * to the task's cancel.
     */
    public void release() {
        if (task != null) {
            task.cancel(true);
            isDownloading = false;
        }
    }

    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseImageUrl(String courseImageUrl) {
        this.courseImageUrl = courseImageUrl;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSection_seq(int section_seq) {
        this.section_seq = section_seq;
    }


    public int getChapter_seq() {
        return chapter_seq;
    }


    public String getCourseImageUrl() {
        return courseImageUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    private String resourceSection;

    public String getResourceSection() {
        return resourceSection;
    }

    public void setResourceSection(String resourceSection) {
        this.resourceSection = resourceSection;
    }

    public int getSection_seq() {
        return section_seq;
    }

    public String task_id;
    public String thumbName;
    public String filePicName;
}
