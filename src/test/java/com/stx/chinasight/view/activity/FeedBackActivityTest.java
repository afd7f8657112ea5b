/*
 * Drives the feedback screen through its form: submit fills the two fields and taps send, and logs
 * reads back what the server recorded, so the assertions check what arrived at the server rather
 * than any reply. The first test expects the trimmed text to arrive and the screen to finish. The
 * second expects a blank contact to be refused on the device, and a stopped server to leave the
 * form open with nothing recorded.
 */
package com.stx.chinasight.view.activity;

import android.widget.EditText;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.server.ReplacementServer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends AppTestBase {

    /** The server's record of what it was sent (it has no API that reads feedback back). */
    private List<Map<?, ?>> logs() throws Exception {
        // Reads the server's private logs list by reflection and copies it while holding the
        // server's monitor, so a request being recorded at the same moment cannot change the list
        // mid-copy, and later writes do not show in the returned list.
        Field field = ReplacementServer.class.getDeclaredField("logs");
        field.setAccessible(true);
        synchronized (server) {
            return new ArrayList<>((List<Map<?, ?>>) field.get(server));
        }
    }

    private static FeedBackActivity submit(String content, String contact) {
        FeedBackActivity screen = open(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        ((EditText) screen.findViewById(R.id.et_contact)).setText(contact);
        click(screen, R.id.tx_submit);
        return screen;
    }

    @Test
    public void feedbackReachesTheServerAndClosesTheScreen() throws Exception {
        // Both values carry spaces at each end; the assertions below expect them trimmed before
        // they are sent.
        FeedBackActivity screen = submit(" Please add subtitles ", " me@example.com ");
        waitFor(screen::isFinishing);
        assertEquals("Thank you for your feedback", toast());
        assertTrue(screen.isFinishing());
        Map<?, ?> log = logs().get(0);
        assertEquals("feedback", log.get("log"));
        assertEquals("Please add subtitles", log.get("content"));
        assertEquals("me@example.com", log.get("contact"));
    }

    @Test
    public void missingContactOrNetworkKeepsTheForm() throws Exception {
        // A contact of only spaces counts as empty, so the send is refused on the device with a
        // toast and nothing reaches the server, which the empty log at the end confirms.
        FeedBackActivity screen = submit("Please add subtitles", "  ");
        assertEquals("请输入联系方式", toast());
        assertFalse(screen.isFinishing());

        server.stop();
        ((EditText) screen.findViewById(R.id.et_contact)).setText("me@example.com");
        click(screen, R.id.tx_submit);
        waitFor(() -> toast().startsWith("Network"));
        assertEquals("Network error, please try again", toast());
        assertFalse(screen.isFinishing());
        // logs() still works after stop because it reads the server object's field, not a request.
        assertTrue(logs().isEmpty());
    }
}
