/*
 * Opens the channel, subject and media lists with a link code rather than an id, the same kind of
 * code a start ad carries (MD_FOOD appears there too). Each screen must take its title and rows
 * from the server's answer for that code.
 */
package com.stx.chinasight.view.activity;

import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LinkCodeListsTest extends AppTestBase {

    @Test
    public void listsOpenedByLinkCodeTakeTitleAndRowsFromTheServer() {
        HotListActivity channel = open(HotListActivity.class, byLink("CH_FOOD"));
        assertEquals("美食", text(channel, R.id.tvHotList_title));
        ListView videos = channel.findViewById(R.id.lv_hotList);
        assertEquals(3, videos.getCount());
        assertEquals("广式早茶", text(row(videos, 2), R.id.tvHomeV_title));

        SubjectListActivity subject = open(SubjectListActivity.class, byLink("SJ_FOOD"));
        assertEquals("舌尖美味", text(subject, R.id.tvSubjectList_title));
        assertEquals(3, ((ListView) subject.findViewById(R.id.lv_subjectList)).getCount());

        MediaListActivity media = open(MediaListActivity.class, byLink("MD_FOOD"));
        // Row 0 of the media list is its header, so the second video sits at row 2.
        View header = row(media.findViewById(R.id.lv_mediaList), 0);
        assertEquals("舌尖时光", text(header, R.id.tvMediaList_title));
        assertEquals("成都火锅", text(row(media.findViewById(R.id.lv_mediaList), 2), R.id.tvHomeV_title));
    }
}
