/*
 * Debug logging helper that prints to standard output only while CollectSDK.DEBUG is set. Each
 * message is prefixed with a fixed tag, the process name and the thread id.
 */
package com.cp.sdk.common.utils;

import com.cp.sdk.common.CollectSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 调试信息
 */
public class Log {
    private static final String tag=">>COMM>>";

    public static void show(String message) {
        if (CollectSDK.DEBUG)
        System.out.println(tag+getProcessName()+" --ThreadId："+Thread.currentThread().getId()+"--"+message);
    }
    public static String getProcessName() {
        try {
            // The process name is read from the kernel's cmdline file for this pid. trim strips
            // the trailing NUL padding, since NUL is below space.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String processName=reader.readLine().trim();
            reader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the log line shows "null" in place of the name.
            return null;
        }
    }
}
