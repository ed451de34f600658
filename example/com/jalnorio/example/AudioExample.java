package com.jalnorio.example;

import android.os.Bundle;

import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.audioplayer.MusicCallbackToView;
import com.jalnorio.wtyvideoplayerkit.audioplayer.MusicPlayState;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The caller's part of WTYVideoPlayerKit's audio: bash start.sh audio STATE 'JSON' [STATE 'JSON' ...].
 * Sends each command to AudioPlayService as a page does (Preparing, Next and Previous carry the item
 * under "INFO" and its "index"; the other keys go as they are), lets "wait" ms of playing pass, and
 * prints what comes back: view: STATE {data}, state: CODE, time: ITEM SECONDS.
 */
final class AudioExample {
    private AudioExample() {
    }

    static void run(Host host, String[] commands, Consumer<String> out) throws Exception {
        AtomicReference<String> lastTime = new AtomicReference<>();
        Tools.getInstance().musicCallbackToView = (state, data) -> {
            if (state != MusicCallbackToView.MusicPlayState.UpdateSeekbar) {
                out.accept("view: " + state + " " + Host.extras(data));
            }
        };
        AudioPlayService.setCallBackState((code, msg) -> out.accept("state: " + msg));
        AudioPlayService.setCallBackTime((item, seconds) -> {
            if (!(item + " " + seconds).equals(lastTime.getAndSet(item + " " + seconds))) {
                out.accept("time: " + item + " " + seconds);
            }
        });
        for (int i = 0; i < commands.length; i += 2) {
            MusicPlayState state = MusicPlayState.valueOf(commands[i]);
            JSONObject json = new JSONObject(i + 1 < commands.length ? commands[i + 1] : "{}");
            Bundle data = new Bundle();
            if (state == MusicPlayState.Preparing || state == MusicPlayState.Next || state == MusicPlayState.Previous) {
                AudioPlayBean.DataBean item = (AudioPlayBean.DataBean) DataFactory.getInstanceByJson(AudioPlayBean.DataBean.class, json.toString());
                if (json.has("duration")) {
                    Host.mediaLength(item.getResourceURL(), json.getInt("duration"));
                }
                data.putSerializable("INFO", item);
                data.putInt("index", json.optInt("index"));
            } else {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (json.get(key) instanceof Boolean) {
                        data.putBoolean(key, json.getBoolean(key));
                    } else {
                        data.putString(key, json.getString(key));
                    }
                }
            }
            Tools.getInstance().onMusicListener.changedState(state, data);
            host.pass(json.optLong("wait"));
        }
    }
}
