/*
 * Adapts a List of Maps to rows of the comment_item layout, one row per entry. Each row shows the
 * title, content and createDate values as text. The avatar, the hidden like view and the shown
 * content field are set once, when a row is inflated, since they are the same for every entry.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.stx.chinasight.R;

import java.util.List;
import java.util.Map;

/**
 * A read-only list of notices {messageId, title, content, createDate}; a missing key shows empty.
 */
public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List mItemList;

    public MessageAdapter(Context context, List itemList) {
        this.mContext = context;
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // These settings hold for every row, so a recycled convertView keeps them and only the
            // texts are rebound below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.photo_head);
            convertView.findViewById(R.id.priseView).setVisibility(View.GONE);
            convertView.findViewById(R.id.tx_content).setVisibility(View.VISIBLE);
        }
        Map map = (Map) mItemList.get(position);
        setText(convertView, R.id.tx_name, map.get("title"));
        setText(convertView, R.id.tx_content, map.get("content"));
        setText(convertView, R.id.tx_time, map.get("createDate"));
        return convertView;
    }

    /**
     * Writes the value's toString(), so numbers and other non-String values show as text.
     */
    private void setText(View row, int id, Object value) {
        ((TextView) row.findViewById(id)).setText(value == null ? "" : value.toString());
    }
}
