/*
 * Shows a list of subjects and votes, one home_video_item row per Map in mItemList, and opens
 * SubjectListActivity or VoteViewActivity when a row is tapped. getView inflates a row only when
 * no recycled view is offered and keeps its child views in a ViewHolder stored as the view's tag.
 * Every call then rebinds through ViewHolder.updateView, so a recycled row is refilled from the
 * map at its new position.
 */
package com.stx.chinasight.view.chinasight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomLayout;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.view.activity.SubjectListActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;

import java.util.List;
import java.util.Map;

public class FindSubjectAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Each element is a Map for one subject or vote; which keys are read depends on its optional
     * typeSub.
     */
    private List mItemList;

    public FindSubjectAdapter(Context context, List itemList) {
        super();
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
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // findViewById runs only for freshly inflated rows; recycled rows get their views back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_video_item, null);
            viewHolder.tvMediaVideo_title = (TextView) convertView.findViewById(R.id.tvHomeV_title);
            viewHolder.tvMediaVideo_time = (TextView) convertView.findViewById(R.id.tvHomeV_time);
            viewHolder.ivMediaVideo_img = (ImageView) convertView.findViewById(R.id.ivHomeV_itemImg);
            viewHolder.view_click = (CustomLayout) convertView.findViewById(R.id.frameHomeV_item);
            viewHolder.ll_moban = (LinearLayout) convertView.findViewById(R.id.ll_moban);

            convertView.setTag(viewHolder);

        } else {
            // Assumes every recycled view was created above and so carries a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.updateView(position);
        return convertView;


    }

    /**
     * Holds one row's child views so rebinding needs no lookups.
     */
    private class ViewHolder {

        TextView tvMediaVideo_title;
        TextView tvMediaVideo_time;
        ImageView ivMediaVideo_img;
        CustomLayout view_click;
        LinearLayout ll_moban;

        private void updateView(int position) {
            Map map = (Map) mItemList.get(position);
            view_click.setView(ll_moban);
            // A map without typeSub defaults to 1. For example, {subjectId, subjectName,
            // introduce, thumbSub, type} with no typeSub is shown as a subject.
            int typeSub = 1;
            if (null != map.get("typeSub")) {
                typeSub = new Integer(map.get("typeSub").toString());
            }
            // Subject rows show name and introduction and open the subject list with both id and
            // name.
            if (typeSub == 1) {
                final String subjectId = map.get("subjectId").toString();
                final String subjectName = map.get("subjectName").toString();
                String introduce = map.get("introduce").toString();
                String thumbSub = map.get("thumbSub").toString();
                map.get("type").toString();

                tvMediaVideo_title.setText(subjectName);
                tvMediaVideo_time.setText(introduce);

                String url_path = Define.BASEURLIMGAGE + thumbSub;
                Uri uri = Uri.parse(url_path);
                Glide.with(mContext)
                        .load(uri)
                        .into(ivMediaVideo_img);
                // A new listener replaces the old one on each bind, so a recycled row opens the
                // item it now shows.
                view_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SubjectListActivity.class);
                        intent.putExtra("subjectId", subjectId);
                        intent.putExtra("subjectName", subjectName);
                        mContext.startActivity(intent);
                    }
                });
            }

            // Vote rows show title and introduction over the cover image. For a typeSub other than
            // 1 or 2, neither branch runs, and a recycled row keeps its previous text, image and
            // listener.
            if (typeSub == 2) {
                String coverImage = map.get("coverImage").toString();
                String url_path = Define.BASEURLIMGAGE + coverImage;
                Uri uri = Uri.parse(url_path);
                Glide.with(mContext)
                        .load(uri)
                        .into(ivMediaVideo_img);
                final String voteId = map.get("voteId").toString();
                String introduce = map.get("introduce").toString();
                String title = map.get("title").toString();

                tvMediaVideo_title.setText(title);
                tvMediaVideo_time.setText(introduce);
                view_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VoteViewActivity.class);
                        intent.putExtra("voteId", voteId);
                        mContext.startActivity(intent);
                    }
                });
            }

        }
    }

}
