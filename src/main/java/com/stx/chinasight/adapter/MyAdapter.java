/*
 * Feeds a home list that mixes separator rows and content rows from listData. An item counts as a
 * separator when splitData contains it, tested with List.contains and therefore by equals.
 * Separators cannot be clicked and are bound by TextHolder, which shows a date label unless the
 * item's headType is "video" or the date matches today. Content rows are bound by ViewHolder
 * according to typeSub: 1 is a video or an ad, and 2 is a vote. Each content row's click listener
 * opens the matching activity, and ads are routed by adClick according to their linkType.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.stx.chinasight.view.CustomTextView;
import com.stx.chinasight.view.activity.AdverActivity;
import com.stx.chinasight.view.activity.HotListActivity;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.SubjectListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter{
	
	/**
	 * View type values must stay within 0 and getViewTypeCount() minus one, so the list keeps a
	 * separate recycling pool for each layout.
	 */
	private final int TYPE_ONE = 0;
	private final int TYPE_TWO = 1;
	/**
	 * Taken once when the adapter is built, so a list kept open past midnight still compares
	 * against the earlier date.
	 */
	private String todayDate = DateUtils.getDefaultStringDate();
	
	private List listData;
	/**
	 * Items that also appear in listData and mark separator rows. Each contains call scans the
	 * whole list.
	 */
	private List splitData;
	private Context mContext;
	
	public MyAdapter(Context mContext, List listData, List splitData){
		this.mContext = mContext;
		this.listData = listData;
		this.splitData = splitData;
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//分割线不可点击
	@Override
	public boolean isEnabled(int position) {
		// Uses the same contains test as getItemViewType, so the disabled rows are exactly the
		// rows with the separator layout.
		if(splitData.contains(listData.get(position))){
			return false;
		}else{
			return super.isEnabled(position);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if(splitData.contains(listData.get(position))){
			return TYPE_ONE;
		}else{
			return TYPE_TWO;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		TextHolder tViewHolder = null;
		
		// The type chooses both the layout to inflate and the holder to cast from the tag. Because
		// each type has its own pool, a recycled convertView always carries the matching holder.
		int viewType = getItemViewType(position);
		if (convertView == null) {
			switch (viewType) {
			case TYPE_ONE:	
				tViewHolder = new TextHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.home_text, null);
				convertView.setTag(tViewHolder);
				
				tViewHolder.tvHomeV_text = (CustomTextView) convertView.findViewById(R.id.tvHomeV_text);
				break;
			case TYPE_TWO:
				viewHolder = new ViewHolder();
				convertView = (LayoutInflater.from(mContext)).inflate(
						R.layout.home_tag_item, null);
				convertView.setTag(viewHolder);

				viewHolder.tvHomeV_title = (TextView) convertView
						.findViewById(R.id.tvHomeV_title);

				viewHolder.tvHomeV_time = (TextView) convertView
						.findViewById(R.id.tvHomeV_time);

				viewHolder.draweView = (ImageView) convertView
						.findViewById(R.id.ivHomeV_itemImg);
				
				viewHolder.frameHomeV_item = (CustomLayout) convertView.findViewById(R.id.frameHomeV_item);
				//中间显示的view
				viewHolder.layout_center = (LinearLayout) convertView.findViewById(R.id.layout_center);
				break;
			default:
				break;
			}
		} else {
			switch (viewType) {
			case TYPE_ONE:	
				tViewHolder = (TextHolder) convertView.getTag();
				break;
			case TYPE_TWO:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (viewType) {
		case TYPE_ONE:
			tViewHolder.updateView(position);
			break;
		case TYPE_TWO:	
			viewHolder.updateView(position);
			break;
		default:
			break;
		}
		return convertView;
	}
	public class TextHolder{
		CustomTextView tvHomeV_text;
		
		public void updateView(int position) {
			Map dataMap = (Map) listData.get(position);
			// Every separator item needs "itemDate"; a missing value throws a
			// NullPointerException.
			String itemDate = dataMap.get("itemDate").toString();

			// The label is shown by default. headType "video" hides it, while "textHead", any
			// other value or no headType keeps it.
			Boolean HEAD = true;
			if(dataMap.get("headType") != null){
				String headType = dataMap.get("headType").toString();
				if(headType.equals("video")){
					HEAD = false;
				}
				if(headType.equals("textHead")){
					HEAD = true;
				}
			}
			if(HEAD){
				tvHomeV_text.setText(itemDate);
				// Drops the first four characters of today's string and appends a dash. A
				// separator whose itemDate equals that result is hidden, so today's group gets no
				// header. A todayDate shorter than four characters would throw here.
				String substring = todayDate.substring(4, todayDate.length());
				if((substring + "-").equals(itemDate)){
					tvHomeV_text.setVisibility(View.GONE);
				}else{
					tvHomeV_text.setVisibility(View.VISIBLE);
				}
			}else{
				tvHomeV_text.setVisibility(View.GONE);
			}
		}

	}

	public class ViewHolder {
		ImageView draweView;
		TextView tvHomeV_title;
		TextView tvHomeV_time;
		//自定义
		CustomLayout frameHomeV_item;
		LinearLayout layout_center;
		
		public void updateView(int position) {
			frameHomeV_item.setView(layout_center);
			Map dataMap = (Map) listData.get(position);
			// typeSub values other than 1 and 2 run neither branch, so the recycled row keeps its
			// texts, image and listener from its last bind.
			int typeSub = new Integer(dataMap.get("typeSub").toString());
			if (typeSub == 1) {
				//判断是否广告段
				int isAdInfo = new Integer(dataMap.get("isAdInfo").toString());
				if(isAdInfo == 1){
					// INVISIBLE rather than GONE, so the texts keep their space and the row's
					// layout does not shift for ads.
					tvHomeV_title.setVisibility(View.INVISIBLE);
					tvHomeV_time.setVisibility(View.INVISIBLE);

					final Map adInfo = (Map) dataMap.get("adInfo");
					String img = adInfo.get("img").toString();

					final String imgUrl = Define.BASEURLIMGAGE + img;
					Glide.with(mContext).load(imgUrl).into(draweView);
					
					// The listener is replaced on every bind, so a recycled row never opens the
					// item it showed before.
					frameHomeV_item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adClick(adInfo);
						}
					});
				}else{
					tvHomeV_title.setVisibility(View.VISIBLE);
					tvHomeV_time.setVisibility(View.VISIBLE);
					
					String videoName = dataMap.get("videoName").toString();
					String channelName = dataMap.get("channelName").toString();
					String videoTime = dataMap.get("videoTime").toString();
					final String videoId = dataMap.get("videoId").toString();
					
					String thumb = dataMap.get("thumb").toString();

					tvHomeV_title.setText(videoName);
					// For example, channelName "News" and videoTime "95" give "#News  /  "
					// followed by formatTimeToSecond(95).
					String videoText = "#" + channelName + "  "+ '/'+ "  " + DateUtils.formatTimeToSecond(new Integer(videoTime));;
					tvHomeV_time.setText(videoText);

					String imgUrl = Define.BASEURLIMGAGE + thumb;
					Glide.with(mContext).load(imgUrl).into(draweView);

					frameHomeV_item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// keep a copy of the thumbnail for the detail page
							Data.getInstance().bitmap = null;
							// Only a GlideBitmapDrawable yields a bitmap. While the image is still
							// loading or is another drawable type, the shared bitmap stays null
							// after the reset above.
							if(draweView.getDrawable() instanceof GlideBitmapDrawable){
							    @SuppressWarnings("deprecation")
								Bitmap bitmap = ((GlideBitmapDrawable)draweView.getDrawable()).getBitmap();
							    Data.getInstance().bitmap = Bitmap.createBitmap(bitmap);
							}
							
							Intent intent = new Intent(mContext, VideoDetailActivity.class);
							intent.putExtra("videoId", videoId);
							mContext.startActivity(intent);
						}
					});
				}
			}
			// A vote row uses the title and time views for the title and the introduction.
			if (typeSub == 2){
				tvHomeV_title.setVisibility(View.VISIBLE);
				tvHomeV_time.setVisibility(View.VISIBLE);
				
				String title = dataMap.get("title").toString();
				String introduce = dataMap.get("introduce").toString();
				final String voteId = dataMap.get("voteId").toString();
				
				String coverImage = dataMap.get("coverImage").toString();
				
				tvHomeV_title.setText(title);
				tvHomeV_time.setText(introduce);
				
				String imgUrl = Define.BASEURLIMGAGE + coverImage;
				Glide.with(mContext).load(imgUrl).into(draweView);

				frameHomeV_item.setOnClickListener(new View.OnClickListener() {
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

	//广告点击前往
	public void adClick(Map map){
		// linkType chooses the screen and linkUrl is passed on: 6 opens VoteViewActivity with the
		// URL as voteId, 5 opens AdverActivity with it as url, and 4, 3, 2 and 1 open the hot,
		// subject, media and video screens with linkUrl and fromType 1. Any other value opens
		// nothing.
		int linkType = new Integer(map.get("linkType").toString());
		if(linkType == 6){
			String linkUrl = map.get("linkUrl").toString();		
			Intent intent = new Intent(mContext, VoteViewActivity.class);
			intent.putExtra("voteId", linkUrl);
			mContext.startActivity(intent);
		}
		// The checks are separate ifs, but linkType holds one value, so at most one screen starts.
		if(linkType == 5){
			String linkUrl = map.get("linkUrl").toString();		
			Intent intent = new Intent(mContext, AdverActivity.class);
			intent.putExtra("url", linkUrl);
			mContext.startActivity(intent);
		}
		if(linkType == 4){
			String linkUrl = map.get("linkUrl").toString();		
			Intent intent = new Intent(mContext, HotListActivity.class);
			intent.putExtra("linkUrl", linkUrl);
			intent.putExtra("fromType", 1);
			mContext.startActivity(intent);
		}
		if(linkType == 3){
			String linkUrl = map.get("linkUrl").toString();		
			Intent intent = new Intent(mContext, SubjectListActivity.class);
			intent.putExtra("linkUrl", linkUrl);
			intent.putExtra("fromType", 1);
			mContext.startActivity(intent);
		}
		if(linkType == 2){
			String linkUrl = map.get("linkUrl").toString();		
			Intent intent = new Intent(mContext, MediaListActivity.class);
			intent.putExtra("linkUrl", linkUrl);
			intent.putExtra("fromType", 1);
			mContext.startActivity(intent);
		}
		if(linkType == 1){
			String linkUrl = map.get("linkUrl").toString();		
			Intent intent = new Intent(mContext, VideoDetailActivity.class);
			intent.putExtra("linkUrl", linkUrl);
			intent.putExtra("fromType", 1);
			mContext.startActivity(intent);
		}
	}
}
