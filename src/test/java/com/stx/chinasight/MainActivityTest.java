/*
 * Exercises the home screen: its tab host, view pager and title moving together, the corner
 * buttons, the back key, and the red dot. The dot reflects the MessageCode and CommentCode flags
 * in the Data singleton. times() stores the notice and comment timestamps. With older stored times
 * the flags come up true and the dot shows; after later times are stored, idling three virtual
 * minutes runs the next poll, which clears them. waitFor() holds each test until a flag reaches
 * the expected value, and dot() then reads the dot's visibility.
 */
package com.stx.chinasight;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;

import com.stx.chinasight.base.Data;
import com.stx.chinasight.view.activity.CenterActivity;
import com.stx.chinasight.view.activity.LaunchActivity;
import com.stx.chinasight.view.chinasight.Search;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Writes the stored notice time under messageTime and the comment time under commentTime
     * through prefs().
     */
    private static void times(String mess, String comm) {
        prefs("messageTime", mess, "commentTime", comm);
    }

    /**
     * Visibility of the red dot view, compared with View.VISIBLE or View.GONE.
     */
    private static int dot(MainActivity main) {
        return main.findViewById(R.id.red_point).getVisibility();
    }

    @Test
    public void tabsPagerAndTitleMoveTogetherAndCornersOpenScreens() {
        MainActivity main = open(MainActivity.class);
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        ViewPager pager = main.findViewById(R.id.view_pager);
        TabWidget tabs = host.getTabWidget();
        assertEquals(3, tabs.getTabCount());
        // Tabs count from zero, so index 2 is the third and last tab.
        assertEquals("Discover", text(tabs.getChildTabViewAt(2), R.id.title));
        assertEquals("Recommended", text(main, R.id.tvHome_title));

        // A tab click moves the pager and, below, a pager change moves the tab; the title follows
        // either way.
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Channels", text(main, R.id.tvHome_title));

        pager.setCurrentItem(2);
        assertEquals(2, host.getCurrentTab());
        assertEquals("Discover", text(main, R.id.tvHome_title));

        tap(main, main.findViewById(R.id.ivHome_left), CenterActivity.class);
        tap(main, main.findViewById(R.id.ivHome_right), Search.class);

        // Back is consumed: the activity does not finish but starts the home intent, ACTION_MAIN
        // with CATEGORY_HOME.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = next(main);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void redDotFollowsUnreadNoticesAndTheThreeMinutePoll() {
        // Both times old and no login: the notice flag comes up while CommentCode stays false.
        times("2017-12-01 00:00:00", "2017-12-01 00:00:00");
        MainActivity main = open(MainActivity.class);
        assertTrue(waitFor(() -> Data.getInstance().MessageCode));
        assertFalse(Data.getInstance().CommentCode);
        assertEquals(View.VISIBLE, dot(main));

        times("2017-12-16 09:00:00", "2017-12-01 00:00:00");
        // Three virtual minutes run the next poll; with the newer notice time MessageCode clears
        // and the dot hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(waitFor(() -> !Data.getInstance().MessageCode));
        assertEquals(View.GONE, dot(main));
    }

    @Test
    public void redDotShowsRepliesAndPraisesToTheLoggedInUser() {
        // Once a user is logged in, the comment time decides CommentCode; a later value clears it
        // at the next poll.
        loginAs("u1", "小明", U1);
        times("2017-12-16 09:00:00", "2017-12-16 12:00:00");
        MainActivity main = open(MainActivity.class);
        assertTrue(waitFor(() -> Data.getInstance().CommentCode));
        assertEquals(View.VISIBLE, dot(main));

        times("2017-12-16 09:00:00", "2017-12-16 12:30:00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(waitFor(() -> !Data.getInstance().CommentCode));
        assertEquals(View.GONE, dot(main));
    }

    @Test
    public void launchCheckSetsTheFlagsHomeShowsOnResume() {
        // LaunchActivity runs the check itself, and the flags it sets stay in the Data singleton
        // after that screen.
        times("2017-12-16 08:00:00", "");
        open(LaunchActivity.class);
        assertTrue(waitFor(() -> Data.getInstance().MessageCode));
        assertFalse(Data.getInstance().CommentCode);

        // With the server stopped, the dot on the home screen built next reflects the flag left by
        // the launch check.
        server.stop();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(View.VISIBLE, dot(home.get()));
        // Clearing the flag by hand and then pausing and resuming shows that the dot is read again
        // from Data on resume.
        Data.getInstance().MessageCode = false;
        home.pause().resume();
        assertEquals(View.GONE, dot(home.get()));
    }

    @Test
    public void pollStopsWithTheDestroyedHome() {
        times("2017-12-01 00:00:00", "2017-12-01 00:00:00");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> Data.getInstance().MessageCode));
        // Home is destroyed before the poll interval ends, so when the times change and three
        // minutes pass, MessageCode stays true: no poll ran.
        home.pause().stop().destroy();
        times("2017-12-16 09:00:00", "2017-12-01 00:00:00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
        assertTrue(Data.getInstance().MessageCode);
    }
}
