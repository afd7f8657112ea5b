/*
 * Checks the player screen opened by video id. It resolves the stream URL, the title and the
 * section list, and counts the play on the server. It switches sections through the player's own
 * controls, then collects or caches the current section. Controls are found by the text they show,
 * using a depth-first walk of the player's views. Caching needs storage permission granted first;
 * without it a failure toast appears.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.superplayer.library.SuperPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SuperVideoDetailsActivityTest extends AppTestBase {

    /** The player's control showing this text. */
    private static View control(View root, String label) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(label)) {
            return root;
        }
        // Children are searched in order and the first match wins, so a label that appears twice
        // resolves to the earlier one.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = control(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither root nor any descendant shows exactly this label.
        return null;
    }

    private static void tap(SuperPlayer player, String label) {
        click(control(player, label));
    }

    @Test
    public void playsByVideoIdCountsThePlayAndSwitchesCollectsAndCachesSections() throws Exception {
        grantStorage();
        Intent intent = new Intent(app(), SuperVideoDetailsActivity.class)
                .putExtra("isLive", false).putExtra("videoId", "v09").putExtra("isLocal", false)
                .putExtra("videoCode", "VC0009");
        SuperPlayer player = open(SuperVideoDetailsActivity.class, intent).findViewById(R.id.view_super_player);
        assertTrue(waitFor(() -> player.getUrl() != null));
        assertEquals(Define.BASEURLIMGAGE + "/video/v09/index.m3u8", player.getUrl());
        assertEquals("饺子的故事（中）", player.getTitle().toString());
        // v09 is the second of three sections, so its position is 1.
        assertEquals(1, player.getPosition());
        assertEquals(3, player.getSectionList().size());
        assertTrue(waitFor(() -> serverCount("v09", "playNum") == 158));

        // HD opens the section choice, from which the third section is picked, moving the position
        // to 2.
        tap(player, "HD");
        tap(player, "饺子的故事（下）");
        assertEquals(2, player.getPosition());

        tap(player, "Collect");
        // Collect and Cache act on the section now playing, v10, not on the one the screen was
        // opened with.
        assertEquals("v10", storedList("collectionList").getJSONObject(0).getString("videoId"));
        assertTrue(waitFor(() -> serverCount("v10", "collectNum") == 2));

        tap(player, "Cache");
        assertEquals("v10", storedList("CacheItems").getJSONObject(0).getString("videoId"));
        // 1 << 20 is 1,048,576 bytes; the wait also needs the player's cache state to turn false
        // once the download ends.
        assertTrue(waitFor(() -> downloaded("饺子的故事（下）").length() == 1 << 20 && !player.getCacheState()));
    }

    @Test
    public void cacheWithoutStoragePermissionSaysItFailed() {
        Intent intent = new Intent(app(), SuperVideoDetailsActivity.class)
                .putExtra("isLive", false).putExtra("videoId", "v09").putExtra("isLocal", false)
                .putExtra("videoCode", "VC0009");
        SuperPlayer player = open(SuperVideoDetailsActivity.class, intent).findViewById(R.id.view_super_player);
        assertTrue(waitFor(() -> player.getUrl() != null));
        tap(player, "Cache");
        assertEquals(app().getString(R.string.Download_failed), toast());
    }
}
