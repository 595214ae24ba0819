/*
 * Calls the app's CrashHandler directly with an exception, without crashing a thread. It checks
 * that exactly one crash log appears under external storage holding the message, and that the
 * generic error toast shows. The server and the app are started first so that the handler runs
 * inside a launched app.
 */
package com.caldenex.khxt.push;

import android.os.Environment;

import com.caldenex.base.util.CrashHandler;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void uncaughtCrashIsLoggedToAFileAndToasted() throws Exception {
        Host.ensureServer();
        new Host().launch();
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }
}
