/*
 * Loads download records from the download-info content provider and keeps the unfinished ones for
 * a DownloadingActivity, which the constructor casts to. getDownloadingList runs the same
 * one-row-per-sectionId query into list, then getDownLoadFinish copies nodes that are not over
 * into downLoadingList and shows either the empty view or the updated view. getDownLoadedSize
 * totals downloaded bytes across list. deleteAll removes checked in-progress nodes from the helper
 * or the provider and from the queue. getDownloadingList must run before getDownLoadedSize or
 * deleteAll, because both lists start null.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.i.ControllerInterface;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadingActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;

import java.util.ArrayList;
import java.util.List;

public class DownloadingListModel extends BaseModel {

	/**
	 * Null until getDownloadingList runs; replaced by a new list on each load.
	 */
	public List<MCDownloadVideoNode> list;
	/**
	 * Subset of list rebuilt by getDownLoadFinish and pruned by deleteAll.
	 */
	public List<MCDownloadVideoNode> downLoadingList;
	private DownloadingActivity activity;
	private final MCDownloadQueue queue;

	public DownloadingListModel(ControllerInterface activity) {
		super(activity);
		this.activity = (DownloadingActivity) activity;
		queue = MCDownloadQueue.getInstance();
	}

	public void getDownloadingList(MCBaseDefine.MCDownloadNodeType type, Context context) {

		if (context == null) {
			return;
		}
		// A null context leaves both lists as they were and triggers no view update.
		Cursor cursor = null;
		list = new ArrayList<MCDownloadVideoNode>();
		try {
			// "1=1" keeps the selection valid when type is null, so every type is read.
			String where = "   1=1 ";
			if (type != null) {

				if (type == MCBaseDefine.MCDownloadNodeType.MC_SFP_AND_VIDEO_TYPE) {
					where = createSqlByType(type) + "  ";
				} else {
					where = "type='" + type.value() + "'  ";
				}
			}
			String userSnssoId = "";
			// Both branches append "group by sectionId", so the provider yields one row per
			// section.
			if (!TextUtils.isEmpty(userSnssoId)) {
				where += " and site_code='" + userSnssoId + "' ";
				where += "  group by sectionId ";
			} else {
				where += "  group by sectionId ";
			}
			cursor = context.getContentResolver().query(
					DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
					DBCommon.DownloadColumns.projects, where, null, null);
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
					video.setLocalPath(cursor.getString(cursor
							.getColumnIndex("localPath")));
					video.setDownloadUrl(cursor.getString(cursor
							.getColumnIndex("downloadUrl")));
					video.setDownload_status(cursor.getInt(cursor
							.getColumnIndex("download_status")));

					list.add(video);

				}
			}
		} catch (Exception ex) {
			// After an error the network-error view is shown; if a cursor was open, rows read so
			// far stay in list and still reach the size check.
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

		if (list.size() > 0) {
			getDownLoadFinish();
		} else {
			activity.emptyUpdateView();
		}

	}

	/**
	 * The combined type expands to an OR over three type values; any other type yields an SFP-only
	 * condition.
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
	 * Unlike the finished-list model, this always updates the view: for example, 4 nodes that are
	 * all over give an empty downLoadingList and the empty view. The contains check skips nodes
	 * equal to one already added.
	 */
	public void getDownLoadFinish() {
		downLoadingList = new ArrayList<MCDownloadVideoNode>();
		for (MCDownloadVideoNode video : list) {
			if (!video.isDownloadOver()) {

				if (!downLoadingList.contains(video)) {
					downLoadingList.add(video);
				}

			}
		}
		if (downLoadingList.size() == 0) {
			activity.emptyUpdateView();
		} else {
			activity.updateView();
		}
	}

	/**
	 * Sums downloadSize over every node in list, finished ones included; for example, 1000 and
	 * 2500 give 3500, and an empty list gives 0.
	 */
	public long getDownLoadedSize() {
		long downSize = 0;

		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				downSize += list.get(i).getDownloadSize();
			}

		} else {
			downSize = 0;
		}

		return downSize;

	}

	public void deleteAll() {

		MCDownloadQueue mQueue = MCDownloadQueue.getInstance();

		List<MCDownloadVideoNode> tempList = new ArrayList<MCDownloadVideoNode>();
		// Checked nodes are collected first so that downLoadingList is not modified during
		// iteration.
		for (MCDownloadVideoNode video : downLoadingList) {
			if (video.isChecked()) {
				tempList.add(video);
			}
		}
		for (MCDownloadVideoNode video : tempList) {
			try {
				DownloadTask downloadTask = MCDownloadHelper.getInstance()
						.getDownloadTaskById(video.getTaskId());
				// Without a helper task, the provider rows are deleted by sectionId.
				if (downloadTask != null) {
					MCDownloadHelper.getInstance().deleteTask(downloadTask);
				} else {
					activity.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
							"sectionId=?", new String[]{String.valueOf(video.getSectionId())});
				}
				// The queue entry is dropped by sectionId whichever branch removed the stored
				// record.
				mQueue.deleteTaskBySectionId(video.getSectionId());
			} catch (Exception ex) {
				// A failure only prints the trace, so the remaining nodes are still deleted and
				// the failed node still leaves downLoadingList.
				ex.printStackTrace();
			}
		}
		// Only downLoadingList is pruned; list keeps the nodes, so getDownLoadedSize still counts
		// them until the next load.
		this.downLoadingList.removeAll(tempList);

		// The empty view is shown only when no in-progress node remains; otherwise the view is not
		// refreshed here.
		if (downLoadingList.size() == 0) {
			activity.emptyUpdateView();
		}

	}

}
