/*
 * Stores video learning intervals per login, course and item in a local SQLite table "learnrecord"
 * and uploads them to a server. One shared instance opens the writable database once, and the
 * insert, update, delete and query methods run SQL on it directly. commitLearnRecords reads one
 * course's rows, groups the closed intervals by item id into a JSON list with times formatted by
 * secondForTime, posts it, and deletes the rows it sent when the reply carries a success code.
 * checkAndCommitLearnRecords runs that upload for each course id stored for a user. The static
 * time formatters use a buffer the constructor creates, so getInstance must have run before they
 * are called.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jalnorio.wtyvideoplayerkit.learnrecord.model.CommitLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCItemLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.quantity.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.jalnorio.wtyvideoplayerkit.utils.LogToFile;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 处理学习记录的工具类
 */
public class LearnRecordUtils {

    public static final String TAG = "LearnRecordUtils";

    /**
     * Kept from the first getInstance call; only commitLearnRecords uses it, to read the saved
     * upload URL from shared preferences.
     */
    private Context context;
    private static LearnRecordUtils instance;
    /**
     * Writable handle opened once in the constructor and reused by every query, update and delete,
     * including the delete inside the upload callback.
     */
    private SQLiteDatabase db;
    private LearnRecordOpenHelper mOpenHelper;
    /**
     * Shared by stringForTime and secondForTime; though static, it is only created in the
     * constructor, so those methods throw NullPointerException until an instance exists.
     */
    private static StringBuilder mFormatBuilder;
    private static java.util.Formatter mFormatter;

