package com.jalnorio.example;

import android.view.ViewGroup;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The caller's part of WTYVideoPlayerKit's video: bash start.sh video 'ITEM JSON' [...]. Puts an
 * AliBigVideoPlayView in the app's window (BaseConstants.mainActivity), calls setData with each
 * VideoItemModel in turn, lets "wait" ms of playing pass, and prints state: CODE and time: SECONDS.
 */
final class VideoExample {
    private VideoExample() {
    }

    static void run(Host host, String[] items, Consumer<String> out) throws Exception {
        AliBigVideoPlayView view = new AliBigVideoPlayView(BaseConstants.mainActivity);
        ((ViewGroup) host.webView.getParent()).addView(view);
        AtomicReference<String> lastTime = new AtomicReference<>();
        view.setCallBackState((msg, state) -> out.accept("state: " + state));
        view.setCallBackTime((current, seconds) -> {
            if (!seconds.equals(lastTime.getAndSet(seconds))) {
                out.accept("time: " + seconds);
            }
        });
        for (String itemJson : items) {
            JSONObject json = new JSONObject(itemJson);
            VideoItemModel item = (VideoItemModel) DataFactory.getInstanceByJson(VideoItemModel.class, json.toString());
            if (json.has("duration")) {
                Host.mediaLength(item.getResourceUrl(), json.getInt("duration"));
            }
            view.setData(item);
            host.pass(json.optLong("wait"));
        }
    }
}
