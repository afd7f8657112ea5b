/*
 * Binds a list of media entries, each a Map, into rows that show the media's icon, name and
 * introduction plus up to three of its videos, and turns taps into callbacks. getView inflates or
 * reuses a row and its ViewHolder, tags the head and menu views with the position, and calls
 * updateView to fill the row from mItemList. onClick handles every clickable view and reads back
 * the tag: the position for the menu and head, or the whole media map for the video sub-rows. It
 * then looks up the ID and forwards it to the OnViewClick listener given through setOnViewClick,
 * so taps do nothing until a listener is set.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

public class MediaSubAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Raw list whose elements are cast to Map. The keys read from each are "icon", "introduce",
	 * "mediaName", "mediaId" and "listVedio".
	 */
	private List mItemList;
	
	private Context mContext;
	
	public MediaSubAdapter(Context mContext, List mItemList) {
		this.mContext = mContext;
		this.mItemList = mItemList;
	}
	
	/**
	 * menuClick gets the media ID and the row position, headClick gets the media ID, and
	 * sectionClick gets the ID of the tapped video.
	 */
	public interface OnViewClick{
		public void menuClick(String mediaId, int position);
		public void headClick(String mediaId);
		public void sectionClick(String videoId);
	} 
	
	public void setOnViewClick(OnViewClick onViewClick){
		this.onViewClick = onViewClick;
	}
	/**
	 * Null until setOnViewClick is called; onClick checks it before each dispatch.
	 */
	private OnViewClick onViewClick;
	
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
		ViewHolder viewHolder = null;
		// Listeners are attached only when a row is first inflated; a recycled row keeps the
		// holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.media_sub_item, null);
			convertView.setTag(viewHolder);
			
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			viewHolder.tx_content = (TextView) convertView.findViewById(R.id.tx_content);
			viewHolder.sub1_tx_name = (TextView) convertView.findViewById(R.id.sub1_tx_name);
			viewHolder.sub2_tx_name = (TextView) convertView.findViewById(R.id.sub2_tx_name);
			viewHolder.sub3_tx_name = (TextView) convertView.findViewById(R.id.sub3_tx_name);
			viewHolder.sub1_tx_time = (TextView) convertView.findViewById(R.id.sub1_tx_time);
			viewHolder.sub2_tx_time = (TextView) convertView.findViewById(R.id.sub2_tx_time);
			viewHolder.sub3_tx_time = (TextView) convertView.findViewById(R.id.sub3_tx_time);
			viewHolder.sub1_tx_date = (TextView) convertView.findViewById(R.id.sub1_tx_date);
			viewHolder.sub2_tx_date = (TextView) convertView.findViewById(R.id.sub2_tx_date);
			viewHolder.sub3_tx_date = (TextView) convertView.findViewById(R.id.sub3_tx_date);
			
			viewHolder.layout_sub1 = (LinearLayout) convertView.findViewById(R.id.layout_sub1);
			viewHolder.layout_sub2 = (LinearLayout) convertView.findViewById(R.id.layout_sub2);
			viewHolder.layout_sub3 = (LinearLayout) convertView.findViewById(R.id.layout_sub3);
			
			viewHolder.menu = (ImageView) convertView.findViewById(R.id.menu);
			
			viewHolder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			
			// The adapter itself is the listener, and onClick tells the views apart by their IDs.
			viewHolder.menu.setOnClickListener(this);
			viewHolder.layout_head.setOnClickListener(this);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//返回position
		viewHolder.layout_head.setTag(position);
		// Recycled rows still carry the previous position, so the tags are reset on every bind;
		// onClick reads them to find the media entry.
		viewHolder.menu.setTag(position);
		viewHolder.updateView(position);
		return convertView;
	}

	public class ViewHolder{
		CircleImageView iv_icon;
		ImageView menu;
		
		TextView tx_name;
		TextView tx_content;
		
		//部分2
		TextView sub1_tx_name;
		TextView sub1_tx_time;
		TextView sub1_tx_date;
		
		TextView sub2_tx_name;
		TextView sub2_tx_time;
		TextView sub2_tx_date;
		
		TextView sub3_tx_name;
		TextView sub3_tx_time;
		TextView sub3_tx_date;
		
		LinearLayout layout_head;
		LinearLayout layout_sub1;
		LinearLayout layout_sub2;
		LinearLayout layout_sub3;
		
		 public void updateView(int position){
			 Map map = (Map) mItemList.get(position);
			 
			// Each value is read with toString, so a missing or null key throws a
			// NullPointerException.
			String icon = map.get("icon").toString();
			String introduce = map.get("introduce").toString();
			String mediaName = map.get("mediaName").toString();

			String imgUrl = Define.BASEURLIMGAGE + icon;
			Glide.with(mContext).load(imgUrl).into(iv_icon);
			
			tx_name.setText(mediaName);
			tx_content.setText(introduce);
			
			List list = (List) map.get("listVedio");
			// A recycled row may still show sub-rows of a media with more videos, so all are
			// hidden and the loop shows this media's.
			layout_sub1.setVisibility(View.GONE);
			layout_sub2.setVisibility(View.GONE);
			layout_sub3.setVisibility(View.GONE);
			// Only indices 0 to 2 have a sub-row; later entries are still read but nothing shows
			// them.
			for(int i = 0; i < list.size(); i++){
				Map child = (Map) list.get(i);
				
				String videoName = child.get("videoName").toString();
				String createDate = child.get("createDate").toString();
				String videoTime = child.get("videoTime").toString();

				if(i == 0){
					layout_sub1.setVisibility(View.VISIBLE);
					layout_sub1.setOnClickListener(MediaSubAdapter.this);
					// The sub-row is tagged with the whole media map, not the video. onClick picks
					// the video by the fixed index that belongs to each sub-row.
					layout_sub1.setTag(map);
					sub1_tx_name.setText(videoName);
					sub1_tx_date.setText(createDate);
					// videoTime is a decimal string that is parsed to an int, and non-numeric text
					// throws NumberFormatException. For example, "95" becomes 95 and is formatted
					// by DateUtils.formatTimeToSecond.
					int timeSeconds = new Integer(videoTime);
					sub1_tx_time.setText(DateUtils.formatTimeToSecond(timeSeconds));
				}
				if(i == 1){
					layout_sub2.setVisibility(View.VISIBLE);
					layout_sub2.setOnClickListener(MediaSubAdapter.this);
					layout_sub2.setTag(map);
					sub2_tx_name.setText(videoName);
					sub2_tx_date.setText(createDate);
					int timeSeconds = new Integer(videoTime);
					sub2_tx_time.setText(DateUtils.formatTimeToSecond(timeSeconds));
				}
				if(i == 2){
					layout_sub3.setVisibility(View.VISIBLE);
					layout_sub3.setTag(map);
					layout_sub3.setOnClickListener(MediaSubAdapter.this);
					sub3_tx_name.setText(videoName);
					sub3_tx_date.setText(createDate);
					int timeSeconds = new Integer(videoTime);
					sub3_tx_time.setText(DateUtils.formatTimeToSecond(timeSeconds));
				}
			}
			
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			if(onViewClick != null){
				// The tag is the Integer set in getView, unboxed by the cast.
				int position = (int) v.getTag();
				Map map = (Map) mItemList.get(position);
				String mediaId = map.get("mediaId").toString();
				
				onViewClick.menuClick(mediaId, position);
			}
			break;
		case R.id.layout_head:
			if(onViewClick != null){
				int position = (int) v.getTag();
				Map map = (Map) mItemList.get(position);
				String mediaId = map.get("mediaId").toString();
				
				onViewClick.headClick(mediaId);
			}
			break;
		case R.id.layout_sub1:
			if(onViewClick != null){
				// Index 0 matches the first sub-row filled in updateView; the second and third
				// sub-rows use 1 and 2.
				Map map = (Map) v.getTag();
				List list = (List) map.get("listVedio");
				Map child = (Map) list.get(0);
				String videoId = child.get("videoId").toString();
				
				onViewClick.sectionClick(videoId);
			}
			break;
		case R.id.layout_sub2:
			if(onViewClick != null){
				Map map = (Map) v.getTag();
				List list = (List) map.get("listVedio");
				Map child = (Map) list.get(1);
				String videoId = child.get("videoId").toString();
				
				onViewClick.sectionClick(videoId);
			}
			break;
		case R.id.layout_sub3:
			if(onViewClick != null){
				Map map = (Map) v.getTag();
				List list = (List) map.get("listVedio");
				Map child = (Map) list.get(2);
				String videoId = child.get("videoId").toString();
				
				onViewClick.sectionClick(videoId);
			}
			break;
		default:
			break;
		}
	}
}
