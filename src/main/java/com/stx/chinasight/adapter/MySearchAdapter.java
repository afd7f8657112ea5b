/*
 * Shows mixed search results, choosing for each item, by its numeric "type" field, which half of
 * one shared row layout to show. Type 1 is a video with title, "#channel  /  time" and thumbnail;
 * a tap opens VideoDetailActivity by videoId after handing the shown thumbnail over through Data.
 * Type 2 is a media account with icon, name, video count and introduction; a tap opens
 * MediaListActivity by mediaId. Every row inflates both halves and getView only caches their
 * views, so all per-item binding happens in ViewHolder.updateView.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomLayout;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import java.util.List;
import java.util.Map;

public class MySearchAdapter extends BaseAdapter {
    private Context mContext;
    private List mItemList;

    public MySearchAdapter(Context mContext, List items) {
        this.mContext = mContext;
        this.mItemList = items;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Both item styles live in this one layout, so a recycled row can switch from one to
            // the other.
            view = inflater.inflate(R.layout.search_video_view,null);
            view.setTag(viewHolder);

            viewHolder.imageView = (ImageView) view.findViewById(R.id.ivSearchV_itemImg);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvSearchV_title);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvSearchV_time);
            viewHolder.main_layout = (CustomLayout) view.findViewById(R.id.layout_main);
            viewHolder.llSearch_moban = (LinearLayout) view.findViewById(R.id.llSearch_moban);



            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.total_num = (TextView) view.findViewById(R.id.total_num);
            viewHolder.introduce = (TextView) view.findViewById(R.id.introduce);
            viewHolder.view_click = (LinearLayout) view.findViewById(R.id.view_click);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // Rebinds all content and click listeners for this position, on new and recycled rows
        // alike.
        viewHolder.updateView(position);


        return view;
    }
    public class ViewHolder{
        //第一种样式
         ImageView imageView;
         TextView tvTitle;
         TextView tvTime;
         CustomLayout main_layout;
         LinearLayout llSearch_moban;


        //第二种样式
         LinearLayout view_click;
         ImageView icon;
         TextView name;
         TextView total_num;
         TextView introduce;

        public void updateView(int position) {
            Map map = (Map) mItemList.get(position);
            // type must parse as an integer, otherwise a NumberFormatException is thrown.
            int type =  new Integer(map.get("type").toString());

            switch (type){
                case 1:

                    // Both halves are in the same row, so each case shows its own half and hides
                    // the other, undoing whatever a recycled row last showed.
                    main_layout.setVisibility(View.VISIBLE);
                    view_click.setVisibility(View.GONE);

                    final String videoId = map.get("videoId").toString();
                    String videoName = map.get("videoName").toString();
                    final String channelName = map.get("channelName").toString();
                    String videoTime = map.get("videoTime").toString();
                    String thumb = map.get("thumb").toString();
                    tvTitle.setText(videoName);
                    // Same text form as the collection list, e.g. "#News  /  " plus the formatted
                    // videoTime, which must parse as an integer.
                    String videoText ="#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
                    tvTime.setText(videoText);

                    Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
                    Glide.with(mContext).load(uri).into(imageView);

                    // Called on every bind of a video row, whereas the other adapters call setView
                    // once at inflation.
                    main_layout.setView(llSearch_moban);

                    // Replaced on each bind so the tap uses this item's videoId and the thumbnail
                    // currently in imageView.
                    main_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the displayed thumbnail to the detail screen through the
                            // shared Data instance, once Glide has put its bitmap drawable there;
                            // no image is passed while the view holds none (or another drawable).
                            if (imageView.getDrawable() instanceof GlideBitmapDrawable) {
                                Bitmap bitmap = ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap();
                                Data.getInstance().bitmap = Bitmap.createBitmap(bitmap);
                            }
                            Intent intent = new Intent(mContext, VideoDetailActivity.class);
                            intent.putExtra("videoId", videoId);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    main_layout.setVisibility(View.GONE);
                    view_click.setVisibility(View.VISIBLE);

                    String iconstr = map.get("icon").toString();
                    // videoNum must be an integer string; a value of 12 shows as "共12个视频".
                    int videoNum = new Integer(map.get("videoNum").toString());
                    String intro = map.get("introduce").toString();
                    String mediaName = map.get("mediaName").toString();
                    final String mediaId = map.get("mediaId").toString();

                    name.setText(mediaName);
                    total_num.setText("共"+videoNum+"个视频");
                    introduce.setText(intro);

                    Glide.with(mContext).load(Define.BASEURLIMGAGE + iconstr).into(icon);
                    // Replaced on each bind so the tap opens the media shown now, keyed by
                    // mediaId.
                    view_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MediaListActivity.class);
                            intent.putExtra("mediaId", mediaId);
                            mContext.startActivity(intent);
                        }
                    });
                    break;


            }

        }

    }
}
