/*
 * Drives the vote screen end to end against the test server. Each test opens the screen for a vote
 * id and reads rows through the helpers below. It then clicks vote buttons, the search box and
 * share, and checks both the drawn text and what the server or a reopened screen reports
 * afterwards. Row 0 of the list is the vote's header (title, introduction, share button), so
 * entries start at row 1 and every adapter count is one more than the entries shown. The tests
 * expect vt1 to allow one vote per entry, while in vt2 a single vote marks every entry.
 */
package com.stx.chinasight.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 2000dp-high screen unless it sets its own height, as the two paging tests
 * do with 470dp.
 */
@Config(qualifiers = "h2000dp")
public class VoteViewActivityTest extends ListScreenTest {

    /**
     * The vote id travels in the "voteId" extra, the same key the home and subject tests read from
     * the intents that open this screen.
     */
    private static VoteViewActivity openVote(String voteId) {
        Intent intent = new Intent(app(), VoteViewActivity.class).putExtra("voteId", voteId);
        return open(VoteViewActivity.class, intent);
    }

    private static ListView list(VoteViewActivity activity) {
        return activity.findViewById(R.id.vote_list);
    }

    /**
     * The position counts the header, so position 1 is the first entry.
     */
    private static View row(VoteViewActivity activity, int position) {
        return row(list(activity), position);
    }

    private static void vote(VoteViewActivity activity, int position) {
        click(row(activity, position).findViewById(R.id.tvVote_support));
    }

