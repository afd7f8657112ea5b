package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MediaListActivityTest extends AppTestBase {

    @Test
    public void headerVideosAndSubscribeOnceLoggedIn() throws Exception {
        MediaListActivity media = open(MediaListActivity.class,
                new Intent(app(), MediaListActivity.class).putExtra("mediaId", "m1"));
        ListView lv = media.findViewById(R.id.lv_mediaList);
        assertEquals("header and nine videos", 10, lv.getCount());
        View header = row(lv, 0);
        assertEquals("山河视野", text(header, R.id.tvMediaList_title));
        assertEquals("用镜头记录中国的山川与城市。", text(header, R.id.tvMediaList_infor));
        View video = row(lv, 2).findViewById(R.id.frameHomeV_item);
        assertEquals("v12", tap(media, video, VideoDetailActivity.class).getStringExtra("videoId"));

        View bar = media.getWindow().getDecorView();
        assertEquals("Subscribe", text(bar, R.id.tvMediaList_subscribe));
        click(media, R.id.tvMediaList_subscribe);
        Intent login = nextForResult(media).intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        loginAs("u2", "小红", U2);
        click(media, R.id.tvMediaList_subscribe);
        assertEquals("Subscribed", toast());
        assertEquals("Subscribed", text(bar, R.id.tvMediaList_subscribe));
        assertTrue(Data.getInstance().isSubscribe);
        assertTrue(subscriptionsOf(U2).toString().contains("\"m1\""));
    }
}
