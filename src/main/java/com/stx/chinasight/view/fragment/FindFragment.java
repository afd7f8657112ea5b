/*
 * Shows two child fragments as swipeable pages under a sliding tab strip. initView inflates and
 * binds the layout once and fills the two tab titles from string resources. initData then builds
 * the pages, attaches a FragmentPagerAdapter backed by the child fragment manager, links the tab
 * strip to the pager, and logs an analytics event each time a page is selected.
 */
package com.stx.chinasight.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.stx.chinasight.R;
import com.stx.chinasight.base.SuperViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FindFragment extends LazyBaseFragment {
    @Bind(R.id.viewpager_find)
    SuperViewPager viewpager_find;
    @Bind(R.id.tl_1)
    SlidingTabLayout tl_1;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private View contentView = null;
    private MyPagerAdapter mAdapter;
    /**
     * Because the array is static, all instances share it. It is filled in initView, which has to
     * run before the adapter asks for titles.
     */
    private static final String[] mTitles = new String[2];

    @Override
    public View initView() {
        if (contentView == null) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_find, null);
            ButterKnife.bind(this, contentView);
            mTitles[0] = getString(R.string.MEDIA);
            mTitles[1] = getString(R.string.SUBJECT);
        }
        return contentView;
    }

    @Override
    public void initData() {
        setAdapter();
    }

    @Override
    public void refreshData() {

    }

    private void setAdapter() {
        FindMediaFragment findMediaFragment = new FindMediaFragment();
        // Pages are appended in order, so index 0 is the media page and index 1 is the subject
        // page, matching mTitles and the event names below.
        mFragments.add(findMediaFragment);
        FindSubjectFragment findSubjectFragment = new FindSubjectFragment();
        mFragments.add(findSubjectFragment);
        // getChildFragmentManager keeps the pages inside this fragment's own fragment manager.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager_find.setAdapter(mAdapter);
        tl_1.setViewPager(viewpager_find);
        viewpager_find.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    MobclickAgent.onEvent(getContext(),"index_findmt");
                }
                if (position == 1){
                    MobclickAgent.onEvent(getContext(),"index_findzt");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The page count follows mFragments, while titles come from the fixed two-entry mTitles, so a
     * position beyond 1 has no title.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {   //标签标题
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {         //对应内容
            return mFragments.get(position);
        }
    }
}
