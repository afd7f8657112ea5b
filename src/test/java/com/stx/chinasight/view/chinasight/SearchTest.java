/*
 * Exercises the search screen against the test server. search() types text and fires the
 * keyboard's search action, and the tests then read hot keywords, suggestions, results, the stored
 * history and the no-result and failure states. The history lives in the "keyWordHistory"
 * preference as entries each followed by ",,,". openWithTenHistoryEntries seeds that preference
 * before the screen opens.
 */
package com.stx.chinasight.view.chinasight;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    private static void search(Search s, String text) {
        EditText box = s.findViewById(R.id.etSearch_text);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void hotKeywordsSuggestionsAndResultsOpenTheirScreens() {
        Search s = open(Search.class);
        View root = s.getWindow().getDecorView();
        // The rank section is awaited before its slots are read; ranks 1 and 8 are checked.
        assertTrue(waitFor(() -> s.findViewById(R.id.layoutSearch_rank).getVisibility() == View.VISIBLE));
        assertEquals("长城", text(root, R.id.tvSearchRank1));
        assertEquals("春节", text(root, R.id.tvSearchRank8));

        ((EditText) s.findViewById(R.id.etSearch_text)).setText("舌尖");
        settle();
        // Typing alone brings suggestions; clicking the first one searches that word, giving one
        // media result with three videos whose tap opens its media list as m2.
        View suggestion = child(root, R.id.layoutSearch_keyword, 0).findViewById(R.id.tvSearchK_itemText);
        assertEquals("舌尖时光", ((TextView) suggestion).getText().toString());
        click(suggestion);
        ListView results = s.findViewById(R.id.result_list);
        assertEquals(1, results.getAdapter().getCount());
        View media = results.getChildAt(0);
        assertEquals("舌尖时光", text(media, R.id.name));
        assertEquals("共3个视频", text(media, R.id.total_num));
        Intent intent = tap(s, media.findViewById(R.id.view_click), MediaListActivity.class);
        assertEquals("m2", intent.getStringExtra("mediaId"));

        // Clearing the box and tapping hot keyword 4 gives a video result instead, whose tap opens
        // the video screen with v12.
        click(s, R.id.ivSearch_delet);
        click(s, R.id.tvSearchRank4);
        View video = results.getChildAt(0);
        assertEquals("大熊猫的一天", text(video, R.id.tvSearchV_title));
        assertEquals("#纪录片  /  04:28", text(video, R.id.tvSearchV_time));
        intent = tap(s, video.findViewById(R.id.layout_main), VideoDetailActivity.class);
        assertEquals("v12", intent.getStringExtra("videoId"));
    }

    /** The search screen with k0 ... k9 in its stored history. */
    private static Search openWithTenHistoryEntries() {
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Builds "k0,,,k1,,,…k9,,," with the separator after the last entry too.
            stored.append("k").append(i).append(",,,");
        }
        prefs("keyWordHistory", stored.toString());
        return open(Search.class);
    }

    @Test
    public void historyAddsNewestFirstDeletesShowsMoreAndClears() {
        Search s = openWithTenHistoryEntries();
        View root = s.getWindow().getDecorView();
        // 故宫 is new, so it goes first; k5 already exists, so it moves to the front instead of
        // appearing twice, leaving 11 stored entries with no cut at ten.
        search(s, "故宫");
        s.findViewById(R.id.ivSearch_delet).performClick();
        search(s, "k5");
        click(s, R.id.ivSearch_delet);

        assertEquals("k5,,,故宫,,,k0,,,k1,,,k2,,,k3,,,k4,,,k6,,,k7,,,k8,,,k9,,,",
                pref("keyWordHistory"));
        // All 11 rows exist, but the eleventh stays hidden, with "more" shown and clear-all
        // hidden, until "more" is clicked.
        assertEquals(11, ((LinearLayout) s.findViewById(R.id.layoutSearch_historyList)).getChildCount());
        assertEquals(View.GONE, child(root, R.id.layoutSearch_historyList, 10).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.tvSearch_cancle).getVisibility());
        s.findViewById(R.id.layoutSearch_more).performClick();
        assertEquals(View.VISIBLE, child(root, R.id.layoutSearch_historyList, 10).getVisibility());

        // Deleting row 1 (故宫) shifts k0 up and leaves ten entries, which is expected to hide
        // "more" and show clear-all.
        child(root, R.id.layoutSearch_historyList, 1).findViewById(R.id.ivSearchH_itemDelet).performClick();
        assertEquals("k0", text(child(root, R.id.layoutSearch_historyList, 1), R.id.tvSearchH_itemText));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvSearch_cancle).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.layoutSearch_more).getVisibility());

        s.findViewById(R.id.tvSearch_cancle).performClick();
        // Clearing stores an empty string rather than dropping the key, and hides the history
        // list.
        assertEquals("", SharedPreferencesUtils.getString(s, "keyWordHistory", null));
        assertEquals(View.GONE, s.findViewById(R.id.layoutSearch_historyList).getVisibility());
    }

    @Test
    public void blankTextToastsAndUnknownTextShowsNoResult() {
        Search s = open(Search.class);
        // Two spaces count as empty: only the toast appears, and the results section stays hidden.
        search(s, "  ");
        assertEquals("请输入内容再进行搜索哦", toast());
        assertEquals(View.GONE, s.findViewById(R.id.layoutSearch_list).getVisibility());

        // Text with no match shows the no_key view in place of the result list.
        search(s, "zzz");
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_key).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.result_list).getVisibility());
    }

    @Test
    public void afterClearingSearchesOneAfterAnotherAreAllKept() {
        Search s = openWithTenHistoryEntries();
        s.findViewById(R.id.tvSearch_cancle).performClick();
        // After clearing, each new search is kept, newest first: 长城 before 故宫.
        search(s, "故宫");
        search(s, "长城");
        assertEquals("长城,,,故宫,,,", pref("keyWordHistory"));
    }

    @Test
    public void failedSearchHidesTheLoadingAndSaysSo() {
        Search s = open(Search.class);
        // With the server down, the loading dialog must be closed again and the network error
        // toast shown.
        server.stop();
        search(s, "故宫");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(s.getString(R.string.Network_exception), toast());
    }

    @Test
    public void suggestionsFollowOnlyTheLatestText() {
        Search s = open(Search.class);
        EditText box = s.findViewById(R.id.etSearch_text);
        // Both texts are typed while the test holds the server object's monitor; only the
        // suggestion for the later text, 长城, may end up in the list, as a single row.
        synchronized (server) {
            box.setText("长");
            box.setText("长城");
        }
        settle();
        LinearLayout suggestions = s.findViewById(R.id.layoutSearch_keyword);
        assertEquals(1, suggestions.getChildCount());
        assertEquals("长城纪事 第一集", text(suggestions.getChildAt(0), R.id.tvSearchK_itemText));
    }
}
