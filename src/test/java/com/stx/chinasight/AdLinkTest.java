/*
 * Checks that each successive start ad, once tapped, makes the home screen open the screen its
 * link type names. Every call of tapStartAd expects the next target in a fixed sequence: four link
 * screens carrying the link code and fromType 1, then a web page, then a vote page, so the order
 * of the calls and of the checks matters.
 */
package com.stx.chinasight;

import android.content.Intent;
import android.webkit.WebView;

import com.stx.chinasight.view.activity.AdverActivity;
import com.stx.chinasight.view.activity.HotListActivity;
import com.stx.chinasight.view.activity.LaunchActivity;
import com.stx.chinasight.view.activity.LaunchActivityTest;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.SubjectListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdLinkTest extends AppTestBase {

    /**
     * Tapping the launch screen's ad frame starts the home screen; building that home screen with
     * the same intent is what starts the ad's target.
     */
    private static Intent tapStartAd() {
        LaunchActivity launch = LaunchActivityTest.launchWithAd();
        launch.findViewById(R.id.real_frame).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(launch)).create().get();
        return next(main);
    }

    @Test
    public void eachStartAdLinkTypeOpensItsScreenFromHome() {
        Class<?>[] screens = {MediaListActivity.class, VideoDetailActivity.class, SubjectListActivity.class,
                HotListActivity.class};
        String[] links = {"MD_FOOD", "VC0011", "SJ_WINTER", "CH_DOC"};
        for (int i = 0; i < screens.length; i++) {
            Intent target = tapStartAd();
            assertEquals(screens[i].getName(), target.getComponent().getClassName());
            assertEquals(links[i], target.getStringExtra("linkUrl"));
            assertEquals(1, target.getIntExtra("fromType", 0));
        }

        Intent web = tapStartAd();
        assertEquals(AdverActivity.class.getName(), web.getComponent().getClassName());
        // The web ad points at a page on the test server, and the opened page must hand that exact
        // URL to its WebView.
        String url = System.getProperty("app.server") + "/img/ad/promo.html";
        assertEquals(url, web.getStringExtra("url"));
        AdverActivity page = open(AdverActivity.class, web);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent vote = tapStartAd();
        assertEquals(VoteViewActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("vt1", vote.getStringExtra("voteId"));
    }
}
