/*
 * Saves learning records locally and queries the server for existing ones. addLearnRecord builds a
 * record from a section and the global login id, then hands it to the LearnRecordUtils singleton.
 * queryLearnRecordAli posts the section's course and item ids to the configured query URL and
 * delivers the parsed entries through the callback.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.Context;
import android.text.TextUtils;

import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学习记录：本地保存一段，查询服务器上的记录
 */
public class LearnRecordManager {
    /**
     * The recordId is left at its default of 0, and the login id comes from the global VideoConfig
     * rather than from the section.
     */
    public static void addLearnRecord(Context context, MCSectionModel section) {
        MCLearnRecordModel record = new MCLearnRecordModel();
        record.setLoginId(VideoConfig.loginId);
        record.setCourseId(section.getCourseId());
        record.setItemId(section.getId());
        record.setStartTime(section.getStartTime());
        record.setEndTime(section.getEndTime());
        record.setTotalTime(section.getTotalTime());
        LearnRecordUtils.getInstance(context).addLearnRecord(record);
    }

    /**
     * 返回的列表在服务器应答后才填入，并交给 callBack
     */
    public static List<QueryLearnRecordModel.DataBean> queryLearnRecordAli(Context context, MCSectionModel section,
                                                                            final AliJalnorioVideoView.RecordCallBack callBack) {
        final List<QueryLearnRecordModel.DataBean> records = new ArrayList<>();
        // With no query URL configured, the empty list is returned at once and callBack is never
        // invoked.
        if (TextUtils.isEmpty(VideoConfig.queryRecordUrl)) {
            return records;
        }
        Map<String, String> params = new HashMap<>();
        params.put("entity.courseId", section.getCourseId());
        params.put("entity.itemId", section.getId());
        HttpUtil.OkPost(VideoConfig.queryRecordUrl, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, so callBack is not called and the returned list
                // stays empty.
                LogUtil.e("LearnRecordManager", String.valueOf(e));
            }

            @Override
            public void onResponse(String response, int id) {
                QueryLearnRecordModel model = (QueryLearnRecordModel) DataFactory.getInstanceByJson(QueryLearnRecordModel.class, response);
                // The callback fires only when parsing yields a model with a non-null data list,
                // and a parsed empty list still triggers it with no entries.
                if (model != null && model.getData() != null) {
                    records.addAll(model.getData());
                    callBack.getRecord(records);
                }
            }
        });
        return records;
    }
}
