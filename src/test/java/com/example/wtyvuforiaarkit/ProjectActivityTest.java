/*
 * Checks ProjectActivity's two tabs. The first fragment in fl_main_content is a QR preview whose
 * decoded text appears as a toast. Clicking rb_vuforia adds a second fragment, hides the first and
 * shows the second, whose view is also a CaptureActivity.Preview.
 */
package com.example.wtyvuforiaarkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.example.wtyvuforiaarkit.zxing.android.CaptureActivity;
import com.example.wtyvuforiaarkit.zxing.android.QrFrames;
import com.jalnorio.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {
    @Test
    public void theQrTabScansAndTheVuforiaTabOpens() throws Exception {
        Host host = new Host(line -> { });
        ProjectActivity screen = (ProjectActivity) host.start(ProjectActivity.class.getName(), "{}");
        Fragment qr = screen.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        // QrFrames feeds the fragment's preview one frame encoding room-7.
        QrFrames.show((CaptureActivity.Preview) qr.getView(), "room-7");
        assertEquals("room-7", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rb_vuforia).performClick();
        host.settle();
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        // Exactly two fragments remain, so switching tabs hides the QR fragment rather than
        // removing it.
        assertEquals(2, tabs.size());
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());
        assertTrue(tabs.get(1).getView() instanceof CaptureActivity.Preview);
    }
}