    /**
     * Lazily creates the single instance; later calls return it and ignore their context argument.
     */
    public static LearnRecordUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LearnRecordUtils(context);
        }
        return instance;
    }

    private LearnRecordUtils(Context mContext) {
        this.context = mContext;
        if (mOpenHelper == null) {
            mOpenHelper = new LearnRecordOpenHelper(mContext, 1);
        }
        if (db == null) {
            db = mOpenHelper.getWritableDatabase();
        }
        // Each construction replaces the shared buffer and formatter used by the static time
        // methods.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * 添加记录
     *
     * @param record
     */
    public void addLearnRecord(MCLearnRecordModel record) {
        // Intervals that are empty or reversed are not stored, e.g. start 120 with end 120 is
        // skipped, and so is start 0 with end 0.
        if (record.getStartTime() >= record.getEndTime()) {
            return;
        }
        LogUtil.e("RECC", record.getStartTime() + "");
        db.execSQL("insert into "
                        + "learnrecord" + " "
                        + "(loginid, courseid, itemid,recordid, starttime, endtime, totaltime) " +
                        "values(?,?,?,?,?,?,?)",
                new Object[]{record.getLoginId(), record.getCourseId(), record.getItemId(), record.getRecordId(), record.getStartTime(), record.getEndTime(), record.getTotalTime()});
    }

    /**
     * 根据课程ID 更新记录
     */
    public void updataLearnRecord(MCLearnRecordModel record) {
        ContentValues values = new ContentValues();
        values.put("starttime", record.getStartTime());
        values.put("endtime", record.getEndTime());
        // The filter is on course id alone, so every row of that course, for any login or item,
        // gets the same start and end.
        db.update("learnrecord", values, "courseid=?", new String[]{record.getCourseId()});
    }

    /**
     * 根据课程id和登录id 删除所对应的课程的所有
     *
     * @param loginId  登录账号ID
     * @param courseId 课程ID
     */
    public void deleteLearnRecord(String loginId, String courseId) {
        db.execSQL("delete from learnrecord where loginid=? and courseid=?", new Object[]{loginId, courseId});
    }

    /**
     * 根据records的id来删除某一个记录
     *
     * @param args 登录账号loginid和记录的id集合
     */
    public void deleteLearnRecordByRecordId(Object[] args) {
        StringBuffer buffer = new StringBuffer();
        // args[0] binds to loginid and each later element gets one placeholder, e.g. {"u1", 3, 7}
        // builds "... recordid in(?,?)".
        buffer.append("delete from learnrecord where loginid=? and recordid in(");
        for (int i = 1; i < args.length; i++) {
            if (i == args.length - 1) {
                buffer.append("?)");
            } else {
                buffer.append("?,");
            }
        }
        String sql = buffer.toString();
        Log.e(TAG, "删除记录sql语句==" + sql);
        db.execSQL(sql, args);
    }

    /**
     * 根据课程ID和item ID来查询和返回学习记录
     *
     * @param loginId 登录账号ID
     * @param courseId 课程ID
     * @param itemID   章节ID
     * @return 所查询到的学习记录，没有则为空列表
     */
    public List<MCLearnRecordModel> getAllLearnRecordByItemId(String loginId, String courseId, String itemID) {
        List<MCLearnRecordModel> records = new ArrayList<>();
        String sql = "select recordid,starttime,endtime,totaltime from learnrecord where loginid=? and courseid=? and itemid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{loginId, courseId, itemID});
        // Login, course and item come from the arguments, the other fields from the row; no
        // matching rows gives an empty list.
        while (cursor.moveToNext()) {
            MCLearnRecordModel record = new MCLearnRecordModel();
            record.setLoginId(loginId);
            record.setCourseId(courseId);
            record.setItemId(itemID);
            record.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            record.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            record.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            record.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * 根据课程ID来查询和返回学习记录
     *
     * @param loginId  登录账号ID
     * @param courseId 课程ID
     * @return 所查询到的学习记录
     */
    public List<MCLearnRecordModel> getAllLearnRecordByCourseId(String loginId, String courseId) {
        List<MCLearnRecordModel> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select itemid,recordid,starttime,endtime,totaltime from learnrecord where loginid=? and courseid=?";
            cursor = db.rawQuery(sql, new String[]{loginId, courseId});
            while (cursor.moveToNext()) {
                MCLearnRecordModel record = new MCLearnRecordModel();
                record.setLoginId(loginId);
                record.setCourseId(courseId);
                record.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
                record.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
                record.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
                record.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
                record.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
                records.add(record);
            }
        } catch (IllegalArgumentException e) {
            LogToFile.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * 根据登录ID来查询所有的课程id并返回
     * 为了提交某个用户的所有课程的学习记录
     *
     * @param mUserId 登录Id
     * @return 一个用户所有未上传的课程id
     */
    public List<String> getAllCourseIdByUserId(String mUserId) {
        List<String> courseids = new ArrayList<>();
        // Yields one entry per row, not per course, so a course with three rows appears three
        // times and checkAndCommitLearnRecords commits it three times.
        String sql = "select courseid from learnrecord where loginid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{mUserId});
        while (cursor.moveToNext()) {
            courseids.add(cursor.getString(cursor.getColumnIndex("courseid")));
        }
        cursor.close();
        return courseids;
    }


    /**
     * 查询所有记录
     *
     * @return
     */
    public List<MCLearnRecordModel> getAllLearnRecord() {
        List<MCLearnRecordModel> records = new ArrayList<MCLearnRecordModel>();
        // Columns are looked up by name, so the column order of select * does not matter.
        Cursor cursor = db.rawQuery("select * from learnrecord ", new String[]{});
        while (cursor.moveToNext()) {
            MCLearnRecordModel record = new MCLearnRecordModel();
            record.setLoginId(cursor.getString(cursor.getColumnIndex("loginid")));
            record.setCourseId(cursor.getString(cursor.getColumnIndex("courseid")));
            record.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            record.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            record.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            record.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            record.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            records.add(record);
        }
        cursor.close();
        return records;
    }

    public void setEndTimeByRecordId(int RecordId, long endTime) {
        // Matches on recordid only, across all logins and courses.
        String sql = "update learnrecord set endtime=? where recordid=?";
        db.execSQL(sql, new Object[]{endTime, RecordId});
    }

    public void setStartTimeAndEndTimeByRecordId(int RecordId, long startTime, long endTime) {
        String sql = "update learnrecord set starttime=?, endtime=? where recordid=?";
        db.execSQL(sql, new Object[]{startTime, endTime, RecordId});
    }

    /**
     * 根据recoreid来返回学习记录
     *
     * @param recordId 记录ID
     * @return 查到返回学习记录，否则返回未填充的记录对象
     */
    public MCLearnRecordModel getLearnRecordByRecoreId(int recordId) {
        MCLearnRecordModel record = new MCLearnRecordModel();
        String sql = "select loginid,courseid,itemid,starttime,endtime,totaltime from learnrecord where recordid=? ";
        Cursor cursor = db.rawQuery(sql, new String[]{recordId + ""});
        // If several rows share the id, the last one's values win; with none, the object stays as
        // created, without even its recordId set.
        while (cursor.moveToNext()) {
            record.setLoginId(cursor.getString(cursor.getColumnIndex("loginid")));
            record.setCourseId(cursor.getString(cursor.getColumnIndex("courseid")));
            record.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            record.setRecordId(recordId);
            record.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            record.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            record.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
        }
        cursor.close();
        return record;
    }

    /**
     * 根据课程Id和登录Id来查询并提交其学习记录
     *
     * @param loginId  登录ID
     * @param courseId 课程ID
     */
    public void commitLearnRecords(final String loginId, final String courseId) {
        // The saved "learnRecordUrl_" value is consulted only when the configured URL is empty and
        // the built-in constant does not start with "http"; an empty saved value ends the call,
        // otherwise it is copied into the configuration for the post below.
        if (TextUtils.isEmpty(VideoConfig.learnRecordUrl) && !RequestUrl.POST_VIDEO_LEARNRECORD_URL.startsWith("http")) {
            String  oldUrl = SharedPreferencesUtil.getStringData(context, "learnRecordUrl_", "");
            if (oldUrl.equals("")) {
                return;
            }else{
                VideoConfig.learnRecordUrl = SharedPreferencesUtil.getStringData(context, "learnRecordUrl_", "");
            }
        }
        List<MCLearnRecordModel> records = getAllLearnRecordByCourseId(loginId, courseId);
        if (records == null || records.size() == 0) {
            return;
        }
        List<String> itemids = new ArrayList<>();

        // Distinct item ids in order of first appearance; a null item id is kept as one entry
        // because contains accepts null.
        for (int i = 0; i < records.size(); i++) {
            if (!itemids.contains(records.get(i).getItemId())) {
                itemids.add(records.get(i).getItemId());
            }
        }

        List<MCItemLearnRecordModel> itemRecords = new ArrayList<>();
        for (int i = 0; i < itemids.size(); i++) {
            MCItemLearnRecordModel itemLearnRecord = new MCItemLearnRecordModel();
            itemLearnRecord.setItemId(itemids.get(i));
            for (int j = 0; j < records.size(); j++) {
                // Rows with end time 0 are still open: they are left out of the upload and, in the
                // callback, are not deleted.
                if (records.get(j).getEndTime() == 0) {
                    continue;
                }
                if (TextUtils.equals(records.get(j).getItemId(), itemids.get(i))) {
                    // secondForTime reads the stored values as seconds, so a start of 3725 is sent
                    // as "01:02:05".
                    itemLearnRecord.getStudyRecords().add(new MCItemLearnRecordModel.StudyRecordsBean
                            (secondForTime(records.get(j).getStartTime()), secondForTime(records.get(j).getEndTime())));
                }
                // When several rows of the item have a nonzero total, the last one read sets the
                // value.
                if (TextUtils.equals(records.get(j).getItemId(), itemids.get(i)) && records.get(j).getTotalTime() != 0) {
                    itemLearnRecord.setResourceTotalTime(secondForTime(records.get(j).getTotalTime()));
                }
            }
            // Items whose id is null or empty are not sent, yet their closed rows are still
            // deleted by the callback on success.
            if (!TextUtils.isEmpty(itemLearnRecord.getItemId()))
                itemRecords.add(itemLearnRecord);
        }
        String itemRecordsJson = DataFactory.objToJson(itemRecords);
        LogUtil.e(TAG, "commitLearnRecord: " + itemRecordsJson);
        Map<String, String> mapStr = new HashMap<String, String>();
        // Course id and the JSON array go as two form fields under the "entity." prefix.
        mapStr.put("entity.courseId", courseId);
        mapStr.put("entity.itemRecords", itemRecordsJson);
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failures only log the request id; the rows stay in the table for a later commit.
                LogUtil.d(TAG, String.valueOf(i));
            }

            @Override
            public void onResponse(String s, int i) {
                if (!TextUtils.isEmpty(s)) {
                    CommitLearnRecordModel commitLearnRecordModel = (CommitLearnRecordModel) DataFactory.getInstanceByJson
                            (CommitLearnRecordModel.class, s);
                    // An error code of "1" is treated as success. In that case the records read for
                    // this upload are deleted; open ones and those added since then stay.
                    if (commitLearnRecordModel != null &&
                            TextUtils.equals(commitLearnRecordModel.getErrorCode(), "1")) {
                        LogUtil.d(TAG, commitLearnRecordModel.getErrorMessage());
                        for (MCLearnRecordModel record : records) {
                            if (record.getEndTime() != 0) {
                                // "itemid is ?" rather than "=" lets a null item id still match;
                                // rows are matched by their values, not by recordid.
                                db.execSQL("delete from learnrecord where loginid=? and courseid=? and itemid is ? and starttime=? and endtime=?",
                                        new Object[]{loginId, courseId, record.getItemId(), record.getStartTime(), record.getEndTime()});
                            }
                        }
                    }
                }
            }
        };
        // The configured URL, possibly just restored from preferences, takes priority over the
        // built-in constant.
        if (!TextUtils.isEmpty(VideoConfig.learnRecordUrl)) {
            HttpUtil.OkPost(VideoConfig.learnRecordUrl, mapStr, callback);
        } else {
            HttpUtil.OkPost(RequestUrl.POST_VIDEO_LEARNRECORD_URL, mapStr, callback);
        }
    }

    /**
     * 查询某一个用户的所有课程的学习记录，并循环提交
     *
     * @param mUserId 登录ID
     */
    public void checkAndCommitLearnRecords(String mUserId) {
        Log.e(TAG, "checkAndCommitLearnRecords: ");
        // Duplicates in this list are not removed, so each course is committed once per stored
        // row.
        List<String> courseids = getAllCourseIdByUserId(mUserId);
        if (courseids == null || courseids.size() == 0) {
            Log.e(TAG, "checkAndCommitLearnRecords: 无未提交记录");
            return;
        }
        for (int i = 0; i < courseids.size(); i++) {
            commitLearnRecords(mUserId, courseids.get(i));
        }
    }

    public static String stringForTime(long timeMs) {
        // The cast applies before the division, so the long is narrowed to int first and only
        // values up to Integer.MAX_VALUE ms format correctly; e.g. 3,725,000 ms gives 3725 s, then
        // "01:02:05".
        int totalSeconds = (int) timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to the shared builder, so it must be cleared first; without this
        // each result would also contain all earlier ones.
        mFormatBuilder.setLength(0);
        // Only negative hours are changed here; hours are not wrapped at 24, e.g. 90,000 s gives
        // "25:00:00".
        if (hours <= 0) {
            hours = 0;
        }
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public static String secondForTime(long timeMs) {
        // Same layout as stringForTime, but the input is taken as seconds with no division, e.g.
        // 65 gives "00:01:05".
        int totalSeconds = (int) timeMs;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours <= 0) {
            hours = 0;
        }
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }
}
