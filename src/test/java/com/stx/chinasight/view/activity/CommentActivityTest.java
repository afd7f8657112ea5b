package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class CommentActivityTest extends AppTestBase {

    static final String U1 = "5f2b8c1e9a4d47e0b3c6d8f1a2e4c7b9";

    static void loginAs(String userId, String name, String token) {
        Data data = Data.getInstance();
        data.isLogin = true;
        data.userId = userId;
        data.userName = name;
        data.token = token;
    }

    static JSONObject api(String pathAndQuery) throws Exception {
        Request request = new Request.Builder()
                .url(System.getProperty("app.server") + "/ChinaViewService/" + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    private static JSONArray serverComments() throws Exception {
        return api("main/getVcVideoComment.do?videoId=v01&token=" + U1).getJSONArray("results");
    }

    private static CommentActivity openComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("videoId", "v01").putExtra("videoName", "Great Wall")
                .putExtra("commentNum", 7).putExtra("bitmap", "/img/video/v01.jpg");
        return open(CommentActivity.class, intent);
    }

    private static View row(CommentActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_view);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String reply(View row, int index) {
        return ((TextView) ((ViewGroup) row.findViewById(R.id.reply_main)).getChildAt(index)).getText().toString();
    }

    private static void write(CommentActivity activity, View target, String content) {
        target.performClick();
        settle();
        ((EditText) activity.findViewById(R.id.edit_comment)).setText(content);
        click(activity, R.id.iv_submit);
    }

    @Test
    public void listsCommentsAndWritesCommentsAndReplies() throws Exception {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        assertEquals("Great Wall", text(activity.findViewById(android.R.id.content), R.id.tx_name));
        assertEquals("7 comments", text(activity.findViewById(android.R.id.content), R.id.tx_num));
        assertEquals("Great documentary!", text(row(activity, 0), R.id.tx_content));
        View c1 = row(activity, 2);
        assertEquals("小明", text(c1, R.id.comment_name));
        assertEquals("2", text(c1, R.id.tx_praise));
        assertEquals("小红: 我也这么觉得", reply(c1, 0));
        assertEquals("小明回复小红: 下次一起去爬长城", reply(c1, 1));
        assertEquals("Lily回复小明: 算我一个", reply(c1, 2));

        write(activity, activity.findViewById(R.id.write_comment), "Beautiful");
        assertEquals("8 comments", text(activity.findViewById(android.R.id.content), R.id.tx_num));
        assertEquals("Beautiful", text(row(activity, 0), R.id.tx_content));

        write(activity, row(activity, 2).findViewById(R.id.tx_content), "Thanks");
        assertEquals("9 comments", text(activity.findViewById(android.R.id.content), R.id.tx_num));
        assertEquals("小明: Thanks", reply(row(activity, 2), 1));

        write(activity, ((ViewGroup) row(activity, 3).findViewById(R.id.reply_main)).getChildAt(0), "Sure");
        assertEquals("10 comments", text(activity.findViewById(android.R.id.content), R.id.tx_num));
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
        View[] targets = {activity.findViewById(R.id.write_comment), c1.findViewById(R.id.tx_content),
                c1.findViewById(R.id.priseView), ((ViewGroup) c1.findViewById(R.id.reply_main)).getChildAt(0)};
        ShadowActivity.IntentForResult started = null;
        for (View target : targets) {
            target.performClick();
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(0x11, started.requestCode);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.edit_vg_lyt).getVisibility());

        // Back from login, the list reloads from the first page without doubling its rows.
        ListView list = activity.findViewById(R.id.list_view);
        int rows = list.getAdapter().getCount();
        loginAs("u1", "小明", U1);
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
        assertEquals(3, serverComments().length());
    }

    @Test
    public void praiseAndTakeItBack() throws Exception {
        loginAs("u1", "小明", U1);
        CommentActivity activity = openComments();
        View c3 = row(activity, 0);
        c3.findViewById(R.id.priseView).performClick();
        settle();
        assertEquals("1", text(c3, R.id.tx_praise));
        JSONObject onServer = serverComments().getJSONObject(0);
        assertEquals(1, onServer.getInt("praiseNum"));
        assertEquals(1, onServer.getInt("isPraise"));

        c3.findViewById(R.id.priseView).performClick();
        settle();
        assertEquals("0", text(c3, R.id.tx_praise));
        assertEquals(0, serverComments().getJSONObject(0).getInt("praiseNum"));
        assertNull(toast());
    }
}
