/*
 * Robolectric tests that drive the download detail, offline centre and downloading screens against
 * a MockWebServer, then check the outcome through the download content provider, the files on disk
 * and the lines the Host reports. Each test opens screens through the shared Host and serves file
 * bytes from the shared server. It waits on asynchronous work with await, which also runs the main
 * looper. The static request-header lists and the server are reset after every test. The static
 * MCDownloadQueue map and the MCDownloadHelper singleton are read directly to get task ids and
 * states. The helpers row, update and rows write to and count the download table without going
 * through a download.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.download.DownloadState;
import com.jalnorio.example.Host;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.widget.SlideLayout;
import com.jalnorio.webkit.wtymainframekit.i.UZModuleListener;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Collects every line the Host reports; tests look in it for "started: ..." entries to see
     * which intent or activity was launched.
     */
    final List<String> lines = new ArrayList<>();
    /**
     * Each test either sets a dispatcher or enqueues a response before opening a screen; the
     * server is shut down in tearDown.
     */
    final MockWebServer server = new MockWebServer();
    Host host;

    @Before
    public void setUp() throws Exception {
        // Host sends its output to lines, so a test can clear the list and then index into it.
        host = new Host(lines::add);
    }

    @After
    public void tearDown() throws Exception {
        // The header lists are static, so without this reset the X-Token set by one test would
        // also be sent in later tests.
        JalnorioIsHeader.header_key_list = null;
        JalnorioIsHeader.header_value_list = null;
        server.shutdown();
    }

    /**
     * Replaces the active network so the download code sees a connected network of the given type;
     * tests pass TYPE_MOBILE to get the off-wifi behaviour, and must call it before opening the
     * screen.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls up to 400 times with a 25 ms sleep, which is about 10 s in all, and idles the main
     * looper on each pass so UI updates posted from download threads run; the final assert fails
     * the test if the condition never became true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts the detail activity with a download_info value that is a single-quoted JSON string.
     * It holds the title, which is always 讲义, the type, a resourceURL on the mock server, the id,
     * and courseID c1. The fixed title is why every download a test starts is listed as 讲义.
     */
    Activity open(String id, String type, String path) throws Exception {
        return host.start("com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity",
                "{\"download_info\":'{\"title\":\"讲义\",\"type\":\"" + type + "\",\"resourceURL\":\"" + server.url(path)
                        + "\",\"id\":\"" + id + "\",\"courseID\":\"c1\"}'}");
    }

    @Test
    public void downloadsWithProgressPauseAndResumeThenWritesTheRowAndOpensTheFile() throws Exception {
        // The file is 40000 bytes of 7 with a final 9, so a resume that skips or repeats bytes
        // changes the content and the array compare at the end fails; 40000/1024 = 39.0625 is
        // shown as 39.06K.
        byte[] data = new byte[40000];
        Arrays.fill(data, (byte) 7);
        data[39999] = 9;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A header such as "bytes=12000-" has its non-digits stripped, giving offset
                // 12000, and the reply is a 206 carrying the remaining 28000 bytes; with no Range
                // header the whole file comes back with a 200.
                String range = request.getHeader("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The throttle sends 4000 bytes per 100 ms, so the full file takes about a second,
                // which leaves time to pause part-way.
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(data, from, data.length - from)).throttleBody(4000, 100, TimeUnit.MILLISECONDS);
            }
        });
        // These lists supply extra request headers; the first recorded request is later checked
        // for X-Token: t1.
        JalnorioIsHeader.header_key_list = new ArrayList<>(Arrays.asList("X-Token"));
        JalnorioIsHeader.header_value_list = new ArrayList<>(Arrays.asList("t1"));
        Activity detail = open("r1", "doc", "/f/a.pdf");
        // Waits until the status text shows a partial size out of a 39.06K total, which means
        // bytes have arrived.
        await(() -> text(detail, R.id.tv_download_size).matches("下载中\\.\\.\\.\\(.+/39\\.06K\\)"));
        assertTrue(((ProgressBar) detail.findViewById(R.id.progressbar)).getProgress() > 0);

        // The test expects this click to pause, after which the function button offers to continue
        // and shows the full size.
        detail.findViewById(R.id.iv_download_delete).performClick();
        await(() -> text(detail, R.id.tv_function).equals("继续下载(39.06K)"));
        detail.findViewById(R.id.ib_function).performClick();
        // The activity finishes itself once the resumed download is complete.
        await(detail::isFinishing);
        host.settle();

        assertEquals("t1", server.takeRequest().getHeader("X-Token"));
        // The second request must ask for a nonzero starting offset, which proves the download
        // resumed instead of starting again.
        assertTrue(server.takeRequest().getHeader("Range").matches("bytes=[1-9]\\d*-"));
        try (Cursor row = detail.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, "sectionId='r1'", null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Status 4 is the value the finished download writes; the row helper inserts the same
            // value for ready-made finished rows.
            assertEquals(4, row.getInt(row.getColumnIndex("download_status")));
            assertEquals("讲义", row.getString(row.getColumnIndex("filename")));
            assertEquals(40000, row.getLong(row.getColumnIndex("fileSize")));
            assertEquals(40000, row.getLong(row.getColumnIndex("downloadSize")));
            assertNotNull(row.getString(row.getColumnIndex("TASK_ID")));
            String path = row.getString(row.getColumnIndex("localPath"));
            assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
            // The open intent uses a file-provider URI built from the row's task id and the file
            // name, with the pdf MIME type.
            assertTrue(lines.toString(), lines.contains("started: android.intent.action.VIEW content://com.jalnorio.webkit.wtymainframekit.fileprovider/download/"
                    + row.getString(row.getColumnIndex("TASK_ID")) + "/a.pdf application/pdf"));
        }
    }

    @Test
    public void offWifiTheSwitchesDecideWhetherItDownloads() throws Exception {
        // A mobile network makes the detail screen pause the download as soon as it opens.
        network(ConnectivityManager.TYPE_MOBILE);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("hello");
            }
        });
        Activity detail = open("r2", "other", "/f/b.txt");
        assertEquals("非WIFI环境，已自动为您暂停", text(detail, R.id.tv_download_size));
        detail.findViewById(R.id.iv_download_delete).performClick();
        host.settle();
        assertEquals("继续下载", text(detail, R.id.tv_function));

        // With wifiswitch unset, pressing the button only shows the wifi-only toast and does not
        // download.
        detail.findViewById(R.id.ib_function).performClick();
        assertEquals("当前设置仅在WIFI下缓存，如需更改请至“设置”", ShadowToast.getTextOfLatestToast());
        SharedPreferencesUtil.saveBooleanData(detail, "wifiswitch", true);
        // Once wifiswitch is saved as true, the same button shows a dialog instead of the toast.
        detail.findViewById(R.id.ib_function).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // Confirming the dialog stores continue_switch as 2 but still sends no request; only the
        // next press starts the download.
        assertEquals(2, SharedPreferencesUtil.getIntData(detail, "continue_switch", 0));
        assertEquals(0, server.getRequestCount());

        detail.findViewById(R.id.ib_function).performClick();
        await(detail::isFinishing);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailedDownloadSaysSoAndIsRetriedWithoutASecondTask() throws Exception {
        // the file is missing until the first attempt has failed (the detail screen may start it twice)
        AtomicBoolean present = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return present.get() ? new MockResponse().setBody("ok") : new MockResponse().setResponseCode(404);
            }
        });
        Activity detail = open("r3", "doc", "/f/c.doc");
        await(() -> text(detail, R.id.tv_download_size).equals("文件下载失败，请稍后重试"));
        // The task id is taken from the static queue map, which is keyed by the id passed to open.
        String taskId = MCDownloadQueue.mDownloadTasks.get("r3").getNode().getTaskId();
        assertEquals(DownloadState.Failed, MCDownloadHelper.getInstance().getDownloadTaskById(taskId).getState());
        detail.finish();
        present.set(true);

        // Reopening the same id must reuse the failed task: the queue keeps one entry and the
        // table keeps one row for r3.
        open("r3", "doc", "/f/c.doc");
        await(() -> MCDownloadHelper.getInstance().getDownloadTaskById(taskId).getState() == DownloadState.Completed);
        assertEquals(1, MCDownloadQueue.mDownloadTasks.size());
        try (Cursor rows = detail.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, "sectionId='r3'", null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void anArZipIsUnzippedIntoBasePathAndOpenedThroughTheArKit() throws Exception {
        // Builds an in-memory zip with a single entry, pack/model.txt, and serves it as the AR
        // package.
        Buffer zip = new Buffer();
        try (ZipOutputStream out = new ZipOutputStream(zip.outputStream())) {
            out.putNextEntry(new ZipEntry("pack/model.txt"));
            out.write("m".getBytes());
        }
        server.enqueue(new MockResponse().setBody(zip));
        List<String> scripts = new ArrayList<>();
        // Each controller callback is recorded as its code followed by its param string, so the
        // first entry starts with 10100 and then the script.
        Tools.getInstance().setUZModuleListener(new UZModuleListener() {
            @Override
            public void onController(int code, Bundle bundle) {
                scripts.add(code + bundle.getString("param"));
            }

            @Override
            public void onKeyback() {
            }
        });
        open("r4", "wsl-ar", "/ar/pack.zip");
        await(() -> scripts.size() == 1);
        // The entry path inside the zip is kept when it is extracted under BASE_PATH.
        assertTrue(new File(DownloadDetailActivity.BASE_PATH, "pack/model.txt").exists());
        assertTrue(scripts.get(0).startsWith("10100(function (p){var o=api.require(\"WTYVuforiaARKit\")"));
    }

    /**
     * Polls until the queue entry for the section has been given a task id, then returns that id.
     */
    static String taskId(String sectionId) throws InterruptedException {
        await(() -> MCDownloadQueue.mDownloadTasks.get(sectionId).getNode().getTaskId() != null);
        return MCDownloadQueue.mDownloadTasks.get(sectionId).getNode().getTaskId();
    }

    /**
     * Inserts a finished row without downloading anything. fileSize and downloadSize are both 5,
     * so the centre shows 5B. type picks the section: type 1 is listed under 视频 and type 9 under
     * AR.
     */
    static void row(String sectionId, int type, String name) {
        ContentValues values = new ContentValues();
        values.put("sectionId", sectionId);
        values.put("type", type);
        values.put("filename", name);
        values.put("courseImageUrl", "");
        values.put("fileSize", 5);
        values.put("downloadSize", 5);
        values.put("download_status", 4);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values);
    }

    static void update(String sectionId, String column, Object value) {
        ContentValues values = new ContentValues();
        // Every value is stored as its string form, so update("p1", "downloadSize", 0) stores "0";
        // a row changed this way is listed as unfinished by the downloading screen.
        values.put(column, String.valueOf(value));
        RuntimeEnvironment.getApplication().getContentResolver().update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values, "sectionId=?", new String[]{sectionId});
    }

    /**
     * Counts the rows that match a raw where clause; passing null counts every row.
     */
    static int rows(String where) {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, where, null, null)) {
            return rows.getCount();
        }
    }

    /**
     * Finds the first view on screen showing the text and climbs its parents to the enclosing
     * SlideLayout, which is the row a tap or swipe acts on.
     */
    static SlideLayout slide(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        View view = views.get(0);
        while (!(view instanceof SlideLayout)) {
            view = (View) view.getParent();
        }
        return (SlideLayout) view;
    }

    @Test
    public void theOfflineCentreListsOpensAndDeletesFinishedFiles() throws Exception {
        // The three-byte body "pdf" is why the finished document is listed as 3B.
        server.enqueue(new MockResponse().setBody("pdf"));
        open("d1", "doc", "/f/d.pdf");
        String docTask = taskId("d1");
        await(() -> MCDownloadHelper.getInstance().getDownloadTaskById(docTask).getState() == DownloadState.Completed);
        File docFile = new File(MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(docTask)));
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile this second download stays paused, which gives the "1 file downloading" header
        // while the other rows are finished.
        open("g1", "other", "/f/g.bin");
        row("v1", 1, "视频一");
        row("a1", 9, "模型");
        // The list is cleared so that the indices checked below count only from opening the
        // centre.
        lines.clear();

        host.call("WTYMainFrameKit", "openOfflineCenterKit", "{}");
        Activity centre = host.top();
        assertEquals(Arrays.asList("离线中心", "编辑", "1个文件正在下载", "视频", "视频一", "5B", "删除", "文档", "讲义", "3B", "删除", "AR", "模型", "5B", "删除"), host.screenTexts());
        slide(centre, "讲义").performClick();
        host.settle();
        // The second line recorded after clearing must be the VIEW intent for the finished
        // document.
        assertTrue(lines.toString(), lines.get(1).startsWith("started: android.intent.action.VIEW content://"));

        SlideLayout ar = slide(centre, "模型");
        ar.performClick();
        host.settle();
        assertTrue(lines.toString(), lines.get(lines.size() - 1).contains("o.loadAR(p)}).call(this, {\"itemID\":'a1'"));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The touch goes down at x=300 and moves and lifts at x=100, a 200 px drag to the left
            // that must leave the row open to show its delete button.
            ar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 100, 10, 0));
        }
        assertTrue(ar.isOpen());
        ar.findViewById(R.id.rl_delete).performClick();
        host.settle();
        assertTrue(host.screenTexts().toString(), !host.screenTexts().contains("模型"));

        centre.findViewById(R.id.edit_more).performClick();
        centre.findViewById(R.id.tv_allCheck).performClick();
        host.settle();
        // After the AR row is gone, select-all picks the two remaining finished rows, the video
        // and the document.
        assertEquals("删除(2)", text(centre, R.id.tv_delete));
        centre.findViewById(R.id.tv_delete).performClick();
        host.settle();
        assertTrue(!docFile.exists());
        try (Cursor rows = centre.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, null, null, null)) {
            // The one row left is the paused g1 download, which the finished list does not select.
            assertEquals(1, rows.getCount());
        }
        // Pressing this entry must launch the downloading screen, recorded as the fourth line
        // after clearing.
        centre.findViewById(R.id.tv_loading).performClick();
        host.settle();
        assertTrue(lines.toString(), lines.get(3).startsWith("started: com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadingActivity"));
    }

    @Test
    public void theDownloadingListDeletesTheSelectedUnfinishedFiles() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        open("g2", "other", "/f/g.bin");
        // The task stays paused on mobile, so the downloading list shows it at 0B/0B.
        String held = taskId("g2");
        Activity downloading = host.start("com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadingActivity", "{}");
        assertEquals(Arrays.asList("正在下载", "已下载 0B", "讲义", "0B/0B", "删除", "删除"), host.screenTexts());
        slide(downloading, "讲义").performClick();
        downloading.findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("正在下载", "没有正在下载的文件", "删除"), host.screenTexts());
        // Deleting it from the list must also remove the task from the helper, which then returns
        // null for its id.
        assertEquals(null, MCDownloadHelper.getInstance().getDownloadTaskById(held));
        try (Cursor rows = downloading.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void theLastFinishedRowOfTheCentreGoesWithItsHeader() throws Exception {
        MCDownloadHelper.getInstance();
        row("a1", 9, "模型");
        // Setting downloadSize to 0 makes p1 unfinished, so a1 is the only finished row and its AR
        // header must disappear with it.
        row("p1", 3, "半");
        update("p1", "downloadSize", 0);
        Activity centre = host.start("com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity", "{}");
        slide(centre, "模型").findViewById(R.id.rl_delete).performClick();
        host.settle();
        centre.findViewById(R.id.edit_more).performClick();
        host.settle();
        assertEquals(0, rows("sectionId='a1'"));
        assertTrue(host.screenTexts().toString(), !host.screenTexts().contains("AR"));
    }

    @Test
    public void theDownloadingListDeletesARowWhoseTaskTheServiceDoesNotKnow() throws Exception {
        MCDownloadHelper.getInstance();
        // This row has no task behind it in the helper, and deleting it must still clear the
        // table.
        row("p1", 3, "半");
        update("p1", "downloadSize", 0);
        Activity downloading = host.start("com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadingActivity", "{}");
        slide(downloading, "半").performClick();
        downloading.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, rows(null));
    }

    @Test
    public void anArPackageDownloadedUnderAnotherIdIsRecordedOnceForThisId() throws Exception {
        row("a1", 9, "模型");
        // a1 already records the same package URL; starting a2 must add exactly one row for a2.
        update("a1", "downloadUrl", server.url("/ar/p.zip"));
        open("a2", "wsl-ar", "/ar/p.zip").findViewById(R.id.ib_function).performClick();
        assertEquals(1, rows("sectionId='a2'"));
    }

    @Test
    public void aNodeSurvivesSerialization() throws Exception {
        // Writes the node with Java serialization and reads it back, checking that the section id
        // survives the round trip.
        MCDownloadVideoNode node = new MCDownloadVideoNode(host.activity);
        node.setSectionId("s1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(node);
        assertEquals("s1", ((MCDownloadVideoNode) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).getSectionId());
    }
}
