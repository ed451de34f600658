/*
 * Checks how learning segments are stored per login, course and item, and how they are uploaded.
 * Segments added through LearnRecordManager are posted by commitLearnRecords as entity.itemRecords
 * with HH:MM:SS times and each item's total time. Stored rows are deleted only when the server's
 * answer, set through commitAnswer, is "1". Other tests cover an open record, the fallback upload
 * URL, a two-item upload, and a query whose server records reach a callback.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnorio.wtyvideoplayerkit.KitTest;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.quantity.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LearnRecordTest extends KitTest {
    /**
     * Builds a segment for item i1 of course lr-c with a 600 s total, which shows in the upload as
     * "00:10:00".
     */
    private static MCSectionModel section(long start, long end) {
        MCSectionModel section = new MCSectionModel();
        section.setId("i1");
        section.setCourseId("lr-c");
        section.setStartTime(start);
        section.setEndTime(end);
        section.setTotalTime(600);
        return section;
    }

    private void commit(String answer, int rowsLeft) throws Exception {
        commitAnswer = answer;
        LearnRecordUtils.getInstance(host.activity).commitLearnRecords("u1", "lr-c");
        // Only the 5–65 s segment (00:00:05 to 00:01:05) appears; the zero-length 65–65 segment
        // adds neither an entry nor, as the row counts show, a row.
        assertTrue(request("entity.courseId=lr-c").contains("entity.itemRecords=[{\"itemId\":\"i1\",\"resourceTotalTime\":\"00:10:00\","
                + "\"studyRecords\":[{\"startTime\":\"00:00:05\",\"endTime\":\"00:01:05\"}]}]"));
        // With answer "0" the row count already equals 1 before the reply is handled, so without
        // this pause the await could pass too early.
        Thread.sleep(500);
        assertTrue(await(() -> LearnRecordUtils.getInstance(host.activity).getAllLearnRecordByCourseId("u1", "lr-c").size() == rowsLeft));
    }

    @Test
    public void segmentsAreStoredAndDeletedOnlyWhenTheServerAcceptsThem() throws Exception {
        LearnRecordManager.addLearnRecord(host.activity, section(5, 65));
        LearnRecordManager.addLearnRecord(host.activity, section(65, 65));
        // Answer "0" keeps the row, so the next commit resends the same body; answer "1" then
        // deletes it.
        commit("0", 1);
        commit("1", 0);
    }

    @Test
    public void anAcceptedUploadKeepsAnOpenRecordAndTheDatabaseStaysOpenAfterAnUpdate() throws Exception {
        MCLearnRecordModel open = new MCLearnRecordModel();
        open.setLoginId("u1");
        open.setCourseId("lr-c");
        open.setItemId("i1");
        open.setRecordId(7);
        open.setEndTime(80);
        LearnRecordUtils.getInstance(host.activity).addLearnRecord(open);
        LearnRecordUtils.getInstance(host.activity).updataLearnRecord(open);
        // Ending at 0 marks the record as open: the upload checked in commit leaves it out, and
        // the accepted answer leaves it as the one remaining row.
        LearnRecordUtils.getInstance(host.activity).setEndTimeByRecordId(7, 0);
        LearnRecordManager.addLearnRecord(host.activity, section(5, 65));
        commit("1", 1);
        // Removes the open row so that it does not change row counts in other tests on course
        // lr-c.
        LearnRecordUtils.getInstance(host.activity).deleteLearnRecord("u1", "lr-c");
    }

    @Test
    public void withNoConfiguredUrlTheUploadGoesToTheRequestConstant() throws Exception {
        String constant = RequestUrl.POST_VIDEO_LEARNRECORD_URL;
        // Points the constant at the configured URL, which the test server answers, so a request
        // arriving after learnRecordUrl is nulled shows that the constant is used; the constant is
        // static, hence the restore in finally.
        RequestUrl.POST_VIDEO_LEARNRECORD_URL = VideoConfig.learnRecordUrl;
        VideoConfig.learnRecordUrl = null;
        try {
            LearnRecordManager.addLearnRecord(host.activity, section(5, 65));
            commit("1", 0);
        } finally {
            RequestUrl.POST_VIDEO_LEARNRECORD_URL = constant;
        }
    }

    @Test
    public void eachItemOfAnUploadKeepsItsOwnTotalTime() throws Exception {
        MCSectionModel first = section(5, 65), other = section(70, 100);
        first.setCourseId("lr-2");
        other.setCourseId("lr-2");
        other.setId("i2");
        other.setTotalTime(300);
        LearnRecordManager.addLearnRecord(host.activity, first);
        LearnRecordManager.addLearnRecord(host.activity, other);
        LearnRecordUtils.getInstance(host.activity).commitLearnRecords("u1", "lr-2");
        String body = request("entity.courseId=lr-2");
        assertTrue(body, body.contains("{\"itemId\":\"i1\",\"resourceTotalTime\":\"00:10:00\""));
        // The items keep their own totals: i1 600 s gives "00:10:00" and i2 300 s gives
        // "00:05:00".
        assertTrue(body, body.contains("{\"itemId\":\"i2\",\"resourceTotalTime\":\"00:05:00\""));
    }

    @Test
    public void queryHandsTheServersRecordsToTheCallback() throws Exception {
        List<QueryLearnRecordModel.DataBean> got = new ArrayList<>();
        List<QueryLearnRecordModel.DataBean> list = LearnRecordManager.queryLearnRecordAli(host.activity, section(0, 0), got::addAll);
        // The query request carries item i1 and course lr-c, taken from the section.
        assertTrue(request("entity.itemId=i1").contains("entity.courseId=lr-c"));
        await(() -> !got.isEmpty());
        assertEquals(2, got.size());
        assertEquals("00:01:00", got.get(0).getEndTime());
        // The callback receives the same objects as the returned list, which is filled by the time
        // the callback runs.
        assertSame(list.get(1), got.get(1));
    }
}
