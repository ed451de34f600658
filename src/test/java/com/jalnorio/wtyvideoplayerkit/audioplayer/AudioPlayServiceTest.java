/*
 * Drives AudioPlayService the way page commands do: each state goes through the OnMusicListener
 * held on the Tools singleton. Four lists record what comes back: the service's state codes, its
 * time reports, and the state plus one map entry sent to the view and fragment callbacks. The
 * tests cover a downloaded item played from its file, a local file with seeks, skips, pause/play
 * and the study record uploaded on switching items, and ".json" URLs, which report a different
 * state sequence. The last test shows that creating a service replaces the listener on Tools,
 * which is why that test saves and restores it.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyvideoplayerkit.KitTest;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioPlayServiceTest extends KitTest {
    /**
     * These lists are copy-on-write because callbacks can arrive off the test thread, such as from
     * the real-time progress timer, while the test reads them.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final List<String> times = new CopyOnWriteArrayList<>();
    private final List<String> view = new CopyOnWriteArrayList<>();
    private final List<String> fragment = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        AudioPlayService.setCallBackState((code, msg) -> states.add(msg));
        // The code is the item id and msg the position in seconds, as the "a@30" check shows.
        AudioPlayService.setCallBackTime((code, msg) -> times.add(code + "@" + msg));
        // For a 120000 ms medium the view gets "Prepared 120", so the duration entry is in
        // seconds.
        Tools.getInstance().musicCallbackToView = (state, data) -> view.add(state + " " + data.get("duration"));
        Tools.getInstance().musicCallbackToFragment = (state, data) -> fragment.add(state + " " + data.get("index"));
    }

    @After
    public void stop() {
        // Stops playback after every test so that the service's static playing state and current
        // item do not leak into the next test.
        send(MusicPlayState.Stop, null, null);
        Tools.getInstance().musicCallbackToView = Tools.getInstance().musicCallbackToFragment = null;
    }

    private void send(MusicPlayState state, String key, String value) {
        Bundle data = new Bundle();
        // With a null key and value, as Stop, Paused and Playing send, the bundle holds one
        // null-keyed entry rather than being empty.
        data.putString(key, value);
        send(state, data);
    }

    private void send(MusicPlayState state, Bundle data) {
        Tools.getInstance().onMusicListener.changedState(state, data);
        // Every command is followed by play(0), so asserts run after the same settling step the
        // tests use elsewhere.
        play(0);
    }

    private void prepare(MusicPlayState state, String id, String url, int index) {
        AudioPlayBean.DataBean info = new AudioPlayBean.DataBean();
        info.setItemID(id);
        // The course id "course-" + id is what the study-record upload is later matched by, for
        // example "entity.courseId=course-a".
        info.setCourseID("course-" + id);
        info.setTitle("第" + id + "讲");
        info.setResourceURL(url);
        info.setAutoplay(true);
        Bundle data = new Bundle();
        // The item goes in as a Serializable under "INFO" and its list position under "index"; the
        // fragment callback reports that index, such as "Completed 1" for item b.
        data.putSerializable("INFO", info);
        data.putInt("index", index);
        send(state, data);
    }

    /** The service's progress timer updates the position once a second (real time). */
    private static void assertPosition(long seconds) throws InterruptedException {
        // await's result is ignored; the assertEquals then reports the actual position if the wait
        // ran out.
        await(() -> AudioPlayService.getPlayCurrentPostion() == seconds);
        assertEquals(seconds, AudioPlayService.getPlayCurrentPostion());
    }

    @Test
    public void aDownloadedItemPlaysFromTheDownloadedFile() throws Exception {
        String url = server.url("/m/d.mp3").toString();
        host.start("com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity",
                "{\"download_info\":'{\"title\":\"音频\",\"type\":\"audio\",\"resourceURL\":\"" + url + "\",\"id\":\"d1\",\"courseID\":\"c1\"}'}");
        ResDownloadManager downloads = ResDownloadManager.getInstanceManager(host.activity);
        // Waits until the download manager marks item d1 as downloaded under the empty first
        // argument.
        assertTrue(await(() -> downloads.isDownloaded("", "d1")));
        MCDownloadHelper helper = MCDownloadHelper.getInstance();
        // A 60 s medium is registered only for the downloaded file's path, so "Prepared 60" shows
        // the service played that file and not the URL.
        media(helper.getHttpFilePath(helper.getDownloadTaskById(downloads.getTaskNode("", "d1").getTaskId())), 60000);
        prepare(MusicPlayState.Preparing, "d1", url, 0);
        assertEquals("[Prepared 60]", view.toString());
    }

    @Test
    public void localFilePlaysSeeksAndRecordsWhenSwitchingItems() throws Exception {
        media(host.activity.getFilesDir() + "/a.mp3", 120000);
        media(server.url("/b.mp3").toString(), 120000);
        prepare(MusicPlayState.Preparing, "a", host.activity.getFilesDir() + "/a.mp3", 0);
        assertEquals("[Prepared 120]", view.toString());
        assertEquals("[Prepared null]", fragment.toString());
        // A local file gives a single state code 3 on prepare, while .json URLs give 3, 5, 5.
        assertEquals("[3]", states.toString());
        assertEquals("a", AudioPlayService.getCurrentPlayInfo().getItemID());
        assertTrue(AudioPlayService.getPlayStatus());
        assertEquals(120, AudioPlayService.getPlayDuration());

        play(30000);
        assertPosition(30);
        // A progress value of 0.5 is taken as a fraction of the 120 s duration and lands at 60 s;
        // the time report "a@30" keeps the position from before the seek.
        send(MusicPlayState.Seekbar, "progress", "0.5");
        assertPosition(60);
        assertTrue(times.toString(), times.contains("a@30"));
        // 90000 is taken as milliseconds: 90 s.
        send(MusicPlayState.Seekbar, "progress", "90000");
        assertPosition(90);
        // With time "undefined" the forward step is 15 s, so 90 becomes 105.
        send(MusicPlayState.Forward, "time", "undefined");
        assertPosition(105);
        // 200 is taken as seconds: 105 - 200 is clamped to 0 (as milliseconds it would have left
        // about 104 s).
        send(MusicPlayState.Rewind, "time", "200");
        assertPosition(0);
        send(MusicPlayState.Paused, null, null);
        assertFalse(AudioPlayService.getPlayStatus());
        send(MusicPlayState.Playing, null, null);
        assertTrue(AudioPlayService.getPlayStatus());
        play(20000);
        assertPosition(20);

        prepare(MusicPlayState.Next, "b", server.url("/b.mp3").toString(), 1);
        // Switching to b uploads course-a's record: total 00:02:00 and one segment, 0 to 20 s, the
        // stretch played since the rewind to 0.
        assertTrue(request("entity.courseId=course-a").contains("\"itemId\":\"a\",\"resourceTotalTime\":\"00:02:00\","
                + "\"studyRecords\":[{\"startTime\":\"00:00:00\",\"endTime\":\"00:00:20\"}]"));
        assertEquals("b", AudioPlayService.getItemID());
        play(60000);
        assertPosition(60);
        play(60000);
        assertEquals("Completed 1", fragment.get(fragment.size() - 1));
        // Each prepare gives 3 and b's completion gives 7.
        assertEquals("[3, 3, 7]", states.toString());
        // Completion of b must also send a request for course-b; its body is not checked.
        request("entity.courseId=course-b");
    }

    @Test
    public void jsonUrlPlaysThroughTheMediaEngine() throws Exception {
        media("http://media.test/j.json", 120000);
        prepare(MusicPlayState.Preparing, "j", "http://media.test/j.json", 0);
        // The .json path reports 5 twice after 3.
        assertEquals("[3, 5, 5]", states.toString());
        send(MusicPlayState.Speed, "speed", "1.5");
        send(MusicPlayState.Paused, null, null);
        // The Speed command does not stop the pause from reporting 6.
        assertEquals("6", states.get(states.size() - 1));
        send(MusicPlayState.Playing, null, null);
        assertEquals("5", states.get(states.size() - 1));
        play(30000);
        assertPosition(30);
        send(MusicPlayState.Rewind, "time", "undefined");
        // The default rewind step is also 15 s: 30 becomes 15.
        assertPosition(15);
        play(120000);
        assertEquals("7", states.get(states.size() - 1));
        // The completion data carries no duration entry, hence "null".
        assertTrue(view.contains("Completed null"));
    }

    @Test
    public void aSecondJsonItemReportsEachStateOnce() throws Exception {
        media("http://media.test/j.json", 120000);
        media("http://media.test/k.json", 60000);
        prepare(MusicPlayState.Preparing, "j", "http://media.test/j.json", 0);
        prepare(MusicPlayState.Next, "k", "http://media.test/k.json", 1);
        // Each item adds exactly 3, 5, 5, so the first item's player adds no states after the
        // switch.
        assertEquals("[3, 5, 5, 3, 5, 5]", states.toString());
    }

    @Test
    public void stopAndDestroyLeaveAPlayerThatNeverGotASourceAlone() {
        // ASSERT makes the shadow fail each call that a real MediaPlayer rejects in its state.
        OnMusicListener hostsService = Tools.getInstance().onMusicListener;
        // The test passes only if Stop and destroy throw nothing on a service whose player was
        // never given a source.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class).create().startCommand(0, 0);
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        send(MusicPlayState.Stop, null, null);
        service.destroy();
        // Puts back the listener saved before the new service replaced it, so tearDown's Stop and
        // later tests reach the host's service.
        Tools.getInstance().setOnMusicListener(hostsService);
    }
}
