/*
 * Covers the message screen, a pager of two fragments: page 0 lists notices, and page 1 lists what
 * others did on the user's posts, which needs a login. Data.MessageCode and CommentCode are the
 * unread flags, and each tab has a dot. Once both pages have been seen, the flags are down and
 * messageTime and commentTime are saved in the settings prefs. Opened while logged out, page 1
 * asks for login with a result; the tests answer with code 1, as a successful LoginActivity
 * returns. Adapters count one row more than the entries, so counts are compared after subtracting
 * one.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends ListScreenTest {

    private static ListView list(MessageActivity activity, int page) {
        // Takes the fragment at index page from the fragment manager, so it relies on the
        // fragments having been added in pager order.
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.listView);
    }

    private static String cell(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static int dot(MessageActivity activity, int tab) {
        // Child 1 of each tab view in tl_1 is taken as that tab's dot.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_1)).getChildAt(tab)).getChildAt(1).getVisibility();
    }

    private static void unread() {
        Data.getInstance().MessageCode = true;
        Data.getInstance().CommentCode = true;
    }

    @Test
    public void listsNoticesAndWhatOthersDidAndClearsUnread() {
        loginAs("u1", "小明", U1);
        unread();
        MessageActivity activity = open(MessageActivity.class);
        ListView notices = list(activity, 0);
        assertEquals("新功能上线", cell(notices, 0, R.id.tx_name));
        assertEquals("现在可以为喜欢的作品投票了。", cell(notices, 0, R.id.tx_content));
        assertEquals("欢迎使用", cell(notices, 1, R.id.tx_name));
        assertEquals(View.VISIBLE, dot(activity, 0));
        assertEquals(View.VISIBLE, dot(activity, 1));

        ((ViewPager) activity.findViewById(R.id.viewpager_find)).setCurrentItem(1, false);
        settle();
        // Showing the comments page hides its dot at once.
        assertEquals(View.GONE, dot(activity, 1));
        ListView mine = list(activity, 1);
        assertEquals("Lily", cell(mine, 0, R.id.tx_name));
        assertEquals("算我一个", cell(mine, 0, R.id.tx_content));
        assertEquals("小红", cell(mine, 1, R.id.tx_name));
        // Rows 2 and 3 are likes: the like view shows and the text is hidden; getChildAt reads the
        // laid-out rows since they are already on screen.
        assertEquals(View.VISIBLE, mine.getChildAt(2).findViewById(R.id.priseView).getVisibility());
        assertEquals(View.GONE, mine.getChildAt(2).findViewById(R.id.tx_content).getVisibility());
        assertEquals(View.VISIBLE, mine.getChildAt(3).findViewById(R.id.priseView).getVisibility());

        assertFalse(Data.getInstance().MessageCode);
        assertFalse(Data.getInstance().CommentCode);
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // commentTime is the same key the launch test seeds for its start check.
        assertNotNull(prefs.getString("messageTime", null));
        assertNotNull(prefs.getString("commentTime", null));
    }

    @Test
    public void commentsTabAsksForLoginThenLoads() {
        MessageActivity activity = open(MessageActivity.class);
        // Logged out, the notices still load: two entries plus the extra row.
        assertEquals(2, list(activity, 0).getAdapter().getCount() - 1);
        ((ViewPager) activity.findViewById(R.id.viewpager_find)).setCurrentItem(1, false);
        settle();
        ShadowActivity.IntentForResult login = nextForResult(activity);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The comments page has no adapter until a login result comes back.
        assertNull(list(activity, 1).getAdapter());

        loginAs("u1", "小明", U1);
        // Hands back result code 1, as a successful LoginActivity does, which makes the page load.
        shadowOf(activity).receiveResult(login.intent, 1, null);
        settle();
        assertEquals(4, list(activity, 1).getAdapter().getCount() - 1);
    }

    @Test
    public void centreRedDotGoesOnceMessagesAreOpened() {
        loginAs("u1", "小明", U1);
        unread();
        ActivityController<CenterActivity> center = Robolectric.buildActivity(CenterActivity.class).setup();
        assertEquals(View.VISIBLE, center.get().findViewById(R.id.red_point).getVisibility());
        // The right-hand button opens messages; pause and resume frame that visit the way leaving
        // for the message screen and coming back would.
        center.get().findViewById(R.id.ivCenter_right).performClick();
        center.pause();
        open(MessageActivity.class, next(center.get()));
        center.resume();
        assertEquals(View.GONE, center.get().findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void commentsRefreshAnsweredWithAnErrorCodeStopsSpinning() {
        loginAs("u1", "小明", U1);
        MessageActivity activity = open(MessageActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewpager_find)).setCurrentItem(1, false);
        settle();
        PtrFrameLayout ptr = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.ptr_myFrame);
        // An unknown token makes the server answer with an error code instead of data; the refresh
        // must end anyway and the four rows already shown stay.
        Data.getInstance().token = "expired";
        refresh(ptr);
        assertFalse(ptr.isRefreshing());
        assertEquals(4, list(activity, 1).getAdapter().getCount() - 1);
    }

    @Test
    public void swipingToCommentsAsksForLoginOnceAndShowsTheRebuiltPages() {
        MessageActivity activity = open(MessageActivity.class);
        View pager = activity.findViewById(R.id.viewpager_find);
        // The swipe starts 10 px from the right edge and moves left in quarter-width steps until x
        // passes -w. For w = 400 that is 390, 290, 190, 90, -10, -110, -210, -310, then it lifts
        // at -400, past the last page.
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        // A swipe whose finger goes on past the comment tab.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 100, 0));
        for (int x = w - 10; x > -w; x -= w / 4) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, -w, 100, 0));
        settle();
        ShadowActivity.IntentForResult login = nextForResult(activity);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only one login request is made, though the swipe keeps going past the comments tab.
        assertNull(nextForResult(activity));

        loginAs("u1", "小明", U1);
        shadowOf(activity).receiveResult(login.intent, 1, null);
        settle();
        // After the login result both fragments are in place again, and the comments list holds
        // its four entries.
        assertTrue(activity.messageFragment.isAdded());
        assertEquals(4, ((ListView) activity.commentFragment.getView().findViewById(R.id.listView)).getAdapter().getCount() - 1);
    }
}
