/*
 * Drives the three-video module through the host's JavaScript-style calls and checks the views,
 * fragments and answer lines it produces. Players opened in non-full-screen mode are inserted as
 * siblings of the web view and found by type; full-screen players go on the activity's fragment
 * back stack. Several tests read shared static state (the tools listener, video and three-video
 * config, current thumbnail models), which setUp clears before each test. Answers are collected as
 * text lines, and expect compares the whole list produced by one call.
 */
package com.jalnorio.webkit.wtythreevideokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jalnorio.example.Host;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtythreevideokit.contants.ThreeVideoConfig;
import com.jalnorio.webkit.wtythreevideokit.play.SmThreeImagePlayerView;
import com.jalnorio.webkit.wtythreevideokit.play.SmThreeVideoPlayView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseFragment;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoImageBaseView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThumbsImageView;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiThreeVideoUZModuleTest {
    private static final String KIT = "WTYThreeVideoKit";
    /**
     * Left unclosed so each test can append more fields and the closing brace; seekTime is in
     * seconds, so '30' puts the main video at 30000 ms.
     */
    private static final String VIDEO = "{type:'video_video',screenMode:'non-fullScreen',id:'v1',courseID:'c1',"
            + "resourceAddress:{videoURL:'t.mp4',screenURL:'s.mp4',couldAddress:{}},seekTime:'30',autoplay:true";
    /**
     * Section times are in milliseconds and only the first section carries an image; there is no
     * autoplay field, so the player starts paused.
     */
    private static final String IMAGE = "{type:'video_image',screenMode:'non-fullScreen',id:'i1',videoURL:'t.mp4',resourceAddress:{},"
            + "sections:[{title:'A',time:0,image:'a.png'},{title:'B',time:30000},{title:'C',time:60000}]";
    private final List<String> lines = new ArrayList<>();
    private Host host;

    @Before
    public void setUp() {
        host = new Host(lines::add);
        Tools.getInstance().listener = null;
        VideoConfig.moduleContext = null;
        VideoConfig.learnRecordUrl = null;
        ThreeVideoConfig.SmThreeVideo = true;
    }

    /**
     * Scans the direct children of the web view's parent, where inserted players sit next to the
     * web view; it returns the first child of the type, or null when none is present.
     */
    private <T extends View> T find(Class<T> type) {
        ViewGroup window = (ViewGroup) host.webView.getParent();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (type.isInstance(window.getChildAt(i))) {
                return type.cast(window.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * The second video view of a player, the one that runs in step with the main video.
     */
    private static VideoView screen(View view) {
        return view.findViewById(R.id.vv_screen);
    }

    /**
     * Clears earlier lines first, so the assertion covers only the answers this one call produced,
     * in order.
     */
    private void expect(String method, String json, String answers) {
        lines.clear();
        host.call(KIT, method, json);
        assertEquals(answers, lines.toString());
    }

    @Test
    public void openPlayerInsertsTheVideoAndItsScreenPlayingInStep() {
        host.call(KIT, "openPlayer", VIDEO + ",rect:{x:10,y:40,h:300}}");
        SmThreeVideoPlayView view = find(SmThreeVideoPlayView.class);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The rect maps h to the height, y to the top margin and x to the left margin: 300, 40 and
        // 10.
        assertEquals("300 40 10", params.height + " " + params.topMargin + " " + params.leftMargin);
        ShadowVideoView main = shadowOf(view.getVideoView());
        ShadowVideoView screen = shadowOf(screen(view));
        assertEquals("t.mp4 s.mp4", main.getVideoPath() + " " + screen.getVideoPath());
        assertEquals(ShadowVideoView.START, main.getCurrentVideoState());
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        assertEquals(30000, view.getVideoView().getCurrentPosition());

        // Moving the second video away from the main one and settling pulls it back to the main
        // position of 30000 ms.
        screen(view).seekTo(5000);
        host.settle();
        assertEquals(30000, screen(view).getCurrentPosition());
    }

    @Test
    public void openPlayerVideoImageShowsSlidesInsteadOfAScreenVideo() {
        host.call(KIT, "openPlayer", IMAGE + "}");
        SmThreeImagePlayerView view = find(SmThreeImagePlayerView.class);
        // Without a rect the player gets a default height, which reads back as 210.
        assertEquals(210, view.getLayoutParams().height);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_screen).getVisibility());
        assertEquals(View.GONE, screen(view).getVisibility());
        assertEquals("t.mp4", shadowOf(view.getVideoView()).getVideoPath());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(view.getVideoView()).getCurrentVideoState());
    }

    @Test
    public void unknownTypeOrModeOpensNothing() {
        // An unknown type and an unknown screen mode ('half') each open nothing: the parent keeps
        // only the web view and no fragment is pushed.
        host.call(KIT, "openPlayer", "{type:'audio',screenMode:'non-fullScreen',resourceAddress:{}}");
        host.call(KIT, "openPlayer", "{type:'video_video',screenMode:'half',resourceAddress:{}}");
        assertEquals(1, ((ViewGroup) host.webView.getParent()).getChildCount());
        assertEquals(0, host.activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void playerCallsAnswerOncePerViewWithItsId() {
        host.call(KIT, "openPlayer", VIDEO + "}");
        host.call(KIT, "openPlayer", IMAGE + "}");
        VideoView video = find(SmThreeVideoPlayView.class).getVideoView();
        VideoView image = find(SmThreeImagePlayerView.class).getVideoView();
        // 600000 ms becomes a total time of 600 seconds; the image player's video is given no
        // duration and reports 0.
        shadowOf(video).setDuration(600000);
        // No event listener is registered yet, so pause itself produces no answer lines.
        expect("pause", "{}", "[]");
        // Each query answers once per open player, in the order they were opened, tagged with that
        // player's id.
        expect("getPlayState", "{}", "[success: {\"id\":\"v1\",\"playState\":\"pause\"}, success: {\"id\":\"i1\",\"playState\":\"pause\"}]");
        // seconds '90' is multiplied to 90000 ms, and the second video follows it.
        host.call(KIT, "seekTo", "{seconds:'90'}");
        assertEquals(90000, screen(find(SmThreeVideoPlayView.class)).getCurrentPosition());
        expect("getCurrentTime", "{}", "[success: {\"id\":\"v1\",\"currentTime\":90}, success: {\"id\":\"i1\",\"currentTime\":90}]");
        expect("getTotalTime", "{}", "[success: {\"id\":\"v1\",\"totalTime\":600}, success: {\"id\":\"i1\",\"totalTime\":0}]");
        host.call(KIT, "start", "{}");
        assertEquals(ShadowVideoView.START, shadowOf(image).getCurrentVideoState());
        host.call(KIT, "stop", "{}");
        // stop is checked as a pause with the position reset to 0.
        assertEquals("0 " + ShadowVideoView.PAUSE, video.getCurrentPosition() + " " + shadowOf(video).getCurrentVideoState());
        expect("isFullScreen", "{}", "[success: {\"id\":\"v1\",\"isFullScreen\":false}, success: {\"id\":\"i1\",\"isFullScreen\":false}]");
        host.call(KIT, "toggleFullScreen", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        host.call(KIT, "closePlayerKit", "{}");
        // closePlayerKit removes both players, leaving the web view alone in its parent.
        assertEquals(1, ((ViewGroup) host.webView.getParent()).getChildCount());
    }

    @Test
    public void listenersReportUntilClearedAndExitCodesAnswerTheCloseContext() {
        host.call(KIT, "openPlayer", VIDEO + "}");
        host.call(KIT, "playerEventListener", "{}");
        host.call(KIT, "currentTimeEventListener", "{}");
        // With the listeners registered, pause answers through the player-event context with the
        // state.
        expect("pause", "{}", "[success: {\"id\":\"v1\",\"state\":\"pause\"}]");
        lines.clear();
        host.call(KIT, "start", "{}");
        assertEquals("success: {\"id\":\"v1\",\"state\":\"play\"}", lines.get(0));
        // start gives two lines: the play state, then the current time as the string "30".
        assertEquals("success: {\"id\":\"v1\",\"currentTime\":\"30\"}", lines.get(1));
        host.call(KIT, "closeEventListener", "{}");
        // After closeEventListener the same pause produces nothing.
        expect("pause", "{}", "[]");
        lines.clear();
        // Two controller codes sent to the shared listener each answer once: the first with the
        // player's id, the second with an empty id.
        Tools.getInstance().listener.onController(30033, new Bundle());
        Tools.getInstance().listener.onController(30069, new Bundle());
        host.settle();
        assertEquals("[success: {\"id\":\"v1\"}, success: {\"id\":\"\"}]", lines.toString());
    }

    @Test
    public void controllerCodesReachTheModuleOfAReloadedPage() throws Exception {
        // The first module is cleaned and a second one opens a player on the same web view, as
        // after a page reload.
        host.call(KIT, "openPlayer", VIDEO + "}");
        ((ApiThreeVideoUZModule) host.module(KIT)).onClean();
        new ApiThreeVideoUZModule(host.webView).jsmethod_openPlayer(new UZModuleContext(host.webView, new JSONObject(VIDEO + "}")));
        // A controller code sent through the shared listener reaches the newer module, which
        // removes its player.
        Tools.getInstance().listener.onController(30001, new Bundle());
        assertNull(find(SmThreeVideoPlayView.class));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void showAndHideAnimateTheRectHeight() {
        host.call(KIT, "openPlayer", VIDEO + ",rect:{h:300},servers:['http://a']}");
        View view = find(SmThreeVideoPlayView.class);
        // time '100' is the length of the hide; afterwards the view is gone, its height is 0 and
        // the shared videoShow flag is false.
        host.call(KIT, "hide", "{time:'100'}");
        assertEquals(View.GONE + " 0 false", view.getVisibility() + " " + view.getLayoutParams().height + " " + VideoConfig.videoShow);
        // show restores the rect height of 300.
        host.call(KIT, "show", "{}");
        assertEquals(View.VISIBLE + " 300", view.getVisibility() + " " + view.getLayoutParams().height);
        host.call(KIT, "hide", "{}");
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void fullScreenPlayerShowsTheSectionsFollowsPlaybackAndJumpsOnATap() {
        // Dropping "non-" turns the screen mode into fullScreen, which pushes one fragment instead
        // of inserting a view.
        host.call(KIT, "openPlayer", VIDEO.replace("non-", "") + ",title:'Course',seekTime:'45',"
                + "sections:[{title:'A',time:0},{title:'B',time:30000},{title:'C',time:60000}]}");
        assertEquals(1, host.activity.getFragmentManager().getBackStackEntryCount());
        assertTrue(host.screenTexts().contains("Course"));
        host.activity.findViewById(R.id.tv_sections).performClick();
        host.settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The current section is the last one whose start is at or before the position: a seek in
        // the 30000 to 59999 ms range selects B.
        assertEquals("B", ThreeVideoBaseFragment.currentThumbModel.getTitle());
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        // Tapping item 2 (C, 60000 ms) seeks the full-screen video there and closes the popup.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.settle();
        assertEquals(60000, ThreeVideoBaseFragment.fm_video_screen.getVideoView().getCurrentPosition());
        assertTrue(!pop.isShowing());
        // The back button pops the full-screen fragment, leaving the back stack empty.
        host.activity.findViewById(R.id.tv_back).performClick();
        host.settle();
        assertEquals(0, host.activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void fullScreenImagePlayerListsItsSectionsAndAnswersExitWithTheImageViewId() {
        host.call(KIT, "openPlayer", IMAGE.replace("non-", "") + ",seekTime:'65',autoplay:true}");
        // Listeners are cleared here, so only the exit answer is counted below.
        host.call(KIT, "closeEventListener", "{}");
        host.activity.findViewById(R.id.tv_sections).performClick();
        host.settle();
        // seekTime '65' is 65000 ms, at or past C's 60000, so C is current.
        assertEquals("C", ThreeVideoImageBaseView.currentThumbModel.getTitle());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        // Item 0 starts at 0 ms, so the video seeks back to the start.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertEquals(0, ThreeVideoBaseView.fm_video_screen.getVideoView().getCurrentPosition());
        lines.clear();
        host.activity.findViewById(R.id.tv_back).performClick();
        host.settle();
        // Back from the image player answers with an empty id, and the asserted back stack still
        // holds one entry.
        assertEquals("[success: {\"id\":\"\"}]", lines.toString());
        assertEquals(1, host.activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void imageSectionListGivenDataAgainHoldsOneList() {
        ThumbsImageView list = new ThumbsImageView(host.activity, new ArrayList<>());
        // Giving the list new data must replace its child rather than add a second one.
        list.setData(new ArrayList<>());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void playerKitCommitsLearnRecordsOnHideSetPathAndClose() throws Exception {
        MockWebServer server = new MockWebServer();
        // Four replies are queued, one for each commit this test waits for: hide, setPathKit to
        // v2, completion and close.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\"}"));
        }
        host.call(KIT, "setRecord", "{learnRecordUrl:'" + server.url("/commit") + "'}");
        MCLearnRecordModel record = new MCLearnRecordModel();
        record.setLoginId(BaseConstants.LoginId);
        record.setCourseId("c1");
        record.setItemId("v0");
        // An end time of 20 seconds is sent as "00:00:20".
        record.setEndTime(20);
        LearnRecordUtils.getInstance(RuntimeEnvironment.getApplication()).addLearnRecord(record);
        host.call(KIT, "openPlayerKit", VIDEO + "}");
        SmThreeVideoPlayView view = find(SmThreeVideoPlayView.class);
        assertEquals("t.mp4", shadowOf(view.getVideoView()).getVideoPath());

        host.call(KIT, "hidePlayerKit", "{}");
        assertEquals(View.GONE, view.getVisibility());
        // The stored record is sent as a URL-encoded form, so the body is decoded before its
        // fields are checked.
        String body = URLDecoder.decode(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("entity.courseId=c1") && body.contains("\"itemId\":\"v0\"") && body.contains("\"00:00:20\""));
        host.call(KIT, "showPlayerKit", "{}");
        assertEquals(View.VISIBLE, view.getVisibility());

        host.call(KIT, "setPathKit", VIDEO.replace("v1", "v2") + "}");
        // Switching to item v2 commits again before the new id is taken.
        assertEquals("/commit", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("v2", view.getItemID());
        host.call(KIT, "seekToKit", "{seconds:'50'}");
        assertEquals(50000, view.getVideoView().getCurrentPosition());
        host.call(KIT, "pausePlayerKit", "{}");
        assertEquals(ShadowVideoView.PAUSE, shadowOf(view.getVideoView()).getCurrentVideoState());

        // Completion marks the commit status "complete" and sends one more commit.
        shadowOf(view.getVideoView()).getOnCompletionListener().onCompletion(null);
        host.settle();
        assertEquals("complete", ThreeVideoConfig.CommitStatus);
        assertEquals("/commit", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The next path switch resets the status to "default"; no request arrives within a second.
        host.call(KIT, "setPathKit", VIDEO.replace("v1", "v3") + "}");
        assertEquals("default", ThreeVideoConfig.CommitStatus);
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        host.call(KIT, "close", "{}");
        assertNull(find(SmThreeVideoPlayView.class));
        // close removes the player and sends the last commit.
        assertEquals("/commit", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        server.shutdown();
    }

    @Test
    public void playerKitWithoutCloudAddressKeepsTheItemsId() {
        // Without the couldAddress object the player still takes its id from the item, v1 and then
        // v2.
        String item = VIDEO.replace(",couldAddress:{}", "") + "}";
        host.call(KIT, "openPlayerKit", item);
        SmThreeVideoPlayView view = find(SmThreeVideoPlayView.class);
        assertEquals("v1", view.getItemID());
        host.call(KIT, "setPathKit", item.replace("v1", "v2"));
        assertEquals("v2", view.getItemID());
    }

    @Test
    public void broadcastCommandsDriveTheSmallVideoView() {
        host.call(KIT, "openPlayerKit", VIDEO + "}");
        SmThreeVideoPlayView view = find(SmThreeVideoPlayView.class);
        broadcast("hidePlayerKit");
        // The broadcast hide makes the view invisible and pauses it, unlike the hidePlayerKit
        // call, which sets it to gone.
        assertEquals(View.INVISIBLE + " " + ShadowVideoView.PAUSE, view.getVisibility() + " " + shadowOf(view.getVideoView()).getCurrentVideoState());
        broadcast("showPlayerKit");
        broadcast("start");
        assertEquals(View.VISIBLE + " " + ShadowVideoView.START, view.getVisibility() + " " + shadowOf(view.getVideoView()).getCurrentVideoState());
        broadcast("pause");
        assertEquals(ShadowVideoView.PAUSE, shadowOf(view.getVideoView()).getCurrentVideoState());
        broadcast("closePlayerKit");
        assertNull(find(SmThreeVideoPlayView.class));
    }

    /**
     * Sends the module's command broadcast with the method name as an extra, then settles so the
     * receiver runs before the assertions.
     */
    private void broadcast(String command) {
        host.activity.sendBroadcast(new Intent("module_method_broadcast").putExtra("MODULE_METHOD", command));
        host.settle();
    }
}
