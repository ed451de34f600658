/*
 * Loads download records from the download-info content provider and picks out the finished ones
 * for a DownLoadCenterActivity, which the constructor casts to. getAllDownloadCourse builds a
 * selection from the node type, reads one row per sectionId into video nodes in list, and then
 * either calls getDownLoadFinish or shows the empty view. getDownLoadFinish fills downLoadedList
 * from nodes that the shared MCDownloadQueue or the node itself reports as done, and
 * getInDownLoadList counts the remaining ones. deleteAll removes checked finished nodes from the
 * helper or the provider, from the queue, and from both lists.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.i.ControllerInterface;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.utils.LogToFile;

import java.util.ArrayList;
import java.util.List;

public class DownLoadListModel extends BaseModel {

	/**
	 * Every node from the last query; each load assigns a new list, so a reference taken earlier
	 * keeps the old contents.
	 */
	public List<MCDownloadVideoNode> list = new ArrayList<MCDownloadVideoNode>();
	/**
	 * Subset of list rebuilt by getDownLoadFinish; deleteAll picks its checked nodes from here.
	 */
	public List<MCDownloadVideoNode> downLoadedList = new ArrayList<MCDownloadVideoNode>();
	private List<MCDownloadVideoNode> downLoadingList = new ArrayList<MCDownloadVideoNode>();

	public DownLoadListModel(ControllerInterface activity) {
		super(activity);
		// Throws ClassCastException if the controller is not a DownLoadCenterActivity.
		this.activity = (DownLoadCenterActivity) activity;
	}

	private DownLoadCenterActivity activity;

	public void getAllDownloadCourse(MCBaseDefine.MCDownloadNodeType type, Context context) {

		// A null context leaves list as it was and triggers no view update.
		if (context == null) {
			return;
		}

		Cursor cursor = null;
		list = new ArrayList<MCDownloadVideoNode>();
		try {
			// "1=1" keeps the selection valid when type is null, so rows of every type are read.
			String where = "   1=1 ";
			if (type != null) {

				// The combined type becomes an OR over three type values through createSqlByType;
				// any other type matches its own value exactly.
				if (type == MCBaseDefine.MCDownloadNodeType.MC_SFP_AND_VIDEO_TYPE) {
					where = createSqlByType(type) + "  ";
				} else {
					where = "type='" + type.value() + "'  ";
				}
			}
			// Both branches end with "group by sectionId", so the provider returns one row per
			// section; site_code is only added for a non-empty id.
			String userSnssoId = "";
			if (!TextUtils.isEmpty(userSnssoId)) {
				where += " and site_code='" + userSnssoId + "' ";
				where += "  group by sectionId ";
			} else {
				where += "  group by sectionId ";
			}
			cursor = context.getContentResolver().query(
					DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
					DBCommon.DownloadColumns.projects, where, null, null);
			cursor.getCount();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MCDownloadVideoNode video = new MCDownloadVideoNode(context);
					video.setCourseId(cursor.getString(cursor
							.getColumnIndex("courseId")));
					video.setCourseName(cursor.getString(cursor
							.getColumnIndex("courseName")));
					video.setCourseImageUrl(cursor.getString(cursor
							.getColumnIndex("courseImageUrl")));
					video.setSectionId(cursor.getString(cursor
							.getColumnIndex("sectionId")));
					video.setSectionName(cursor.getString(cursor
							.getColumnIndex("sectionName")));
					video.setNodeType(MCBaseDefine.MCDownloadNodeType
							.initWithString(cursor.getString(cursor
									.getColumnIndex("type"))));
					video.setLocalPath(cursor.getString(cursor
							.getColumnIndex("localPath")));
					video.setTaskId(cursor.getString(cursor
							.getColumnIndex("TASK_ID")));
					video.setFilename(cursor.getString(cursor
							.getColumnIndex("filename")));
					video.setLocalPath(cursor.getString(cursor
							.getColumnIndex("localPath")));
					video.setFileSize(cursor.getLong(cursor
							.getColumnIndex("fileSize")));
					video.setDownloadSize(cursor.getLong(cursor
							.getColumnIndex("downloadSize")));
					video.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
					video.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
					video.setDownload_status(cursor.getInt(cursor
							.getColumnIndex("download_status")));
					list.add(video);

				}
			}
		} catch (Exception ex) {
			// After an error the network-error view is shown; if a cursor was already open, rows
			// read before the failure stay in list and still go through the size check below.
			ex.printStackTrace();
			activity.netErrorUpdateView();
			if (cursor == null) {
				return;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// For example, 3 rows lead to getDownLoadFinish, while 0 rows show the empty view.
		if (list.size() > 0) {
			getDownLoadFinish();
		}else{
			activity.emptyUpdateView();
		}

	}

	/**
	 * Only the combined type reaches the first branch from getAllDownloadCourse; any other type
	 * yields an SFP-only condition.
	 */
	private String createSqlByType(MCBaseDefine.MCDownloadNodeType type) {

		if (type == MCBaseDefine.MCDownloadNodeType.MC_SFP_AND_VIDEO_TYPE) {

			String sql = " ";

			sql = " (type='" + MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE.value()
					+ "' or type ="+" '"+MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE.value()+"' "+"or type ="+" '"+MCBaseDefine.MCDownloadNodeType.MC_SCORM_TYPE.value()+"') ";
			sql += " ";
			return sql;
		} else {
			String sql = " type='" + MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE.value()
					+ "' ";
			return sql;
		}

	}

	/**
	 * Each node's queue task is looked up by sectionId in the static mDownloadTasks map. A node
	 * counts as finished if the queue reports its task downloaded, or if the node itself reports
	 * the download over, in which case the queue is also told to complete the task. The contains
	 * check stops a node matching both tests from being added twice. The view is refreshed only
	 * when at least one node is finished.
	 */
	public void getDownLoadFinish() {
		downLoadedList = new ArrayList<MCDownloadVideoNode>();
		MCDownloadTask downloadTask = null;
		MCDownloadQueue mQueue = MCDownloadQueue.getInstance();
		for (MCDownloadVideoNode video : list) {

			downloadTask = MCDownloadQueue.mDownloadTasks.get(video.getSectionId());
			if (mQueue.isTaskDownloaded(downloadTask)) {
				downLoadedList.add(video);
			}

			if (video.isDownloadOver() && !downLoadedList.contains(video)) {
				downLoadedList.add(video);
				MCDownloadQueue.getInstance().completeTask(downloadTask);
			}

		}

		if (downLoadedList.size() > 0) {
			activity.updateView();
		}

	}

	/**
	 * Rebuilds downLoadingList from the unfinished nodes in list and returns its size; for
	 * example, 5 nodes with 2 over gives 3.
	 */
	public int getInDownLoadList() {
		downLoadingList = new ArrayList<MCDownloadVideoNode>();
		for (MCDownloadVideoNode video : list) {
			if (!video.isDownloadOver()) {
				if (!downLoadingList.contains(video)) {
					downLoadingList.add(video);
				}
			}
		}
		return downLoadingList.size();
	}

	/**
	 * Checked nodes are gathered first so that the lists are not changed while they are being
	 * iterated.
	 */
	public void deleteAll() {
		MCDownloadQueue mQueue = MCDownloadQueue.getInstance();

		List<MCDownloadVideoNode> tempList = new ArrayList<MCDownloadVideoNode>();
		for (MCDownloadVideoNode video : downLoadedList) {
			if (video.isChecked()) {
				tempList.add(video);
			}
		}
		for (MCDownloadVideoNode video : tempList) {
			try {
				DownloadTask downloadTask = MCDownloadHelper.getInstance()
						.getDownloadTaskById(video.getTaskId());
				// With no helper task for the task id, the provider rows are removed by sectionId;
				// otherwise the helper deletes the task.
				if(downloadTask==null){
					String where = "sectionId='"+video.getSectionId()+"'";
					activity.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, where, null);
				}else{
					MCDownloadHelper.getInstance().deleteTask(downloadTask);
				}
				mQueue.deleteTaskBySectionId(video.getSectionId());
			} catch (Exception ex) {
				// A failure is logged per node so that the rest are still processed, and the node
				// is still removed from both lists below.
				LogToFile.e("DownLoadListModel", ex.toString());
			}
		}
		downLoadedList.removeAll(tempList);
		list.removeAll(tempList);

		// Only an emptied list changes the view here; otherwise no refresh happens.
		if (list.size() == 0) {
			activity.emptyUpdateView();
		}

	}
}
