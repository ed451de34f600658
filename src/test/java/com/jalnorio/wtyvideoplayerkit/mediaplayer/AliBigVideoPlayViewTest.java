/*
 * Exercises AliBigVideoPlayView placed beside the host's web view: setData prepares and plays, and
 * the view reports state codes and whole-second times. The tests also check the title, the
 * learned-segment marks on the progress bar, seeking through the API and the seek bar, the play
 * button, full screen, completion and destroy. Other tests cover pause and resume when wifi drops
 * and returns, the overlay shown on a mobile network, learn time stored and committed per course,
 * and the upload of the previous item's segment when the item changes.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnorio.wtyvideoplayerkit.KitTest;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliBigVideoPlayViewTest extends KitTest {
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final List<String> times = new CopyOnWriteArrayList<>();

    private AliBigVideoPlayView open(boolean wifi, String... ids) {
        // The network type is set before the view exists, so setData already sees wifi or mobile;
        // only ids[0] is used.
        network(wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
        AliBigVideoPlayView view = new AliBigVideoPlayView(host.activity);
        ((ViewGroup) host.webView.getParent()).addView(view);
        view.setCallBackState((msg, state) -> states.add(state));
        view.setCallBackTime((current, seconds) -> times.add(seconds));
        setData(view, ids[0]);
        return view;
    }

    private void setData(AliBigVideoPlayView view, String id) {
        VideoItemModel item = new VideoItemModel();
        item.setId(id);
        item.setCourseID("c1");
        item.setTitle("第" + id + "节");
        item.setResourceUrl("http://media.test/v" + id + ".mp4");
        // Each item gets its own URL with a 600 s medium registered.
        media(item.getResourceUrl(), 600000);
        view.setData(item);
        host.settle();
    }

    private long learnTimeRows() {
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE; the count is read straight from the learntime
        // table.
        try (Cursor cursor = SQLiteDatabase.openDatabase(host.activity.getDatabasePath("learntime.db").getPath(), null, 0)
                .rawQuery("select count(*) from learntime", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void setDataPreparesAndPlaysReportingStatesTimeAndLearnedSegments() throws Exception {
        AliBigVideoPlayView view = open(true, "1");
        // On wifi, opening the view gives 3, 5 twice.
        assertEquals("[3, 5, 3, 5]", states.toString());
        assertTrue(view.isPlaying());
        assertEquals("第1节", ((TextView) host.activity.findViewById(R.id.ali_title)).getText().toString());
        assertTrue(await(() -> !((AnnProgress) view.findViewById(R.id.progress2)).showInfoList.isEmpty()));
        List<com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel> lines = ((AnnProgress) view.findViewById(R.id.progress2)).showInfoList;
        assertEquals(1, lines.size());
        // One mark from 10 to 60 on a 600 scale.
        assertEquals("10-60/600", lines.get(0).startIndex + "-" + lines.get(0).endIndex + "/" + lines.get(0).duration);

        play(4000);
        String now = String.valueOf(view.getCurrentPosition() / 1000);
        // The time callback carries whole seconds of the current position.
        assertTrue(times + " " + now, await(() -> times.contains(now)));
        view.pause();
        assertEquals("6", states.get(states.size() - 1));
        view.start(100000);
        play(0);
        assertEquals(100, view.getCurrentPosition() / 1000);
        view.seekTo(300000);
        play(1000);
        assertEquals(301, view.getCurrentPosition() / 1000);
        SeekBar bar = host.activity.findViewById(R.id.ali_seek);
        // The bar runs to 1000: 301 of 600 s is 501.67, truncated to 501.
        assertEquals(501, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        assertTrue(LearnRecordUtils.getInstance(host.activity).getAllLearnRecordByItemId("u1", "c1", "1").stream()
                .anyMatch(record -> record.getEndTime() == 300));
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        play(0);
        // Progress 100 of 1000 on a 600 s medium is 60 s.
        assertEquals(60, view.getCurrentPosition() / 1000);
        host.activity.findViewById(R.id.ali_play).performClick();
        // The play button toggles between pause (6) and play (5).
        assertEquals("6", states.get(states.size() - 1));
        host.activity.findViewById(R.id.ali_play).performClick();
        assertEquals("5", states.get(states.size() - 1));
        view.toggleFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());

        play(540000);
        // 540 s more from 60 s reaches the 600 s end, which reports 7.
        assertEquals("7", states.get(states.size() - 1));
        view.onDestroy();
        assertNull(host.activity.getFragmentManager().findFragmentById(R.id.jalnorio_ali_fragment));
    }

    private void dropAndRegainWifi() {
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network(type);
            host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Each change is announced with the connectivity broadcast and settled before the
            // next.
            play(0);
        }
    }

    @Test
    public void eachWifiReturnResumesWhereItsDropPaused() {
        AliBigVideoPlayView view = open(true, "1");
        play(40000);
        dropAndRegainWifi();
        play(20000);
        int position = view.getCurrentPosition();
        dropAndRegainWifi();
        // The second return resumes at the second drop's position, not the first one's.
        assertEquals(position / 1000, view.getCurrentPosition() / 1000);
        view.onDestroy();
    }

    @Test
    public void notOnWifiShowsOverlayUntilTapped() {
        AliBigVideoPlayView view = open(false, "1");
        View overlay = view.findViewById(R.id.rl_notWifiStatu);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // On mobile nothing is prepared until the overlay is tapped.
        assertTrue(states.isEmpty());
        overlay.performClick();
        host.settle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(view.isPlaying());
        view.onDestroy();
    }

    @Test
    public void learnTimeIsStoredAndCommittedPerCourse() throws Exception {
        AliBigVideoPlayView view = open(true, "1");
        VideoConfig.startTime = System.currentTimeMillis() - 90000;
        view.setLearnTimeDataToModel();
        view.setLearnTimeDataToModel();
        view.commitLearnTime();
        // Each call with a start 90 s back adds 9, so two calls give 18.
        assertTrue(request("learnTime").contains("entity.learnTime=18"));
        assertTrue(await(() -> learnTimeRows() == 0));
        VideoConfig.startTime = System.currentTimeMillis() - 90000;
        view.setLearnTimeDataToModel();
        view.commitLearnTime();
        // After the accepted commit the rows are gone, so only the new 9 is sent.
        assertTrue(request("learnTime").contains("entity.learnTime=9"));
        view.onDestroy();
    }

    @Test
    public void nextItemCommitsTheLearnedSegmentOfThePreviousOne() throws Exception {
        AliBigVideoPlayView view = open(true, "1");
        play(40000);
        setData(view, "2");
        // The "00:00:4" prefix accepts an end from 40 to 49 s of item 1 under course c1.
        assertTrue(request("{\"startTime\":\"00:00:00\",\"endTime\":\"00:00:4").contains("entity.courseId=c1"));
        view.onDestroy();
    }
}
