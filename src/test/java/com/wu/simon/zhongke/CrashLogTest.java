/*
 * First installs a recording handler as the default. MyApplication.onCreate then installs its own
 * handler on top, and two worker threads are crashed one after the other. The log file must then
 * hold both exceptions in throw order, each after a dashed header line, and the recorder must have
 * received both. The earlier default handler is restored in finally, so later tests are not left
 * with these handlers.
 */
package com.wu.simon.zhongke;

import android.app.Application;
import android.os.Environment;

import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Crash log: MyApplication's handler appends each uncaught exception, under a dated line, to
 * Log/errorlog.txt in the image cache folder and passes it to the handler that was there before.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionsAreAppendedToErrorLogThenPassedOn() throws Exception {
        // Robolectric reports external storage as "removed", where the handler writes nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This is set before onCreate so that the recorder is the handler MyApplication's handler
        // finds already installed and passes exceptions to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            app.onCreate();
            for (final String message : new String[]{"first crash", "second crash"}) {
                Thread worker = new Thread(() -> {
                    throw new IllegalStateException(message);
                });
                worker.start();
                // Joining each worker before starting the next keeps the two log entries from
                // interleaving and fixes their order.
                worker.join();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The log sits under the image loader's cache directory for the application context.
        File log = new File(StorageUtils.getCacheDirectory(app), "Log/errorlog.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // (?s) lets .* span line breaks. Each entry must be twenty dashes, a date beginning with
        // three-letter day and month words, and twenty-one dashes before the exception line, with
        // first before second.
        assertTrue(text.matches("(?s)-{20}\\w{3} \\w{3} .*-{21}\\s+java.lang.IllegalStateException: first crash.*"
                + "-{20}\\w{3} \\w{3} .*-{21}\\s+java.lang.IllegalStateException: second crash.*"));
        assertEquals(2, passedOn.size());
        // Index 1 holding the second message shows the exceptions were passed on in the order they
        // were thrown.
        assertEquals("second crash", passedOn.get(1).getMessage());
    }
}
