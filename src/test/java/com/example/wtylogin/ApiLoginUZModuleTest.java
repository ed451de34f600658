package com.example.wtylogin;

import static org.junit.Assert.assertEquals;

import com.jalnorio.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiLoginUZModuleTest {
    @Test
    public void isWXInstalledAnswersFalseWithoutWeChat() {
        List<String> lines = new ArrayList<>();
        Host host = new Host(lines::add);
        host.call("WTYLogin", "isWXInstalled", "{}");
        assertEquals("[success: {\"installed\":false}]", lines.toString());
    }
}
