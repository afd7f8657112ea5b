/*
 * Shows a paged list of videos for one channel. onCreate reads channelId, channelName, linkUrl and
 * fromType from the launching Intent. initData then picks an endpoint: fromType 1 goes through
 * getData with linkUrl, and any other value goes through downLoad with channelId. Both callbacks
 * share pageNum, isRefresh and listAll with the adapter. Pull-to-refresh resets to page 1 so the
 * next success replaces the rows, while scrolling to the bottom requests the following page and
 * appends it. The flag passed to the list's setRun controls further load-more requests.
 */
package com.stx.chinasight.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.view.chinasight.HotListAdapter;
import com.stx.chinasight.view.chinasight.ListViewAuto;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotListActivity extends BaseActivity {

	@Bind(R.id.ptr_hotList)
	PtrClassicFrameLayout ptr_hotList;
	@Bind(R.id.lv_hotList)
	ListViewAuto lv_hotList;
	@Bind(R.id.tvHotList_title)
	TextView tvHotList_title;
	/**
	 * A value of 1 selects the linkUrl-based request. Any other value, including the Intent
	 * default of 0, selects the channelId request.
	 */
	private int fromType;
	private String channelId;
	private String channelName;
	private String linkUrl;
	/**
	 * Set only by pull-to-refresh. The next successful response clears listAll before appending
	 * and then resets this flag, so a failed refresh leaves the old rows in place.
	 */
	private boolean isRefresh;

	private HotListAdapter mhlAdapter;

	/**
	 * The next page to request, starting at 1. It is incremented only after a code-100 response,
	 * so a failed request asks for the same page again.
	 */
	private int pageNum = 1;
	/**
	 * The adapter is built with this list, and the callbacks only mutate it in place before
	 * calling myNotify.
	 */
	private List listAll = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_list);
		ButterKnife.bind(this);
		
		//获取上一级页面传输过来的数据
		channelId = getIntent().getStringExtra("channelId");
		channelName = getIntent().getStringExtra("channelName");
		linkUrl = getIntent().getStringExtra("linkUrl");
		// A missing fromType extra yields 0, which routes to the channel request and shows
		// channelName as the title.
		fromType = getIntent().getIntExtra("fromType", 0);
	
		// The first page is requested before the adapter exists. The response arrives later
		// through a callback, and myNotify skips notifying while mhlAdapter is still null.
		initData();
		setLvAdapter();
		setListener();
		lv_hotList.setAdapter(mhlAdapter);
		
		//设置返回键
		ImageView ivHotList_back = (ImageView) findViewById(R.id.ivHotList_back);
		ivHotList_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void setListener() {
		// 刷新
		ptr_hotList.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The refresh restarts from page 1 and only marks old rows for removal. They are
				// dropped when the new page actually arrives.
				isRefresh = true;
				pageNum = 1;
				initData();
			}

		});

		// 加载更多
		lv_hotList.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {

			@Override
			public void onRefreshBegin() {
				// Load-more reuses the current pageNum, which already points one past the last
				// page that loaded successfully.
				initData();
			}
		});

	}

	private void initData() {
		// 获取网络数据
		if (fromType == 1) {
			// In this branch the title comes from the server response, not from the Intent.
			getData(HttpAddress.getTagetCodeVcChannel);
		} else {
			tvHotList_title.setText(channelName);
			downLoad(HttpAddress.getChannelVideoListUrl);
		}

	}

	private void getData(String url) {

		// getData and downLoad send identical paging parameters; only the last key differs
		// (linkUrl here, channelId in downLoad).
		Map<String, String> parms = new HashMap<>();
		parms.put("language", Define.language);
		parms.put("pageSize", String.valueOf(Define.CountEveryPage));
		parms.put("pageNum", String.valueOf(pageNum));
		parms.put("linkUrl", linkUrl);

		OkHttp3Utils.getmInstance(this).doGet(url, parms, new OkHttp3Utils.NetCallback() {

			@Override
			public void onSuccess(int code, String content) {
				if (ptr_hotList != null) {
					// The refresh indicator is stopped before parsing, so it stops even when the
					// response is rejected or fails to parse.
					ptr_hotList.refreshComplete();
				}
				JSONObject jsobj = JsonUtils.getRow(content);
				try {
					int res = jsobj.getInt("code");
					// The title is read before the code is checked. A missing channelName key
					// throws JSONException, which skips the list update entirely.
					String channelName = jsobj.getString("channelName");
					tvHotList_title.setText(channelName);
					// 100 is the only accepted code. Any other code leaves listAll and pageNum
					// unchanged.
					if (res == 100) {
						JSONArray results = jsobj.getJSONArray("results");

						List list = JsonUtils.parseJsonArray(results);
						if (isRefresh) {
							listAll.removeAll(listAll);
							ptr_hotList.refreshComplete();
							isRefresh = false;
						}

						lv_hotList.setRun(false);
						// A page shorter than Define.CountEveryPage sets the run flag to true. For
						// example, with a page size of 10, a response of 7 items sets it, while 10
						// items leave it false.
						if (list.size() < Define.CountEveryPage) {
							lv_hotList.setRun(true);
						}
						// For example, page 1 succeeds, pageNum becomes 2, and the next load-more
						// asks for page 2.
						pageNum++;
						listAll.addAll(list);
						myNotify();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (ptr_hotList != null) {
					ptr_hotList.refreshComplete();
				}
				// 加载失败，下次滚动到底部时重新加载同一页
				lv_hotList.setRun(false);
			}

		});

	}

	/**
	 * Works the same way as getData, but sends channelId instead of linkUrl and does not touch the
	 * title.
	 */
	private void downLoad(String url) {

		Map<String, String> parms = new HashMap<>();
		parms.put("language", Define.language);
		parms.put("pageSize", String.valueOf(Define.CountEveryPage));
		parms.put("pageNum", String.valueOf(pageNum));
		parms.put("channelId", channelId);

		OkHttp3Utils.getmInstance(this).doGet(url, parms, new OkHttp3Utils.NetCallback() {

			@Override
			public void onSuccess(int code, String content) {
				if (ptr_hotList != null) {
					ptr_hotList.refreshComplete();
				}
				JSONObject jsobj = JsonUtils.getRow(content);
				try {
					int res = jsobj.getInt("code");
					if (res == 100) {
						JSONArray results = jsobj.getJSONArray("results");

						List list = JsonUtils.parseJsonArray(results);
						if (isRefresh) {
							listAll.removeAll(listAll);
							ptr_hotList.refreshComplete();
							isRefresh = false;
						}
						lv_hotList.setRun(false);
						if (list.size() < Define.CountEveryPage) {
							lv_hotList.setRun(true);
						}
						pageNum++;
						listAll.addAll(list);
						myNotify();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (ptr_hotList != null) {
					ptr_hotList.refreshComplete();
				}
				// 加载失败，下次滚动到底部时重新加载同一页
				lv_hotList.setRun(false);
			}

		});

	}

	public void myNotify() {
		// Guards against a response that arrives before setLvAdapter has created the adapter.
		if (mhlAdapter != null) {
			mhlAdapter.notifyDataSetChanged();
		}
	}

	private void setLvAdapter() {
		mhlAdapter = new HotListAdapter(HotListActivity.this, listAll);
		lv_hotList.setAdapter(mhlAdapter);
	}

}
