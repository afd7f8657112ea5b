/*
 * Runs the video search screen: typing asks the server for name suggestions, while the IME search
 * action or a tap on a suggestion, history entry or hot keyword runs a full search whose results
 * are paged into a list. showTextToUTF is the hub: mode 1 shows the suggestion area and fetches
 * suggestions, and mode 2 shows the result area, records the term in history and fetches results.
 * History lives as one delimited string under the "keyWordHistory" preference; showHistory parses
 * it into listHistoryNames and rebuilds the rows, and showNewKeyword writes that list back and
 * calls showHistory again. Full results are kept in resultList and copied page by page into mList,
 * the list behind the adapter. isClickKeyword is set before the box's text is changed from code,
 * so the text watcher skips its suggestion request.
 */
package com.stx.chinasight.view.chinasight;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.stx.chinasight.Loading.SystemShowLoading;
import com.stx.chinasight.R;
import com.stx.chinasight.adapter.MySearchAdapter;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends BaseActivity {
    /**
     * Inflates the history, suggestion and rank rows. It is set in onCreate before any of those
     * rows is built.
     */
    private LayoutInflater factory;
    private Context mContext;
    /**
     * Used to hide the soft keyboard on background taps, scroll touches, back, clear and when
     * results are shown.
     */
    private InputMethodManager imm;
    @Bind(R.id.ivSearch_delet)
    ImageView ivSearch_delet;
    @Bind(R.id.layoutSearch_history)
    LinearLayout layoutSearch_history;
    @Bind(R.id.layoutSearch_historyList)
    LinearLayout layoutSearch_historyList;
    @Bind(R.id.layoutSearch_cancle)
    LinearLayout layoutSearch_cancle;
    @Bind(R.id.tvSearch_cancle)
    TextView tvSearch_cancle;
    @Bind(R.id.layoutSearch_more)
    LinearLayout layoutSearch_more;
    @Bind(R.id.layoutSearch_rank)
    LinearLayout layoutSearch_rank;
    @Bind(R.id.layoutSearch_keyword)
    LinearLayout layoutSearch_keyword;
    @Bind(R.id.result_list)
    ListViewAuto result_list;
    @Bind(R.id.no_key)
    TextView no_key;
    @Bind(R.id.layoutSearch_list)
    LinearLayout layoutSearch_list;
    /**
     * Looked up by id in onCreate rather than bound. Listeners created earlier only read it when
     * they fire, by which point onCreate has assigned it.
     */
    private EditText etSearch_text;
    /**
     * True while the box's text is being set from a tapped keyword, so onTextChanged does not
     * start a suggestion request. showTextToUTF mode 2 sets it back to false.
     */
    private boolean isClickKeyword = false;
    @Bind(R.id.scrollView_search)
    ScrollView scrollView_search;
    @Bind(R.id.container)
    LinearLayout container;

    /**
     * Separator appended after each name when the history string is written. showHistory splits on
     * ",,,", so the two must agree for entries to survive a write and a read.
     */
    private String keywordStr = Data.getInstance().searchHistoryKeyWord;
    /**
     * Stored history names in display order, newest first; showHistory rebuilds it and
     * showNewKeyword writes it back. An empty list means no history is stored.
     */
    private List listHistoryNames = new ArrayList();
    /**
     * Each inflated history row, kept so the more listener can reveal the rows hidden beyond the
     * tenth.
     */
    private List listKeywordView = new ArrayList();
    /**
     * Rows shown in the result list: a prefix of resultList that grows one page at a time.
     */
    private List mList = new ArrayList();
    /**
     * Every result from the last search response, parsed from JSON.
     */
    private List resultList = new ArrayList();
    private MySearchAdapter mySearchAdapter;
    /**
     * One-based page of resultList that addList slices. It is reset to 1 for each new result set.
     */
    private int pageNum = 1;


    /**
     * Builds the screen. ButterKnife.bind must follow setContentView and come before downLoad and
     * showHistory, which touch bound views. The hot-keyword request starts at once and history
     * rows are drawn from preferences. showAdapter runs last, so mySearchAdapter exists before any
     * clear or result callback uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        //--------------------------友盟统计------------------------//
        MobclickAgent.onEvent(this, "page_search");
        ButterKnife.bind(this);
        factory = LayoutInflater.from(this);
        //首先获取系统的输入法管理者
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Fetches hot keywords; the response is handled later in downLoad's callback.
        downLoad(HttpAddress.getVcSearchKeywordList);
        showHistory();
        TextView tvSearch_back = (TextView) findViewById(R.id.tvSearch_back);
        tvSearch_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
                finish();
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
            }
        });
        scrollView_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
                // Returning false lets the scroll view still scroll after the keyboard is hidden.
                return false;
            }
        });
        etSearch_text = (EditText) findViewById(R.id.etSearch_text);
        etSearch_text.addTextChangedListener(textWatcher);
        etSearch_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //--------------------------友盟统计------------------------//
                    MobclickAgent.onEvent(Search.this, "Search_soso");
                    // The trimmed text decides whether the box is empty, but the untrimmed text is
                    // what gets searched and saved, so " a " is sent with its spaces.
                    if (!"".equals(etSearch_text.getText().toString().trim())) {
                        String text = etSearch_text.getText().toString();
                        showTextToUTF(text, 2);
                    } else {
                        Toast.makeText(Search.this, "请输入内容再进行搜索哦", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        showAdapter();
    }

    /**
     * ButterKnife routes three views here, but only the delete icon has a case. When history
     * exists, showHistory sets its own listeners on the clear text and the more row, and these
     * take the place of the bound ones.
     */
    @OnClick({R.id.ivSearch_delet, R.id.tvSearch_cancle, R.id.layoutSearch_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSearch_delet:
                imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
                ivSearch_delet.setVisibility(View.GONE);
                // setText fires the text watcher, which, given empty text, brings the history view
                // back.
                etSearch_text.setText("");
                mList.clear();
                mySearchAdapter.notifyDataSetChanged();
                break;

        }
    }


    /**
     * Records a searched term at the front of the history. With no history yet, it writes the
     * single entry plus separator directly, and keeps it in listHistoryNames for the next search.
     */
    private void showRememberKetword(String text) {
        if (listHistoryNames.size() == 0) {
            String searchWord = text + keywordStr;
            SharedPreferencesUtils.put(this, "keyWordHistory", searchWord);
            listHistoryNames.add(text);
        } else {
            // Removes any earlier copy of the term and puts the term first, so a repeat search
            // moves to the front: history [b, a, c] with term a becomes [a, b, c]. showNewKeyword
            // then persists the list and redraws.
            for (int i = 0; i < listHistoryNames.size(); i++) {
                String namestr = (String) listHistoryNames.get(i);
                if (namestr.equals(text)) {
                    listHistoryNames.remove(i);
                }
            }
            listHistoryNames.add(0, text);
            showNewKeyword();
        }
    }


    /**
     * Switches between the history view and the suggestion view on every change to the box.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("TAG", "beforeTextChanged--------------->");

        }

        // Empty text hides the delete icon and suggestions and redraws history. Any other text
        // hides history, clears old suggestion rows, then requests new suggestions unless the
        // change came from a tapped keyword.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("TAG", "onTextChanged--------------->");
            String text_str = etSearch_text.getText().toString();
            if (text_str.equals("")) {
                ivSearch_delet.setVisibility(View.GONE);
                layoutSearch_history.setVisibility(View.VISIBLE);
                scrollView_search.setVisibility(View.VISIBLE);
                layoutSearch_list.setVisibility(View.GONE);
                layoutSearch_keyword.removeAllViews();
                layoutSearch_keyword.setVisibility(View.GONE);
                showHistory();
            } else {
                etSearch_text.setFocusable(true);
                etSearch_text.setFocusableInTouchMode(true);
                ivSearch_delet.setVisibility(View.VISIBLE);
                layoutSearch_history.setVisibility(View.GONE);
                layoutSearch_keyword.removeAllViews();
                if (!isClickKeyword) {
                    showTextToUTF(text_str, 1);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d("TAG", "afterTextChanged--------------->");

        }
    };

    /**
     * Joins listHistoryNames in order, each name followed by the separator, overwrites the stored
     * string and redraws. Names [a, b] are stored as a, separator, b, separator. An empty list
     * stores the empty string, which showHistory treats as no history.
     */
    private void showNewKeyword() {
        String searchWord = "";
        for (int i = 0; i < listHistoryNames.size(); i++) {
            String namestr = (String) listHistoryNames.get(i);
            searchWord += namestr + keywordStr;
        }
        SharedPreferencesUtils.put(this, "keyWordHistory", searchWord);
        showHistory();
    }

    /**
     * keywordStr here is the URL-encoded query and shadows the separator field. Suggestions come
     * from a GET with language and videoName, and failures are ignored.
     */
    private void downLoadSearchKeyword(String url, String keywordStr) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("language", Define.language);
        parms.put("videoName", keywordStr);
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Rows are added only when code equals 100 and the box still holds the text
                    // asked about; any other response adds nothing. The rows replace earlier ones.
                    if (jsobj.getInt("code") == 100 && keywordStr.equals(URLEncoder.encode(etSearch_text.getText().toString(), "utf-8"))) {
                        layoutSearch_keyword.removeAllViews();
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        for (int h = 0; h < list.size(); h++) {
                            Map map = (Map) list.get(h);
                            // Each suggestion row captures its own name. A tap records the name in
                            // history, clears the rows and runs a full search.
                            final String videoName = map.get("videoName").toString();
                            View keyword_item = factory.inflate(R.layout.search_keyword_item, null);
                            layoutSearch_keyword.addView(keyword_item);
                            TextView tvSearchK_itemText = (TextView) keyword_item.findViewById(R.id.tvSearchK_itemText);
                            tvSearchK_itemText.setText(videoName);
                            tvSearchK_itemText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The flag is set before setText, so the watcher call that
                                    // setText triggers skips the suggestion request.
                                    isClickKeyword = true;
                                    etSearch_text.setText(videoName);
                                    showRememberKetword(videoName);
                                    layoutSearch_keyword.removeAllViews();
                                    showTextToUTF(videoName, 2);
                                }
                            });
                        }

                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * mList is handed to the adapter once, and every later change to mList is followed by
     * notifyDataSetChanged. On load-more, the next page is appended only while fewer rows are
     * shown than resultList holds; otherwise the callback does nothing.
     */
    private void showAdapter() {
        mySearchAdapter = new MySearchAdapter(this, mList);
        result_list.setAdapter(mySearchAdapter);
        result_list.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                if (mList.size() < resultList.size()) {
                    pageNum++;
                    List currentList = addList();
                    mList.addAll(currentList);
                    mySearchAdapter.notifyDataSetChanged();
                    result_list.setRun(false);
                }

            }
        });


    }

    /**
     * Runs a full search: hides history and suggestions, shows a loading indicator, then fetches
     * results. The body is read with JsonUtils.getArray rather than getRow and no code field is
     * checked, unlike the other two requests.
     */
    private void downLoadSearchResult(String url, String keywordStr) {
        layoutSearch_history.setVisibility(View.GONE);
        layoutSearch_keyword.removeAllViews();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("language", Define.language);
        parms.put("videoName", keywordStr);
        SystemShowLoading.showLoading(this, getString(R.string.load));
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, String content) {

                mList.clear();
                // a new result set starts again at the first page, with load-more on again
                pageNum = 1;
                result_list.setRun(false);
                SystemShowLoading.hiddenLoading();
                JSONArray jsobj = JsonUtils.getArray(content);
                resultList = JsonUtils.parseJsonArray(jsobj);
                // Empty results show the no-match text instead of the list. mList was already
                // cleared above, so old rows are not kept.
                if (resultList.size() == 0) {
                    no_key.setVisibility(View.VISIBLE);
                    result_list.setVisibility(View.GONE);

                } else {
                    no_key.setVisibility(View.GONE);
                    result_list.setVisibility(View.VISIBLE);
                    showVideoView();
                }
            }

            // On failure the indicator is closed and a network error toast appears. mList is left
            // as it was.
            @Override
            public void onFailure(int code, String msg) {
                SystemShowLoading.hiddenLoading();
                ToastUtil.showToast(mContext, getString(R.string.Network_exception));
            }
        });

    }

    /**
     * Fills mList with the first page. When resultList exceeds one page, addList slices page
     * pageNum, which is 1 after a new search; otherwise every result is added.
     */
    private void showVideoView() {
        imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
        if (resultList.size() > Define.CountEveryPage) {
            List currentList = addList();
            mList.addAll(currentList);
            mySearchAdapter.notifyDataSetChanged();
        } else {
            mList.addAll(resultList);
            mySearchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the slice of resultList for pageNum, from (pageNum-1) times the page size up to
     * pageNum times the page size, skipping indices past the end. With a page size of 10 and 23
     * results, page 3 gives start 20 and count 30, so only items 20 to 22 are returned. A page
     * beyond the end yields an empty list.
     */
    private List addList() {
        List list = new ArrayList();
        int count = pageNum * Define.CountEveryPage;
        int start = (pageNum - 1) * Define.CountEveryPage;
        for (int i = start; i < count; i++) {
            if (i < resultList.size()) {
                list.add(resultList.get(i));
            }
        }
        return list;
    }

    /**
     * Reads the stored history string, rebuilds listHistoryNames and one row per entry, then wires
     * text taps, delete icons and the more and clear controls.
     */
    private void showHistory() {
        final String keyWordHistory = SharedPreferencesUtils.getString(this, "keyWordHistory", "");
        listHistoryNames.clear();
        // An empty stored string hides the list and the bottom bar. listHistoryNames stays empty,
        // which makes showRememberKetword write the first entry directly.
        if (keyWordHistory.equals("") || keyWordHistory == null) {
            layoutSearch_historyList.setVisibility(View.GONE);
            layoutSearch_cancle.setVisibility(View.GONE);
        } else {
            layoutSearch_historyList.setVisibility(View.VISIBLE);
            layoutSearch_historyList.removeAllViews();
            // String.split drops trailing empty strings, so a stored "a,,,b,,," gives two names, a
            // and b.
            final String[] names = keyWordHistory.split(",,,");
            // The bottom bar depends on the count: under 10 names it is hidden, exactly 10 shows
            // the clear text, and more than 10 shows the more row and hides the clear text until
            // more is tapped.
            if (names.length < 10) {
                layoutSearch_cancle.setVisibility(View.GONE);
            } else if (names.length == 10) {
                layoutSearch_cancle.setVisibility(View.VISIBLE);
                layoutSearch_more.setVisibility(View.GONE);
                tvSearch_cancle.setVisibility(View.VISIBLE);
            } else {
                layoutSearch_cancle.setVisibility(View.VISIBLE);
                layoutSearch_more.setVisibility(View.VISIBLE);
                tvSearch_cancle.setVisibility(View.GONE);

            }
            listKeywordView.clear();
            List listKeywordViewTv = new ArrayList();
            List listKeywordViewiv = new ArrayList();
            layoutSearch_historyList.removeAllViews();
            for (int m = 0; m < names.length; m++) {
                listHistoryNames.add(names[m]);
                View history_item = factory.inflate(R.layout.search_history_item, null);
                layoutSearch_historyList.addView(history_item);
                ImageView ivSearchH_itemDelet = (ImageView) history_item.findViewById(R.id.ivSearchH_itemDelet);
                TextView tvSearchH_itemText = (TextView) history_item.findViewById(R.id.tvSearchH_itemText);
                tvSearchH_itemText.setText(names[m]);
                // Index 9 is the tenth row. Rows from index 10 on stay hidden until the more row
                // is tapped.
                if (m <= 9) {
                    history_item.setVisibility(View.VISIBLE);
                } else {
                    history_item.setVisibility(View.GONE);
                }
                listKeywordView.add(history_item);
                listKeywordViewTv.add(tvSearchH_itemText);
                listKeywordViewiv.add(ivSearchH_itemDelet);
            }

            for (int i = 0; i < listKeywordViewTv.size(); i++) {
                TextView textView = (TextView) listKeywordViewTv.get(i);
                final String text = textView.getText().toString();
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //--------------------------友盟统计------------------------//
                        MobclickAgent.onEvent(Search.this, "Search_jilu");
                        // The flag is set before setText so the watcher skips suggestions. Mode 2
                        // then moves this term to the front of history.
                        isClickKeyword = true;
                        etSearch_text.setText(text);
                        showTextToUTF(text, 2);

                    }
                });
            }

            for (int j = 0; j < listKeywordViewiv.size(); j++) {
                ImageView imageView = (ImageView) listKeywordViewiv.get(j);
                // The tag is the row's index, which matches the name's position in
                // listHistoryNames because both are filled in the same loop. A delete rewrites the
                // stored string and redraws, so the tags are assigned again from scratch.
                imageView.setTag(j);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        listHistoryNames.remove(index);
                        showNewKeyword();

                    }
                });

            }
            layoutSearch_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reveals every row, then offers the clear text in place of the more row.
                    layoutSearch_more.setVisibility(View.GONE);
                    tvSearch_cancle.setVisibility(View.VISIBLE);
                    for (int j = 0; j < listKeywordView.size(); j++) {
                        LinearLayout viewList = (LinearLayout) listKeywordView.get(j);
                        viewList.setVisibility(View.VISIBLE);
                    }

                }
            });
            tvSearch_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutSearch_historyList.setVisibility(View.GONE);
                    layoutSearch_cancle.setVisibility(View.GONE);
                    // Clears the stored string and the names kept for the next search. The rows
                    // are hidden rather than removed.
                    SharedPreferencesUtils.put(Search.this, "keyWordHistory", "");
                    listHistoryNames.clear();
                }
            });
        }
    }

    /**
     * Fetches hot keywords with only the language parameter. With code 100, a non-empty result
     * list is drawn by showRankList and an empty one hides the rank area. Other codes, JSON errors
     * and failures leave the area as it was.
     */
    private void downLoad(String url) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("language", Define.language);
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    if (jsobj.getInt("code") == 100) {
                        JSONArray results = jsobj.getJSONArray("results");
                        List listR = JsonUtils.parseJsonArray(results);
                        if (listR.size() <= 0) {
                            layoutSearch_rank.setVisibility(View.GONE);
                        } else {
                            layoutSearch_rank.setVisibility(View.VISIBLE);
                            showRankList(listR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Draws hot keywords into one freshly inflated rank layout, filling its ten text views in
     * order. Entries one to five sit in the five front rows and entries six to ten in the five
     * back rows. Everything starts hidden, then only rows and text views that have an entry are
     * shown. With 7 entries, all front rows show, back rows 6 and 7 appear, and text views 1 to 7
     * are filled.
     */
    private void showRankList(List listR) {
        layoutSearch_rank.removeAllViews();
        View rank_item = factory.inflate(R.layout.search_rank_item, null);
        layoutSearch_rank.addView(rank_item);
        List listBigLinear = new ArrayList();
        LinearLayout layoutSearchRank11 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank11);
        LinearLayout layoutSearchRank22 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank22);
        LinearLayout layoutSearchRank33 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank33);
        LinearLayout layoutSearchRank44 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank44);
        LinearLayout layoutSearchRank55 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank55);
        listBigLinear.add(layoutSearchRank11);
        listBigLinear.add(layoutSearchRank22);
        listBigLinear.add(layoutSearchRank33);
        listBigLinear.add(layoutSearchRank44);
        listBigLinear.add(layoutSearchRank55);

        List listBackLinear = new ArrayList();
        LinearLayout layoutSearchRank6 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank6);
        LinearLayout layoutSearchRank7 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank7);
        LinearLayout layoutSearchRank8 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank8);
        LinearLayout layoutSearchRank9 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank9);
        LinearLayout layoutSearchRank10 = (LinearLayout) rank_item.findViewById(R.id.layoutSearchRank10);
        listBackLinear.add(layoutSearchRank6);
        listBackLinear.add(layoutSearchRank7);
        listBackLinear.add(layoutSearchRank8);
        listBackLinear.add(layoutSearchRank9);
        listBackLinear.add(layoutSearchRank10);

        List listBigTv = new ArrayList();
        TextView tvSearchRank1 = (TextView) rank_item.findViewById(R.id.tvSearchRank1);
        TextView tvSearchRank2 = (TextView) rank_item.findViewById(R.id.tvSearchRank2);
        TextView tvSearchRank3 = (TextView) rank_item.findViewById(R.id.tvSearchRank3);
        TextView tvSearchRank4 = (TextView) rank_item.findViewById(R.id.tvSearchRank4);
        TextView tvSearchRank5 = (TextView) rank_item.findViewById(R.id.tvSearchRank5);
        TextView tvSearchRank6 = (TextView) rank_item.findViewById(R.id.tvSearchRank6);
        TextView tvSearchRank7 = (TextView) rank_item.findViewById(R.id.tvSearchRank7);
        TextView tvSearchRank8 = (TextView) rank_item.findViewById(R.id.tvSearchRank8);
        TextView tvSearchRank9 = (TextView) rank_item.findViewById(R.id.tvSearchRank9);
        TextView tvSearchRank10 = (TextView) rank_item.findViewById(R.id.tvSearchRank10);
        listBigTv.add(tvSearchRank1);
        listBigTv.add(tvSearchRank2);
        listBigTv.add(tvSearchRank3);
        listBigTv.add(tvSearchRank4);
        listBigTv.add(tvSearchRank5);
        listBigTv.add(tvSearchRank6);
        listBigTv.add(tvSearchRank7);
        listBigTv.add(tvSearchRank8);
        listBigTv.add(tvSearchRank9);
        listBigTv.add(tvSearchRank10);

        for (int k = 0; k < listBigTv.size(); k++) {
            TextView textV = (TextView) listBigTv.get(k);
            textV.setVisibility(View.GONE);
        }

        for (int g = 0; g < listBackLinear.size(); g++) {
            LinearLayout layout = (LinearLayout) listBackLinear.get(g);
            layout.setVisibility(View.GONE);

        }

        // With five entries or fewer, front rows past the count stay hidden, so 3 entries show
        // rows 1 to 3 only.
        if (listR.size() <= 5) {
            for (int i = 0; i < listBigLinear.size(); i++) {
                LinearLayout layout = (LinearLayout) listBigLinear.get(i);
                layout.setVisibility(View.GONE);

            }
            for (int j = 0; j < listR.size(); j++) {
                Map map = (Map) listR.get(j);
                LinearLayout layout = (LinearLayout) listBigLinear.get(j);
                layout.setVisibility(View.VISIBLE);

                TextView textView = (TextView) listBigTv.get(j);
                textView.setVisibility(View.VISIBLE);
                textView.setText(map.get("keyword").toString());
            }
        }
        if (listR.size() > 5) {
            for (int i = 0; i < listBigLinear.size(); i++) {
                LinearLayout layout = (LinearLayout) listBigLinear.get(i);
                layout.setVisibility(View.VISIBLE);

            }
            for (int j = 0; j < listR.size(); j++) {
                Map map = (Map) listR.get(j);
                // Entry j from index 5 on maps to back row j - 5, so entry index 5 goes into the
                // first back row, labelled 6.
                if (j > 4) {
                    LinearLayout layout = (LinearLayout) listBackLinear.get(j - 5);
                    layout.setVisibility(View.VISIBLE);
                }
                TextView textView = (TextView) listBigTv.get(j);
                textView.setVisibility(View.VISIBLE);
                textView.setText(map.get("keyword").toString());
            }

        }

        // All ten text views get a listener that captures the text present at this point. Hidden
        // views keep whatever text the layout gave them, but gone views take no taps.
        for (int h = 0; h < listBigTv.size(); h++) {
            TextView textVi = (TextView) listBigTv.get(h);
            final String keyword = textVi.getText().toString();
            textVi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //--------------------------友盟统计------------------------//
                    MobclickAgent.onEvent(Search.this, "Search_hot");
                    isClickKeyword = true;
                    etSearch_text.setText(keyword);
                    showTextToUTF(keyword, 2);
                }
            });
        }
    }

    /**
     * URL-encodes the text as UTF-8; that encoded form is what downLoadSearchKeyword later
     * compares against the box. Mode 1 shows the scroll view with the suggestion area and asks for
     * suggestions. Mode 2 shows the result area, records the raw text in history and runs a full
     * search. Any other type only encodes. UTF-8 is always available in Java, so the catch does
     * not run in practice.
     */
    private void showTextToUTF(String text, int type) {
        String keywords = "";
        try {
            keywords = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (type == 1) {
            scrollView_search.setVisibility(View.VISIBLE);
            layoutSearch_list.setVisibility(View.GONE);
            layoutSearch_keyword.setVisibility(View.VISIBLE);
            downLoadSearchKeyword(HttpAddress.getSearchListData, keywords);
        }
        if (type == 2) {
            scrollView_search.setVisibility(View.GONE);
            layoutSearch_list.setVisibility(View.VISIBLE);
            showRememberKetword(text);
            downLoadSearchResult(HttpAddress.getSearchList, keywords);
            // Cleared once the search has started, so later typing triggers suggestions again.
            isClickKeyword=false;
        }
    }


    /**
     * Plays the slide-out exit animation after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);//activity切换动画

    }
}
