/*
 * Stores learning durations in a private learntime.db table, one row per insert, keyed by login
 * and course. commitLearnRecords sums a login and course pair's rows and posts the total with the
 * course id to learnRecordUrl. When the server answers errorCode "1", it deletes that pair's rows,
 * so only durations not yet accepted stay stored.
 */
package com.jalnorio.wtyvideoplayerkit.learntime;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.CommitLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learntime.model.LearnTimeModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 学习时长：本地保存，按课程合计后随学习记录地址上传，成功后删除
 */
public class DBManager {
    /**
     * The database opens when an instance is constructed and needs BaseConstants.mContext to be
     * set by then.
     */
    private final SQLiteDatabase db = new SQLiteOpenHelper(BaseConstants.mContext, "learntime.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table learntime (loginid varchar, courseid varchar, learntime long)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }.getWritableDatabase();

    public void insertTimeData(LearnTimeModel model) {
        // The learnTime string goes into a long column, so the later sum relies on SQLite
        // converting the stored values.
        db.execSQL("insert into learntime (loginid, courseid, learntime) values(?,?,?)",
                new Object[]{model.getLoginId(), model.getCourseId(), model.getLearnTime()});
    }

    public void commitLearnRecords(final String loginId, final String courseId) {
        // With no URL configured, nothing is read or sent and the rows stay in place.
        if (TextUtils.isEmpty(VideoConfig.learnRecordUrl)) {
            return;
        }
        // For example, rows holding 30, 45 and 25 give a count of 3 and a sum of 100, so
        // entity.learnTime is sent as "100".
        Cursor cursor = db.rawQuery("select count(*), sum(learntime) from learntime where loginid=? and courseid=?",
                new String[]{loginId, courseId});
        cursor.moveToFirst();
        long rows = cursor.getLong(0);
        long seconds = cursor.getLong(1);
        cursor.close();
        // With no rows for the pair, nothing is posted.
        if (rows == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the course id and the total are sent. The login id filters the rows but is not
        // posted.
        params.put("entity.courseId", courseId);
        params.put("entity.learnTime", String.valueOf(seconds));
        HttpUtil.OkPost(VideoConfig.learnRecordUrl, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e("DBManager", String.valueOf(e));
            }

            @Override
            public void onResponse(String response, int id) {
                CommitLearnRecordModel model = (CommitLearnRecordModel) DataFactory.getInstanceByJson(CommitLearnRecordModel.class, response);
                if (model != null && "1".equals(model.getErrorCode())) {
                    // The delete matches by login and course, so it removes every row for that
                    // pair present when the reply arrives, including rows added after the query.
                    db.execSQL("delete from learntime where loginid=? and courseid=?", new Object[]{loginId, courseId});
                }
            }
        });
    }
}
