/*
 * Shows the user's messages in a paged list with pull-to-refresh and automatic load-more.
 * onCreateView builds the view once, adds a footer and calls initData, which attaches the adapter,
 * records the current time under messageTime, clears the MessageCode flag and fetches page 1.
 * Pull-to-refresh resets pageNum to 1 and load-more advances it. getData sends the page along with
 * the token, page size and language, then appends the reply to listData, clearing it first for
 * page 1. The list's setRun flag is set from the size of each reply to stop or resume load-more.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.adapter.MessageAdapter;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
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

public class MessageFragment extends Fragment {

    @Bind(R.id.listView)
    ListViewAuto listView;
    @Bind(R.id.ptr_myFrame)
    PtrClassicFrameLayout ptr_myFrame;

    private View mView;
    private Context mContext;

    private List listData = new ArrayList();
    /**
     * 1-based index of the last page requested; pull-to-refresh sets it to 1 and load-more
     * increments it before requesting.
     */
    private int pageNum = 1;
    private MessageAdapter messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept, so returning to the fragment reuses it with its list and
        // listeners instead of building it and fetching again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.message_fragment, container, false);
            ButterKnife.bind(this, mView);
            mContext = getContext();
            final View mFooter = inflater.inflate(R.layout.list_footer, null);
            // The footer is wrapped in a plain LinearLayout before it is added, and it is added
            // before initData sets the adapter.
            LinearLayout mFooterParent = new LinearLayout(mContext);
            mFooterParent.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            listView.addFooterView(mFooterParent);

            initData();
        }
        return mView;
    }

    private void initData() {
        messageAdapter = new MessageAdapter(mContext, listData);

        // These two steps run each time the view is first built, whether or not the fetch that
        // follows succeeds.
        SharedPreferencesUtils.put(getContext(), "messageTime", DateUtils.getDefaultStringDateTime());
        Data.getInstance().MessageCode = false;

        listView.setAdapter(messageAdapter);

        getData();

        listView.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                pageNum++;
                getData();
            }
        });

        ptr_myFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                getData();
            }
        });
    }

    private void getData() {
        // The page is fixed when the request is built, so a late answer is applied to its own page.
        final int page = pageNum;
        Map<String, String> parms = new HashMap<>();
        parms.put("token", Data.getInstance().token);
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("language", Define.language);

        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.getMyNewsData, parms, new OkHttp3Utils.NetCallback() {

            @Override
            public void onFailure(int code, String msg) {
                // The pull indicator is stopped on failure just as it is on success.
                ptr_myFrame.refreshComplete();
                // A failed load-more goes back a page and lets the list ask for it again.
                if (page > 1 && page == pageNum) {
                    // Example: load-more moves pageNum from 2 to 3 and page 3 fails, so pageNum
                    // returns to 2 and the next scroll asks for page 3 again. If a pull-to-refresh
                    // has set pageNum to 1 in the meantime, the two pages differ and nothing is
                    // undone.
                    pageNum--;
                    listView.setRun(false);
                }
            }

            @Override
            public void onSuccess(int code, String content) {
                ptr_myFrame.refreshComplete();
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    if(jsobj.getInt("code")==100){
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        // Only a reply for page 1 replaces the list; replies for later pages
                        // append to it.
                        if (page == 1){
                            listData.clear();
                        }
                        // Each successful reply first re-arms load-more. With a page size of 10, a
                        // reply of 10 items leaves it armed, while a reply of 7 switches it off
                        // below.
                        listView.setRun(false);
                        // A short page means there is nothing more to load
                        if (list.size() < Define.CountEveryPage) {
                            // Load-more stays off until a refresh brings a full page again.
                            listView.setRun(true);
                        }
                        listData.addAll(list);
                        messageAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged and leaves the list as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
