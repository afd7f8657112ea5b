/*
 * Shows a two-tab screen, with a message fragment and a comment fragment in a pager and a sliding
 * tab strip above it. onCreate binds the views, fills the shared tab titles from string resources
 * and builds the pager through setAdapter. It then puts a dot on each tab whose flag is set in the
 * shared Data instance. Selecting a tab hides its mark, and selecting the second tab while logged
 * out opens the login screen for a result. A result code of 1 runs setAdapter again, building new
 * fragments and a new adapter.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.view.fragment.CommentFragment;
import com.stx.chinasight.view.fragment.MessageFragment;
import com.stx.chinasight.view.fragment.ViewPagerEx;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares one array; both slots are set in onCreate before setAdapter
     * attaches the tab strip, which reads them through getPageTitle.
     */
    private final static String[] mTitles = new String[2];
    /**
     * The order of this list fixes the page positions: 0 is messages and 1 is comments, matching
     * the title indexes and the position == 1 login check.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    @Bind(R.id.ivSet_back)
    ImageView ivSet_back;
    CommentFragment commentFragment;
    MessageFragment messageFragment;
    @Bind(R.id.viewpager_find)
    ViewPagerEx viewpager_find;
    @Bind(R.id.tl_1)
    SlidingTabLayout tl_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The bound fields are null until this runs, so it must come before any use of ivSet_back,
        // tl_1 or viewpager_find.
        ButterKnife.bind(this);
        ivSet_back.setOnClickListener(this);
        mTitles[0] = getString(R.string.MESSAGE);
        mTitles[1] = getString(R.string.COMMENT);
        setAdapter();

        // Dots are added only after setAdapter, because the tab strip has no tabs until it is
        // attached to the pager.
        if (Data.getInstance().MessageCode) {
            tl_1.showDot(0);
            tl_1.setMsgMargin(0, 90, 10);
        }
        if (Data.getInstance().CommentCode) {
            tl_1.showDot(1);
            tl_1.setMsgMargin(1, 90, 10);
        }

    }

    private void setAdapter() {
        // Clearing first means a rebuild from onActivityResult replaces the two fragments instead
        // of appending, so the count stays at 2.
        mFragments.clear();

        messageFragment = new MessageFragment();
        mFragments.add(messageFragment);
        commentFragment = new CommentFragment();
        mFragments.add(commentFragment);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewpager_find.setAdapter(mAdapter);

        // A rebuild drops the listener of the build before, so only one is ever set. The pager
        // needs its adapter before the tab strip is attached to it.
        viewpager_find.clearOnPageChangeListeners();
        tl_1.setViewPager(viewpager_find);
        viewpager_find.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback and logs the page index, the offset fraction and
                // the pixel offset.
                Log.e("onPageScrolled: ", position + "====" + positionOffset + "=========" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the dot on the tab just selected, whether or not one was shown.
                tl_1.hideMsg(position);
                // The comment tab requires a logged-in user; asked once each time it is selected
                if (!Data.getInstance().isLogin && position == 1) {
                    Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                    // Request code 1; onActivityResult checks only the result code, not this
                    // value.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity that gives result code 1 triggers a rebuild, which creates new
        // fragments and a new adapter.
        if (resultCode == 1) {
            setAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSet_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // The state adapter removes a page's fragment when it is destroyed, so a rebuild shows the new
    // fragments instead of the old ones found again by tag.
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows the list size, which is 2 after each setAdapter.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The same position indexes mTitles and mFragments, so the two must have the same
            // length and order.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
