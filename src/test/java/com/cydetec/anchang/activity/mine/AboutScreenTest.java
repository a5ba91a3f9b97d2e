/*
 * Starts an IM session and writes one log line. 上传日志 on the about screen must then report success
 * after the IM server has received the log files. The IM server is stopped in a finally block so a
 * failure does not leave it running.
 */
package com.cydetec.anchang.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.common.log.Logg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.im.ImServer;

/** 关于 (AboutActivity): 上传日志 sends the log files through the IM SDK to the IM server, which keeps them. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void uploadLogSendsTheLogsToTheImServer() throws Exception {
        // Feat14ImSession starts the IM server replacement for the given id and name; stop in the
        // finally block releases it.
        ImServer server = Feat14ImSession.start("1002", "李娜");
        try {
            Logg.getAndSwitchLogFiles(); // closes the log file an earlier test's application left open
            // Writes one line so there is log content to upload.
            Logg.i("AboutScreenTest", "a line to upload");
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            TextView upload = (TextView) about.findViewById(R.id.header_submit);
            assertEquals("上传日志", upload.getText().toString());
            upload.performClick();
            // The upload answers asynchronously, so the toast is awaited rather than read at once.
            assertEquals("上传成功", Feat14ImSession.await(Toasts::latest));
        } finally {
            Feat14ImSession.stop(server);
        }
    }
}
