package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.Context;

import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;

import java.util.List;

/**
 * 学习记录
 */
public class LearnRecordManager {
    public static void addLearnRecord(Context context, MCSectionModel section) {
    }

    public static List<QueryLearnRecordModel.DataBean> queryLearnRecordAli(Context context, MCSectionModel section,
                                                                            AliJalnorioVideoView.RecordCallBack callBack) {
        return null;
    }
}
