/*
 * Binds a list of comment maps into rows, each showing the author's avatar, name, time, praise
 * count, content and a rebuilt block of reply lines. Taps on the content, a reply line or the
 * praise area all reach this adapter's onClick, which reads the row state stored as the tapped
 * view's tag. Content and reply taps are forwarded to the OnItemClick listener, and logged-out
 * users get loginClick instead. Praise taps send a network request whose response updates the
 * list's own map and, while the holder still shows that comment, the row's views.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.CircleMovementMethod;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext ;
	/**
	 * Each entry is cast to a Map keyed by names such as content, praiseNum, token, commentId and
	 * listResReply, both when binding and in the praise callbacks.
	 */
	private List mItemList ;


	/** 获取发表回复的对象 **/
	public interface OnItemClick {

		/**
		 * 回复文章的回复
		 * @param commentId 被回复的评论id
		 * @param replyToken 被回复的用户token
		 * @param position 被回复的评论所在条目位置
		 */
		public void mainCommentClick(String commentId,String replyToken,int position);

		/**
		 * 回复被回复的评论
		 * @param commentId 被回复的回复id
		 * @param replyToken 被回复的用户
		 */
		public void itemCommentClick(String commentId,String replyToken,String replyNmae);

		/**
		 * 登入
		 */
		public void loginClick();
	}

	/**
	 * May stay null. Content and reply taps then do nothing, and a logged-out praise tap shows
	 * nothing either.
	 */
	private OnItemClick onItemClick;

	public CommentAdapter(Context context, List itemList) {
		this.mContext = context ;
		this.mItemList = itemList ;
	}

	public void setOnItemClick(OnItemClick onItemClick){
		this.onItemClick = onItemClick ;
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
		CommentAdapter.ViewHolder holder = null ;
		// Views, the movement method and the click listeners are wired only when a row is
		// inflated. Recycled rows reuse the holder from the tag and only rebind data.
		if (convertView==null){
			holder = new CommentAdapter.ViewHolder() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_layout_item,null) ;
			convertView.setTag(holder);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.ivCenter_icon) ;
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time) ;
			holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name) ;
			holder.reply_main = (LinearLayout)convertView.findViewById(R.id.reply_main);
			holder.tx_praise = (TextView)convertView.findViewById(R.id.tx_praise);
			holder.tx_content = (TextView)convertView.findViewById(R.id.tx_content);
			holder.priseView = (LinearLayout)convertView.findViewById(R.id.priseView);
			holder.iv_praise = (ImageView)convertView.findViewById(R.id.iv_praise);
			// 解决自定义软连接字体颜色问题
			CircleMovementMethod circleMovementMethod = new CircleMovementMethod(R.color.default_clickable_color, R.color.default_clickable_color);
			holder.tx_content.setMovementMethod(circleMovementMethod);
			holder.tx_content.setOnClickListener(this);
			// The holder is the tag of both the row and its click targets, so onClick reads
			// whatever comment the row shows at tap time.
			holder.tx_content.setTag(holder);
			holder.priseView.setOnClickListener(this);
			holder.priseView.setTag(holder);


		}else {
			holder = (CommentAdapter.ViewHolder)convertView.getTag();
		}

		holder.updateView(position);
		return convertView;
	}

	/**
	 * Holds the row's views plus the id, author token, position and praise state of the comment
	 * last bound. updateView overwrites these on every bind, and the praise callbacks compare
	 * against them.
	 */
	public class ViewHolder {
		CircleImageView imageView ;
		TextView comment_time;
		TextView comment_name ;
		LinearLayout reply_main ;
		LinearLayout priseView;
		TextView tx_praise ;
		ImageView iv_praise ;
		String byToken ;  //被评论者的Token
		String commentId ;  // 被评论的Id
		int position ;  // 所在条目位置
		int isPraise ; // 是否喜欢 0否  1是
		TextView tx_content;
		public void updateView(int position) {
			this.position = position ;
			Map map = (Map) mItemList.get(position);
			String content = map.get("content").toString() ;
			// A missing isPraise counts as not praised. Only the value 1 selects the filled icon,
			// so "1" shows praise_select and "0" or "2" show the plain one.
			if (map.get("isPraise")==null){
				isPraise = 0 ;
			}else {
				isPraise = new Integer(map.get("isPraise").toString()) ;
			}
			if (isPraise==1){
				iv_praise.setImageResource(R.drawable.praise_select);
			}else {
				iv_praise.setImageResource(R.drawable.praise);
			}

			// praiseNum, token, icon, userName, createDate and commentId must be present, since
			// toString on a missing key throws NullPointerException. praiseNum must also parse as
			// an integer.
			int praiseNum = new Integer(map.get("praiseNum").toString()) ;
			byToken  = map.get("token").toString() ;
			String icon = map.get("icon").toString() ;
			String userName = map.get("userName").toString() ;
			String createDate = map.get("createDate").toString() ;
			commentId = map.get("commentId").toString() ;
			comment_name.setText(userName);
			comment_time.setText(createDate);
			tx_praise.setText(praiseNum+"");
			String baseURL = Define.BASEURLIMGAGE + icon;
			Glide.with(mContext).load(baseURL).error(R.drawable.photo_head).into(imageView);
			tx_content.setText(content);
			// A recycled row still holds the previous comment's reply views, so they are cleared
			// before the replies are added again.
			reply_main.removeAllViews();
			// listResReply must be a list, and an empty one adds no reply lines. Every listed key
			// of each reply must be present for the same toString reason.
			List listResReply = (List) map.get("listResReply");
			for (int i = 0;i<listResReply.size();i++){
				Map replyItem = (Map) listResReply.get(i);

				String userByReplyToken = replyItem.get("userByReplyToken").toString() ;
				String userReplyToken = replyItem.get("userReplyToken").toString() ;
				String contentReply = replyItem.get("contentReply").toString() ;
				String userReplyName = replyItem.get("userReplyName").toString() ;
				String userByReplyName = replyItem.get("userByReplyName").toString() ;
				String replyCommentId = replyItem.get("replyCommentId").toString() ;
				String parenVideoCommentId = replyItem.get("parenVideoCommentId").toString() ;
				String belongVideoCommentReply = replyItem.get("belongVideoCommentReply").toString() ;

				View view = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item,null) ;

				ItemComment itemComment = new ItemComment();
				itemComment.replyCommentId = replyCommentId ;
				itemComment.userReplyToken = userReplyToken ;
				itemComment.userByReplyToken = userByReplyToken ;
				itemComment.userReplyName = userReplyName ;

				TextView tx_main = (TextView) view.findViewById(R.id.tx_main);
				// When the reply's parent comment id equals belongVideoCommentReply, it reads
				// "name: text". Otherwise it reads "name回复target: text".
				if (parenVideoCommentId.equals(belongVideoCommentReply)) {
					SpannableStringBuilder sp = new SpannableStringBuilder();
					sp.append(userReplyName);
					sp.append(": ");
					sp.append(contentReply);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
					// Only the replier's name is coloured. A name "Li" colours characters 0 to 2.
					sp.setSpan(colorSpan, 0, userReplyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tx_main.setText(sp);

				}else {
					SpannableStringBuilder sp = new SpannableStringBuilder();
					sp.append(userReplyName);
					sp.append("回复");
					sp.append(userByReplyName);
					sp.append(": ");
					sp.append(contentReply);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
					sp.setSpan(colorSpan, 0, userReplyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
					// The second span skips the name and the two characters of 回复. With replier
					// "Li" and target "Wang", characters 4 to 8 are coloured.
					sp.setSpan(colorSpan1, userReplyName.length()+2, userReplyName.length()+2+userByReplyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tx_main.setText(sp);
				}
				reply_main.addView(view);
				// 解决自定义软连接字体颜色问题
				CircleMovementMethod circleMovementMethod = new CircleMovementMethod(R.color.default_clickable_color, R.color.default_clickable_color);
				tx_main.setMovementMethod(circleMovementMethod);
				// Reply lines written by the current user get no listener and no tag, so tapping
				// them does nothing.
				if (!Data.getInstance().token.equals(itemComment.userReplyToken)){
					tx_main.setOnClickListener(CommentAdapter.this);
					tx_main.setTag(itemComment);
				}
			}

		}
	}
	/**
	 * Tag on a reply line, carrying the reply id and the replier's token and name that
	 * itemCommentClick receives.
	 */
	public class ItemComment{
		String replyCommentId ;
		String userReplyToken ;
		String userReplyName ;
		String userByReplyToken ;
	}
	@Override
	public void onClick(View v) {
		// The tag type follows the id: ViewHolder for tx_content and priseView, ItemComment for
		// tx_main.
		switch (v.getId()){
			case R.id.tx_content:
				if (onItemClick!=null){
					if (Data.getInstance().isLogin){
						ViewHolder viewHolder = (ViewHolder) v.getTag();
						onItemClick.mainCommentClick(viewHolder.commentId,viewHolder.byToken,viewHolder.position);
					}else {
						onItemClick.loginClick();;
					}

				}

				break;
			case R.id.tx_main:
				if (onItemClick!=null){
					if (Data.getInstance().isLogin){
						ItemComment itemComment = (ItemComment) v.getTag();
						onItemClick.itemCommentClick(itemComment.replyCommentId,itemComment.userReplyToken,itemComment.userReplyName);

					}else {
						onItemClick.loginClick();;
					}

				}
				break;
			case R.id.priseView:
				// Praise checks login before the listener, so a logged-in user can praise even
				// with no listener set.
				if (Data.getInstance().isLogin){
					CommentAdapter.ViewHolder viewHolder = (CommentAdapter.ViewHolder) v.getTag();
					if (viewHolder.isPraise==0){
						setPraise(viewHolder);
					}
					// isPraise changes only inside the response callback, so this does not also
					// fire right after setPraise in the same tap.
					if (viewHolder.isPraise==1){
						cancelPraise(viewHolder);
					}

				}else {
					if (onItemClick!=null) {
						onItemClick.loginClick();
					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 给评论文章点赞
	 */
	private void setPraise(ViewHolder viewHolder){
		// The praised comment, taken now: the holder may be rebound to another row before the
		// response arrives.
		final String commentId = viewHolder.commentId ;
		// The map is taken by position now, while the holder still shows this comment. The
		// callback updates this entry, not whatever the position holds later.
		final Map map = (Map) mItemList.get(viewHolder.position);
		// Sends the current user's token, the comment id and the comment author's token.
		Map<String, String> parms = new HashMap<>();
		parms.put("token", Data.getInstance().token);
		parms.put("commentId",viewHolder.commentId);
		parms.put("byToken",viewHolder.byToken);
		OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setCommentPraise, parms, new OkHttp3Utils.NetCallback() {
			// Runs asynchronously. The holder may be rebound to another row before this returns,
			// so it is updated only while it still shows the praised comment.
			@Override
			public void onFailure(int code, String msg) {
				// On failure only a toast is shown, and the icon, count and map keep their old
				// values.
				ToastUtil.showToast(mContext, mContext.getString(R.string.Network_exception));
			}

			@Override
			public void onSuccess(int code, String content) {
				try {
					JSONObject rows1 = JsonUtils.getRow(content);
					// Only response code 100 counts as success. Any other code leaves the views
					// and the map unchanged.
					if (rows1.getInt("code") == 100) {
						// The new count comes from the praised comment's map. For example, if it
						// holds "4", then 5 is stored and displayed.
						int num = new Integer(map.get("praiseNum").toString()) ;
						num++ ;
						if (commentId.equals(viewHolder.commentId)) {
							viewHolder.iv_praise.setImageResource(R.drawable.praise_select);
							viewHolder.tx_praise.setText(num+"");
							viewHolder.isPraise = 1 ;
						}
						map.put("isPraise","1") ;
						map.put("praiseNum",num+"");
						// The map is the list's own entry, changed in place, so the next bind
						// shows the new state.

					}
				} catch (JSONException e) {
					// A response that cannot be parsed is only logged, and nothing is updated.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 取消赞
	 */
	private void cancelPraise(ViewHolder viewHolder){
		// Captured for the same reason as in setPraise: the holder may show another comment when
		// the response arrives.
		final String commentId = viewHolder.commentId ;
		final Map map = (Map) mItemList.get(viewHolder.position);
		Map<String, String> parms = new HashMap<>();
		parms.put("token", Data.getInstance().token);
		parms.put("commentId",viewHolder.commentId);
		// Unlike the praise request, cancelling sends only the user's token and the comment id.
		OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setCommentCancelPraise, parms, new OkHttp3Utils.NetCallback() {
			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showToast(mContext, mContext.getString(R.string.Network_exception));
			}

			@Override
			public void onSuccess(int code, String content) {
				try {
					JSONObject rows1 = JsonUtils.getRow(content);
					// The same success rule applies: only code 100 updates anything.
					if (rows1.getInt("code") == 100) {
						int num = new Integer(map.get("praiseNum").toString()) ;
						// The count is clamped at zero. If it holds "0", then 0 stays displayed
						// and stored.
						if (--num<0) {num = 0 ;}
						// Views change only while the holder still shows the comment that was
						// unpraised. The map is updated either way.
						if (commentId.equals(viewHolder.commentId)) {
							viewHolder.iv_praise.setImageResource(R.drawable.praise);
							viewHolder.isPraise = 0 ;
							viewHolder.tx_praise.setText((num)+"");
						}
						map.put("isPraise","0") ;
						map.put("praiseNum",num+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
