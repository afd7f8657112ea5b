/*
 * Checks the settings screen. The play and download switches write "no" to their preferences, and
 * clearing the cache shows a loading dialog that closes after a delay. The feedback and about
 * entries open their screens, and logging out through a confirm dialog ends the session and
 * finishes the screen. Tests that need a user log in and set "Auto" to "true" before opening the
 * screen, because the log-out row's visibility is checked right after the screen opens.
 */
package com.stx.chinasight.view.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    /**
     * Logs in and stores auto-login before the screen opens, so it starts with the log-out row
     * shown.
     */
    private static Setting loggedIn() {
        loginAs("u1", "小明", U1);
        prefs("Auto", "true");
        return open(Setting.class);
    }

    /**
     * Taps a settings entry, then the given button of the dialog that entry shows, and returns
     * that dialog for later checks.
     */
    private static Dialog confirm(Setting setting, int entry, int button) {
        click(setting, entry);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(button));
        return dialog;
    }

    @Test
    public void switchesStoredCacheClearedEntriesOpenAndLogOutEndsTheSession() {
        Setting setting = loggedIn();
        CompoundButton play = setting.findViewById(R.id.play_button);
        CompoundButton download = setting.findViewById(R.id.download_button);
        // Both switches start checked when their preferences have not been set.
        assertTrue(play.isChecked() && download.isChecked());
        play.performClick();
        download.performClick();
        assertEquals("no", pref("play"));
        assertEquals("no", pref("download"));

        confirm(setting, R.id.tvSet_cache, R.id.dialog_positive);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Advancing the main looper by 4 seconds runs the delayed dismissal of the loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(loading.isShowing());

        click(setting, R.id.tvSet_advice);
        assertEquals(FeedBackActivity.class.getName(), next(setting).getComponent().getClassName());
        click(setting, R.id.tvSet_aboutUs);
        assertEquals(AboutUSActivity.class.getName(), next(setting).getComponent().getClassName());

        assertEquals(View.VISIBLE, setting.findViewById(R.id.log_out).getVisibility());
        confirm(setting, R.id.tvSet_logout, R.id.dialog_positive);
        assertFalse(Data.getInstance().isLogin);
        // Logging out also turns auto-login off in the preference.
        assertEquals("false", pref("Auto"));
        assertTrue(setting.isFinishing());
        // The screen finishes with result code 333 for its caller.
        assertEquals(333, shadowOf(setting).getResultCode());
    }

    @Test
    public void cancelKeepsTheLoginAndStoredChoicesAreRestored() {
        // Stored before the screen opens, so the play switch comes up unchecked while download
        // keeps its default of checked.
        prefs("play", "no");
        Setting setting = loggedIn();
        assertFalse(((CompoundButton) setting.findViewById(R.id.play_button)).isChecked());
        assertTrue(((CompoundButton) setting.findViewById(R.id.download_button)).isChecked());

        Dialog dialog = confirm(setting, R.id.tvSet_logout, R.id.dialog_negative);
        assertFalse(dialog.isShowing());
        assertTrue(Data.getInstance().isLogin);
        assertEquals("true", pref("Auto"));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void loggedOutHidesLogOut() {
        // Without a login the log-out row is hidden.
        assertEquals(View.GONE, open(Setting.class).findViewById(R.id.log_out).getVisibility());
    }
}
