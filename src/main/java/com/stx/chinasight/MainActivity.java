package com.stx.chinasight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.SuperViewPager;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.swipebackhelper.SwipeBackHelper;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.activity.AdverActivity;
import com.stx.chinasight.view.activity.CenterActivity;
import com.stx.chinasight.view.activity.HotListActivity;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.SubjectListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;
import com.stx.chinasight.view.chinasight.Search;
import com.stx.chinasight.view.fragment.DailyFragment;
import com.stx.chinasight.view.fragment.FindFragment;
import com.stx.chinasight.view.fragment.HotFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home screen. Three tabs are kept in step with a swipeable pager, a red dot is polled from the
 * server every three minutes, and an optional ad link can come in the launching intent.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.ivHome_left)
    ImageView ivHome_left;
    @Bind(R.id.ivHome_right)
    ImageView ivHome_right;
    @Bind(R.id.tvHome_title)
    TextView tvHome_title;
    @Bind(R.id.red_point)
    View red_point;

    private FragmentTabHost mTabHost;
    /**
     * mClass, mFragment, mTitles and mImages are read by the same index, so they must have the
     * same length and follow the same tab order.
     */
    private Class mClass[] = {DailyFragment.class, HotFragment.class, FindFragment.class};
    private Fragment mFragment[] = {new DailyFragment(), new HotFragment(), new FindFragment()};
    private String[] mTitles = new String[3];
    private int[] mImages = {
            R.drawable.tab_home,
            R.drawable.tab_channel,
            R.drawable.tab_find
    };
    /**
     * ViewPager
     */
    private SuperViewPager mViewPager;
    /**
     * Fragment的列表
     */
    private List<Fragment> mFragmentList;

    private Handler mHandle = new Handler();
    private Runnable runnable = null;
    private Map adMap=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Titles must be filled in before init(), which uses them as tab tags and tab labels.
        mTitles[0] = getString(R.string.RECOMMEND);
        mTitles[1] = getString(R.string.HOT_CHANNEL);
        mTitles[2] = getString(R.string.DISCOVER);

        ButterKnife.bind(this);
        ivHome_left.setOnClickListener(this);
        ivHome_right.setOnClickListener(this);
        init();
        // Swipe-back is off on this screen. Back goes to the launcher instead (see onKeyDown).
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // Runtime permissions exist from API 23 on; older versions grant them at install.
        if(Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
            };

            List<String> mPermissionList = new ArrayList<>();
            int  REQUEST_CODE_CONTACT = 101;
            //逐个判断你要的权限是否已经通过
            for(String perm:permissions){
                // Only permissions not yet granted are requested. If all are granted, no dialog is
                // shown.
                if(checkSelfPermission(perm)!= PackageManager.PERMISSION_GRANTED){
                    mPermissionList.add(perm);
                    //进入到这里代表没有权限
                }
            }
            if(mPermissionList.size()>0){//有权限没有通过，需要申请
                String[] permissionArray = new String[mPermissionList.size()] ;
                for(int i=0;i<mPermissionList.size();i++){
                    permissionArray[i]=mPermissionList.get(i).toString();
                }
                // 101 comes back as the request code with the user's answer.
                requestPermissions(permissionArray,REQUEST_CODE_CONTACT);
            }
        }

        // This extra is only present when launched from an ad. The map must carry "linkType" and,
        // for types 1 to 6, "linkUrl".
        if(getIntent().getSerializableExtra("adMap")!=null) {
            adMap = (Map) getIntent().getSerializableExtra("adMap");
            adViewClick(adMap);
        }

    }

    private void init() {
        // initView must run before initEvent, which puts listeners on the tab host and pager that
        // initView creates.
        initView();
        initEvent();
        //轮询时间验证
        getRedPoint();
    }

    private void initView() {
        tvHome_title.setText(getText(R.string.RECOMMEND));
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mViewPager=(SuperViewPager) findViewById(R.id.view_pager);
        // 初始化Fragment列表
        mFragmentList = new ArrayList<>();
        // 实例化TabHost对象，得到TabHost
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Removes the separators drawn between tab buttons.
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mFragment.length; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitles[i]).setIndicator(getTabView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, mClass[i], null);
            // 将Fragment加入到列表中
            mFragmentList.add(mFragment[i]);
            // getChildAt(i) exists only after addTab has run for index i.
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
        }

        // ViewPager的适配器
        PagerAdapter pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are the prebuilt instances in mFragment, not the classes given to the tab
                // host.
                return mFragmentList.get(position);
            }
            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        mViewPager.setAdapter(pagerAdapter);
    }
    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabView(int position)
    {
        // No parent is passed, so the root layout params of tab_item are dropped and the tab
        // widget supplies its own.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(mImages[position]);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(mTitles[position]);
        return view;
    }

    private void initEvent() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The two listeners drive each other. Setting the index that is already current
                // fires no further callback, so they do not loop.
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        });
        /**
         * 设置ViewPager的滑动监听
         */
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvHome_title.setText(mTitles[position]);
                // 切换页面的时候，也要切换Table按钮
                mTabHost.setCurrentTab(position);
                // Only the first two pages log an analytics event.
                if(position==0){
                    MobclickAgent.onEvent(MainActivity.this,"index_select");
                }
                if(position==1){
                    MobclickAgent.onEvent(MainActivity.this,"index_hot");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //点击手机返回键跳到手机桌面，不销毁应用，退到手机主屏。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //KeyEvent.KEYCODE_BACK 手机上返回键的设备值是4
        // Back opens the home screen instead of finishing, so the activity stays alive. The key is
        // consumed and default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            // 去除从主页跳转的动画
            overridePendingTransition(0, 0);
            MobclickAgent.onEvent(this,"backapp");
            // 不执行系统的返回键动作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivHome_left:
                Intent intent = new Intent(this, CenterActivity.class);
                startActivity(intent);
                break;
            case R.id.ivHome_right:
                Intent intent2 = new Intent(this, Search.class);
                startActivity(intent2);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dot shows while either the message flag or the comment flag is set.
        if(!Data.getInstance().MessageCode&&!Data.getInstance().CommentCode)
            red_point.setVisibility(View.GONE);
        else
            red_point.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the three-minute poll with the screen.
        mHandle.removeCallbacks(runnable);
    }

    private void getRedPoint(){
        runnable = new Runnable() {
            @Override
            public void run() {
                getTimeCompTime();
                // Reposts itself: 3 * 60 * 1000 = 180000 ms, so one check every three minutes.
                mHandle.postDelayed(runnable,3 * 60 * 1000);
            }
        };
        // A delay of 0 runs the first check on the next pass of the main looper, not during
        // onCreate.
        mHandle.postDelayed(runnable, 0);
    }

    private void getTimeCompTime(){
        Map<String,String> parms = new HashMap();
        parms.put("token", Data.getInstance().token);

        String messTime = SharedPreferencesUtils.getString(this, "messageTime", "");
        String commTime = SharedPreferencesUtils.getString(this, "commentTime", "");
        // With no stored time, the default from DateUtils is sent in place of an empty value.
        if(messTime.isEmpty()){
            messTime = DateUtils.getDefaultStringDateTime();
        }
        if(commTime.isEmpty()){
            commTime = DateUtils.getDefaultStringDateTime();
        }
        parms.put("messTime", messTime);
        parms.put("commTime", commTime);
        OkHttp3Utils.getmInstance(this).doGet(HttpAddress.getTimeCompTime, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);

                Map map= JsonUtils.parseJson(jsobj);
                // 100 sets the flag and 101 clears it; any other code leaves the previous value.
                // codeMess and codeComm must be present and numeric.
                int codeMess = new Integer(map.get("codeMess").toString()).intValue();
                if(codeMess == 101){
                    Data.getInstance().MessageCode = false;
                }
                if(codeMess == 100){
                    Data.getInstance().MessageCode =true;
                }

                int codeComm = new Integer(map.get("codeComm").toString()).intValue();
                if(codeComm == 101){
                    Data.getInstance().CommentCode=false;
                }
                if(codeComm == 100){
                    Data.getInstance().CommentCode =true;
                }

                // Same rule as onResume, applied right after each poll.
                if(!Data.getInstance().MessageCode&&!Data.getInstance().CommentCode)
                    red_point.setVisibility(View.GONE);
                else
                    red_point.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void adViewClick(Map map){
        // linkType picks the target screen, and values outside 1 to 6 open nothing. Every handled
        // type reads linkUrl.
        int linkType = new Integer(map.get("linkType").toString()).intValue();
        if(linkType==6){//投票
            String linkUrl = map.get("linkUrl").toString();
            Intent intent = new Intent(this, VoteViewActivity.class);
            // For votes, the link value is passed as the vote id.
            intent.putExtra("voteId",linkUrl );
            startActivity(intent);
        }
        if(linkType==5){//外链
            String linkUrl = map.get("linkUrl").toString();
            Intent intent1 = new Intent(this,AdverActivity.class);
            intent1.putExtra("url",linkUrl);
            startActivity(intent1);
        }
        if(linkType==4){//30热点
            String linkUrl = map.get("linkUrl").toString();
            Intent intent4 = new Intent(this, HotListActivity.class);
            intent4.putExtra("linkUrl",linkUrl);
            // fromType 1 goes to the list and detail screens, but not to the vote or external-link
            // screens.
            intent4.putExtra("fromType",1);
            startActivity(intent4);
        }
        if(linkType==3){//专题
            String linkUrl = map.get("linkUrl").toString();
            Intent intent3 = new Intent(this, SubjectListActivity.class);
            intent3.putExtra("linkUrl",linkUrl);
            intent3.putExtra("fromType",1);
            startActivity(intent3);
        }
        if(linkType==2){//微视频
            String linkUrl = map.get("linkUrl").toString();
            Intent intent2 = new Intent(this, MediaListActivity.class);
            intent2.putExtra("linkUrl",linkUrl);
            intent2.putExtra("fromType",1);
            startActivity(intent2);
        }
        if(linkType==1){//文章
            String linkUrl = map.get("linkUrl").toString();
            Intent intent1 = new Intent(this, VideoDetailActivity.class);
            intent1.putExtra("linkUrl",linkUrl);
            intent1.putExtra("fromType",1);
            startActivity(intent1);
        }

    }


}
