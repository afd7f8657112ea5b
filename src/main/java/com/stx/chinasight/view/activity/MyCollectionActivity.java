/*
 * Shows the user's saved collection, read as JSON from the "collectionList" preference, with a
 * footer under the list. An edit button switches the adapter between normal and edit display and
 * swaps its own label. Views are bound in onCreate and unbound in onDestroy. Nothing here writes
 * the preference back.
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
import com.stx.chinasight.adapter.MyCollectAdapter;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ivVideoD_back)
    ImageView ivVideoD_back;
    @Bind(R.id.tx_edit)
    TextView tx_edit;
    private MyCollectAdapter myCollectAdapter;

    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);

        View mFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);

        LinearLayout mFooterParent = new LinearLayout(this);
        mFooterParent.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Added before initData sets the adapter, because older ListView versions allow footers
        // only before setAdapter.
        listView.addFooterView(mFooterParent);

        ivVideoD_back.setOnClickListener(this);
        tx_edit.setOnClickListener(this);

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics event is sent on every resume, not just once at creation.
        MobclickAgent.onEvent(this, "page_mesc");
    }

    private void initData() {
        String mString = SharedPreferencesUtils.getString(this, "collectionList", "");
        // With nothing stored no adapter is created, and edit taps then change only the label.
        if (!mString.isEmpty()) {
            JSONArray jsonarray = JsonUtils.getArray(mString);
            List listData = JsonUtils.parseJsonArray(jsonarray);
            myCollectAdapter = new MyCollectAdapter(this, listData);
            // Starts in normal mode to match isEdit being false.
            myCollectAdapter.setEdit(false);
            listView.setAdapter(myCollectAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoD_back:
                finish();
                break;
            case R.id.tx_edit:
                MobclickAgent.onEvent(this, "Souchang_bj");
                // Reads the old value and flips it only at the end: when isEdit is false, this
                // enables edit mode and shows CANCEL, then isEdit becomes true.
                if (isEdit) {
                    if (myCollectAdapter != null) {
                        myCollectAdapter.setEdit(false);
                        myCollectAdapter.notifyDataSetChanged();
                    }
                    tx_edit.setText(getString(R.string.EDIT));
                } else {
                    if (myCollectAdapter != null) {
                        myCollectAdapter.setEdit(true);
                        myCollectAdapter.notifyDataSetChanged();
                    }
                    tx_edit.setText(getString(R.string.CANCEL));
                }
                isEdit = !isEdit;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is being destroyed.
        ButterKnife.unbind(this);
    }
}
