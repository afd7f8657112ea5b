/*
 * Tests the comment screen for one video against the app server. It covers the header built from
 * the intent extras, comment rows with praise counts and nested replies, writing comments and
 * replies, praising and taking the praise back, and the login redirect when logged out. The
 * h2000dp qualifier makes the screen tall enough for every row to be laid out, so row() can reach
 * any row by position; one test shrinks the height to force view reuse. Two tests click inside
 * synchronized (server) and settle only after scrolling or destroying the screen. They check
 * answers that arrive after the row or the screen has changed.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class CommentActivityTest extends AppTestBase {

    /**
     * The server's own list of comments for the video, used to check what was stored.
     */
    private static JSONArray serverComments() throws Exception {
        return api("main/getVcVideoComment.do?videoId=v01&token=" + U1).getJSONArray("results");
    }

    private static CommentActivity openComments() {
        // commentNum 7 seeds the header count; each sent comment or reply raises it by one.
        Intent intent = new Intent(app(), CommentActivity.class)
                .putExtra("videoId", "v01").putExtra("videoName", "Great Wall")
                .putExtra("commentNum", 7).putExtra("bitmap", "/img/video/v01.jpg");
        return open(CommentActivity.class, intent);
    }

    /**
     * Finds a list row's view by position, so the row must already be laid out.
     */
    private static View row(CommentActivity activity, int position) {
        return row((ListView) activity.findViewById(R.id.list_view), position);
    }

    /**
     * Text of the reply line at index inside a row's reply container.
     */
    private static String reply(View row, int index) {
        return ((TextView) child(row, R.id.reply_main, index)).getText().toString();
    }

    /**
     * The tapped target sets what the text answers. The write bar makes a new comment, a comment's
     * text a reply to it, and a reply line a reply to that reply.
     */
    private static void write(CommentActivity activity, View target, String content) {
        click(target);
        ((EditText) activity.findViewById(R.id.edit_comment)).setText(content);
        click(activity, R.id.iv_submit);
    }

    @Test
    public void listsCommentsAndWritesCommentsAndReplies() throws Exception {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        assertEquals("Great Wall", text(activity, R.id.tx_name));
        assertEquals("7 comments", text(activity, R.id.tx_num));
        // Row 0 is the newest comment. Row 2 holds three replies: a plain "name: text" line, and
        // lines that name both the replier and the user replied to.
        assertEquals("Great documentary!", text(row(activity, 0), R.id.tx_content));
        View c1 = row(activity, 2);
        assertEquals("小明", text(c1, R.id.comment_name));
        assertEquals("2", text(c1, R.id.tx_praise));
        assertEquals("小红: 我也这么觉得", reply(c1, 0));
        assertEquals("小明回复小红: 下次一起去爬长城", reply(c1, 1));
        assertEquals("Lily回复小明: 算我一个", reply(c1, 2));

        // The new comment goes to the top, so every earlier row moves down one position.
        write(activity, activity.findViewById(R.id.write_comment), "Beautiful");
        assertEquals("8 comments", text(activity, R.id.tx_num));
        assertEquals("Beautiful", text(row(activity, 0), R.id.tx_content));

        // After that insert, the former row 2 is now row 3, which is where the next reply is
        // written.
        write(activity, row(activity, 2).findViewById(R.id.tx_content), "Thanks");
        assertEquals("9 comments", text(activity, R.id.tx_num));
        assertEquals("小明: Thanks", reply(row(activity, 2), 1));

        write(activity, child(row(activity, 3), R.id.reply_main, 0), "Sure");
        assertEquals("10 comments", text(activity, R.id.tx_num));
        // The server stores the reply to a reply with the reply it answers and the name of the
        // user answered.
        JSONArray replies = serverComments().getJSONObject(3).getJSONArray("listResReply");
        JSONObject last = replies.getJSONObject(replies.length() - 1);
        assertEquals("Sure", last.getString("contentReply"));
        assertEquals("r1", last.getString("belongVideoCommentReply"));
        assertEquals("小红", last.getString("userByReplyName"));
    }

    @Test
    public void loggedOutActionsOpenLogin() {
        CommentActivity activity = openComments();
        View c1 = row(activity, 2);
        // Each action that needs an account (new comment, reply, praise, reply to a reply) starts
        // login for result with request code 0x11.
        View[] targets = {activity.findViewById(R.id.write_comment), c1.findViewById(R.id.tx_content),
                c1.findViewById(R.id.priseView), child(c1, R.id.reply_main, 0)};
        ShadowActivity.IntentForResult started = null;
        for (View target : targets) {
            target.performClick();
            started = nextForResult(activity);
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(0x11, started.requestCode);
        }
        // None of those taps opened the input bar.
        assertEquals(View.GONE, activity.findViewById(R.id.edit_vg_lyt).getVisibility());

        // Back from login, the list reloads from the first page without doubling its rows.
        ListView list = activity.findViewById(R.id.list_view);
        int rows = list.getAdapter().getCount();
        loginAs("u1", "小明", U1);
        // Result code 1 comes back from login with the user now logged in.
        shadowOf(activity).receiveResult(started.intent, 1, null);
        settle();
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        click(activity, R.id.write_comment);
        click(activity, R.id.iv_submit);
        assertEquals("Please write something first", toast());
        // The server still holds three comments.
        assertEquals(3, serverComments().length());
    }

    @Test
    public void praiseAndTakeItBack() throws Exception {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        View c3 = row(activity, 0);
        // One tap raises the row's count, the server's count and isPraise to 1; a second tap takes
        // both counts back to 0, with no toast.
        click(c3.findViewById(R.id.priseView));
        assertEquals("1", text(c3, R.id.tx_praise));
        JSONObject onServer = serverComments().getJSONObject(0);
        assertEquals(1, onServer.getInt("praiseNum"));
        assertEquals(1, onServer.getInt("isPraise"));

        click(c3.findViewById(R.id.priseView));
        assertEquals("0", text(c3, R.id.tx_praise));
        assertEquals(0, serverComments().getJSONObject(0).getInt("praiseNum"));
        assertNull(toast());
    }

    @Test
    public void replyToAReplyShowsUnderItsMainComment() {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        // With no new top comment first, the comment that carries the replies is still row 2, and
        // the reply to its first reply becomes its fourth line.
        write(activity, child(row(activity, 2), R.id.reply_main, 0), "Sure");
        assertEquals("小明回复小红: Sure", reply(row(activity, 2), 3));
    }

    /**
     * At 470dp high only a few rows fit, so scrolling reuses row views.
     */
    @Test
    @Config(qualifiers = "h470dp")
    public void praiseAnsweredAfterTheRowWasReusedChangesThePraisedComment() throws Exception {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        ListView list = activity.findViewById(R.id.list_view);
        // The praise is sent while the server lock is held, and the scroll and settle run before
        // the lock is released, so the answer arrives after row 0's view shows the third comment.
        synchronized (server) {
            clickNow(row(activity, 0).findViewById(R.id.priseView));
            // Scrolling on reuses the first row's view for the third comment.
            list.scrollListBy(200);
            settle();
        }
        settle();
        // The praise still goes to the first comment, and the third keeps its count of 2.
        assertEquals("1", text(row(activity, 0), R.id.tx_praise));
        assertEquals("2", text(row(activity, 2), R.id.tx_praise));
        assertEquals(1, serverComments().getJSONObject(0).getInt("praiseNum"));
    }

    @Test
    public void leavingBeforeThePageOrTheNewCommentArrivesDoesNotCrash() throws Exception {
        loginAs("u1", "小明", U1);
        Intent intent = new Intent(app(), CommentActivity.class).putExtra("videoId", "v01");
        // First a screen is left before the answers arrive, then a second screen sends a comment
        // and is destroyed before its answer.
        leaveBeforeTheAnswers(CommentActivity.class, intent);
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        settle();
        synchronized (server) {
            clickNow(screen.get(), R.id.write_comment);
            ((EditText) screen.get().findViewById(R.id.edit_comment)).setText("Bye");
            clickNow(screen.get(), R.id.iv_submit);
            // 200 virtual ms let posted UI work run while the comment's answer is held back; then
            // the screen is destroyed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen.pause().stop().destroy();
        }
        settle();
        // The comment still reached the server and is first in its list.
        assertEquals("Bye", serverComments().getJSONObject(0).getString("content"));
    }
}
