/*
 * Shows the play history read as JSON from the "PlayHistoryItems" preference, with a footer under
 * the list and a clean button that erases it. onCreate binds the views, adds the footer, loads the
 * list and then wires the clicks. Cleaning writes an empty string to the key, so a later initData
 * finds nothing and sets no adapter.
 */
package com.stx.chinasight.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.adapter.PlayHisAdapter;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;

public class PlayHistoryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ivVideoD_back)
    ImageView ivVideoD_back;
    private PlayHisAdapter playHisAdapter;
    @Bind(R.id.tx_clean)
    TextView tx_clean;
    /**
     * Stays null until initData parses a stored value, so every use must check it first.
     */
    private List listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        MobclickAgent.onEvent(this, "page_mebf");
        ButterKnife.bind(this);

        View mFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);

        LinearLayout mFooterParent = new LinearLayout(this);
        mFooterParent.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Added before initData sets the adapter, since older ListView versions accept footers
        // only before setAdapter.
        listView.addFooterView(mFooterParent);

        initData();

        ivVideoD_back.setOnClickListener(this);
        tx_clean.setOnClickListener(this);
    }

    private void initData() {
        String mString = SharedPreferencesUtils.getString(PlayHistoryActivity.this, "PlayHistoryItems", "");
        if (!mString.isEmpty()) {
            JSONArray jsonar = JsonUtils.getArray(mString);
            listData = JsonUtils.parseJsonArray(jsonar);
            playHisAdapter = new PlayHisAdapter(PlayHistoryActivity.this, listData);
            listView.setAdapter(playHisAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoD_back:
                finish();
                break;
            case R.id.tx_clean:
                MobclickAgent.onEvent(this, "lishi_de");
                // The stored value is emptied first, then the in-memory list is cleared and the
                // adapter refreshed; each of the last two steps is guarded because nothing may
                // have been loaded.
                SharedPreferencesUtils.put(this, "PlayHistoryItems", "");
                if (listData != null) {
                    listData.clear();
                }
                if (playHisAdapter != null) {
                    playHisAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
