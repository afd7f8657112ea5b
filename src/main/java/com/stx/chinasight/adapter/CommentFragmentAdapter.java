/*
 * Binds a list of maps into comment_item rows that show the user's name, time and avatar, then
 * either the text content or a praise icon depending on the entry's type. getView inflates a row
 * only when none is recycled and caches its views in a ViewHolder tag. updateView reads the map at
 * the given position on every bind.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

public class CommentFragmentAdapter extends BaseAdapter {
    private Context mContext ;
    private List mItemList ;

    public CommentFragmentAdapter(Context context, List itemList) {
        this.mContext = context ;
        mItemList = itemList ;
    }

    @Override
    public int getCount() {
        return mItemList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentFragmentAdapter.ViewHolder holder = null ;
        // Views are looked up only when a row is inflated. Recycled rows take their holder from
        // the tag.
        if (convertView==null){
            holder = new CommentFragmentAdapter.ViewHolder() ;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item,null) ;
            holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name) ;
            holder.tx_content = (TextView) convertView.findViewById(R.id.tx_content);
            holder.tx_time = (TextView)convertView.findViewById(R.id.tx_time);
            holder.iconView = (CircleImageView)convertView.findViewById(R.id.icon) ;
            holder.priseView = (ImageView)convertView.findViewById(R.id.priseView) ;
            convertView.setTag(holder);
        }else {
            holder = (CommentFragmentAdapter.ViewHolder)convertView.getTag();
        }

        holder.updateView(position);
        return convertView;
    }

    public class ViewHolder {
        TextView tx_name;
        TextView tx_content;
        TextView tx_time;
        CircleImageView iconView ;
        ImageView priseView ;

        public void updateView(int position) {
            // type, userName, createDate and icon must be present, since toString on a missing key
            // throws NullPointerException.
            Map map = (Map) mItemList.get(position);
            String type = map.get("type").toString();
            String userName = map.get("userName").toString();
            String createDate = map.get("createDate").toString();
            String icon = map.get("icon").toString();
            tx_name.setText(userName);
            tx_time.setText(createDate);
            String baseURL = Define.BASEURLIMGAGE + icon;
            // The default avatar is set first, so a recycled row never keeps the previous user's
            // image while loading or when icon is empty.
            iconView.setImageResource(R.drawable.photo_head);
            // An empty icon skips loading and keeps the default avatar. Otherwise a failed load
            // also falls back to it.
            if (!icon.isEmpty()) {
                Glide.with(mContext).load(baseURL).error(R.drawable.photo_head).into(iconView);
            }

            // type is compared with the literal strings 评论 and 赞. Any other value leaves both
            // views' visibility as the recycled row left it.
            if (type.equals("评论")) {
                // content is read only for the 评论 type, so other entries may omit it.
                String content = map.get("content").toString();
                tx_content.setText(content);
                tx_content.setVisibility(View.VISIBLE);
                priseView.setVisibility(View.GONE);
            }
            if (type.equals("赞")) {
                // A 赞 entry hides the text and shows the praise icon instead.
                tx_content.setVisibility(View.GONE);
                priseView.setVisibility(View.VISIBLE);
            }
        }
    }

}