    @Test
    public void showsEntriesVotesSearchesAndShares() throws Exception {
        // No user logs in here; the device id set on the shadow TelephonyManager reappears as
        // deviceId in the server query below.
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("imei-1");
        VoteViewActivity activity = openVote("vt1");
        // Five rows: the header plus four entries.
        assertEquals(5, list(activity).getAdapter().getCount());
        assertEquals("最美长城", text(row(activity, 0), R.id.tvVoteB_title));
        assertEquals("每个作品可投一票。", text(row(activity, 0), R.id.tvVoteB_introduce));
        assertEquals("001 八达岭晨曦", text(row(activity, 1), R.id.tvVote_name));
        // Entry 001 starts at 41 votes; one vote must bring it to 42 and disable only its own
        // button, leaving entry 002 open.
        assertEquals("41 votes", text(row(activity, 1), R.id.tvVote_ballot));
        assertEquals("Vote", text(row(activity, 1), R.id.tvVote_support));

        vote(activity, 1);
        assertEquals("投票成功", toast());
        assertEquals("42 votes", text(row(activity, 1), R.id.tvVote_ballot));
        assertEquals("Voted", text(row(activity, 1), R.id.tvVote_support));
        assertFalse(row(activity, 1).findViewById(R.id.tvVote_support).isEnabled());
        assertEquals("Vote", text(row(activity, 2), R.id.tvVote_support));
        // Reads the stored entry straight from the server, so the check covers what was saved and
        // not only what the row shows.
        JSONObject entry = api("main/getVoteViewId.do?voteId=vt1&deviceId=imei-1")
                .getJSONArray("result").getJSONObject(0);
        assertEquals(42, entry.getInt("ballot"));
        assertEquals(1, entry.getInt("isVote"));

        ((EditText) activity.findViewById(R.id.etSearch_text)).setText("慕田峪");
        // The same button searches and, while results are shown, cancels: one match gives 2 rows
        // (header plus entry 002), and the second click brings back all 5 rows with the new count
        // of 42 kept.
        click(activity, R.id.tvSearch_back);
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("002 慕田峪秋色", text(row(activity, 1), R.id.tvVote_name));
        assertEquals("取消", text(activity, R.id.tvSearch_back));
        click(activity, R.id.tvSearch_back);
        assertEquals(5, list(activity).getAdapter().getCount());
        assertEquals("42 votes", text(row(activity, 1), R.id.tvVote_ballot));

        // Share sits on the header row; choosing QQ is expected to close the dialog and toast that
        // the client must be installed first.
        click(row(activity, 0).findViewById(R.id.tvVoteB_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share.findViewById(R.id.iv_qq));
        assertFalse(share.isShowing());
        assertEquals("请先安装客户端", toast());
    }

    @Test
    public void onePersonOneVoteMarksEveryEntryAndIsRemembered() {
        // In vt2 one vote from a logged-in user marks all three entries; voting entry 2 takes it
        // to 48 while entry 1 stays at 52.
        loginAs("u1", "小明", U1);
        VoteViewActivity activity = openVote("vt2");
        vote(activity, 2);
        assertEquals("52 votes", text(row(activity, 1), R.id.tvVote_ballot));
        assertEquals("48 votes", text(row(activity, 2), R.id.tvVote_ballot));
        for (int i = 1; i <= 3; i++) {
            assertEquals("Voted", text(row(activity, i), R.id.tvVote_support));
        }

        // A fresh screen for the same vote must show the count and the voted marks again, so they
        // outlive the first screen.
        VoteViewActivity again = openVote("vt2");
        assertEquals("48 votes", text(row(again, 2), R.id.tvVote_ballot));
        assertEquals("Voted", text(row(again, 3), R.id.tvVote_support));
    }

    @Test
    public void oneVotePerEntryLeavesTheOthersOpen() {
        loginAs("u1", "小明", U1);
        VoteViewActivity activity = openVote("vt1");
        // In vt1 both votes count: entry 2 reaches 36, and after reopening only entry 3 is still
        // open.
        vote(activity, 1);
        vote(activity, 2);
        assertEquals("36 votes", text(row(activity, 2), R.id.tvVote_ballot));

        VoteViewActivity again = openVote("vt1");
        assertEquals("Voted", text(row(again, 1), R.id.tvVote_support));
        assertEquals("Voted", text(row(again, 2), R.id.tvVote_support));
        assertEquals("Vote", text(row(again, 3), R.id.tvVote_support));
    }

    @Test
    public void blankSearchOnlyToasts() {
        // Spaces alone count as empty: nothing is searched, the list keeps its 5 rows and the
        // button keeps its search label.
        VoteViewActivity activity = openVote("vt1");
        ((EditText) activity.findViewById(R.id.etSearch_text)).setText("  ");
        click(activity, R.id.tvSearch_back);
        assertEquals("请输入内容再进行搜索哦", toast());
        assertEquals(5, list(activity).getAdapter().getCount());
        assertEquals("搜索", text(activity, R.id.tvSearch_back));
    }

    /**
     * Searches the text, votes on the first match (row 1 of the results) and cancels, returning
     * the screen with the full list back.
     */
    private static VoteViewActivity voteInSearch(String voteId, String text) {
        VoteViewActivity activity = openVote(voteId);
        ((EditText) activity.findViewById(R.id.etSearch_text)).setText(text);
        click(activity, R.id.tvSearch_back);
        vote(activity, 1);
        click(activity, R.id.tvSearch_back);
        return activity;
    }

    @Test
    public void votingOnASearchResultKeepsTheFullList() {
        // In vt1 the match for 慕田峪 is entry 2: the restored 5-row list shows it at 36 votes, while
        // entry 001 is still open.
        VoteViewActivity each = voteInSearch("vt1", "慕田峪");
        assertEquals(5, list(each).getAdapter().getCount());
        assertEquals("001 八达岭晨曦", text(row(each, 1), R.id.tvVote_name));
        assertEquals("Vote", text(row(each, 1), R.id.tvVote_support));
        assertEquals("36 votes", text(row(each, 2), R.id.tvVote_ballot));

        // In vt2 the vote on the match for 拉面 lands on entry 2 (48 votes) and, one vote per
        // person, also marks entry 001 in the restored list.
        VoteViewActivity one = voteInSearch("vt2", "拉面");
        assertEquals("001 北京烤鸭", text(row(one, 1), R.id.tvVote_name));
        assertEquals("Voted", text(row(one, 1), R.id.tvVote_support));
        assertEquals("48 votes", text(row(one, 2), R.id.tvVote_ballot));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void aFailedNextPageLoadsOnTheNextScroll() throws Exception {
        // Three entries per page make the first load 4 rows, header included.
        Define.CountEveryPage = 3;
        VoteViewActivity activity = openVote("vt1");
        assertEquals(4, list(activity).getAdapter().getCount());
        // Reaching row 3, the last entry, with the server down makes the next-page load fail;
        // after the restart the same scroll must load entry 004 into row 4, so one failure must
        // not leave paging stuck.
        server.stop();
        row(activity, 3);
        restartServer();
        row(activity, 3);
        assertEquals("004 司马台夜色", text(row(activity, 4), R.id.tvVote_name));
    }

    @Test
    public void searchAfterAFailedFirstPageLeavesTheListEmpty() throws Exception {
        // The first page fails; a search once the server is back is expected to leave 0 rows, not
        // even the header.
        server.stop();
        VoteViewActivity activity = openVote("vt1");
        restartServer();
        ((EditText) activity.findViewById(R.id.etSearch_text)).setText("慕田峪");
        click(activity, R.id.tvSearch_back);
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void aFailedRefreshKeepsPagingOnFromTheRowsShown() throws Exception {
        // With one entry per page, shown is the header plus however many pages the 470dp screen
        // pulled in, for example 3 rows for entries 001 and 002.
        Define.CountEveryPage = 1;
        VoteViewActivity activity = openVote("vt1");
        int shown = list(activity).getAdapter().getCount();
        // A failed refresh must not reset paging: scrolling to the last shown row then loads the
        // next entry, so with shown at 3, row 3 must start with 003. The "00" prefix holds only
        // while shown stays below 10.
        server.stop();
        refresh(activity.findViewById(R.id.refushFrameLayout));
        restartServer();
        row(activity, shown - 1);
        assertEquals("00" + shown, text(row(activity, shown), R.id.tvVote_name).substring(0, 3));
    }
}
