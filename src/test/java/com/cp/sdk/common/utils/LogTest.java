/*
 * Checks Log.show's console line and Log.getProcessName by capturing System.out for each test.
 * CollectSDK.DEBUG is a static flag, so the teardown resets it to keep a test that turns it on
 * from leaking into others.
 */
package com.cp.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cp.sdk.common.CollectSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @Before
    public void captureOut() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOut() {
        System.setOut(console);
        CollectSDK.DEBUG = false;
    }

    @Test
    public void showPrintsTagProcessNameThreadAndMessage() throws Exception {
        // Gives the shadowed Process this JVM's real pid, so the expected name can be read from
        // /proc/self/cmdline; trim drops its trailing NUL.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/self/cmdline")), "UTF-8").trim();
        CollectSDK.DEBUG = true;
        Log.show("hello");
        // The colon after ThreadId is full-width and the match is exact, trailing newline
        // included.
        assertEquals(">>COMM>>" + cmdline + " --ThreadId：" + Thread.currentThread().getId() + "--hello\n",
                out.toString("UTF-8"));
    }

    @Test
    public void printsNothingOutsideDebugAndNullNameWhenUnreadable() {
        Log.show("hidden");
        assertEquals("", out.toString());
        // Pid 0 names no readable process, so getProcessName gives null.
        ShadowProcess.setPid(0);
        assertNull(Log.getProcessName());
    }
}
