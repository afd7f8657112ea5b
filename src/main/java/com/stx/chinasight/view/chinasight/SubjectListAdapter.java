/*
 * Binds a list of maps, each describing one video, to rows inflated from home_video_item. getView
 * reuses a recycled row's ViewHolder through the view tag, and updateView fills in the title, the
 * channel-and-duration line and the thumbnail for the row's position. Every bind installs new
 * click, long-click and touch listeners on the row's frame, so they always capture the current
 * position's videoId. A click copies the loaded thumbnail into the Data singleton and then starts
 * VideoDetailActivity. The touch listener hides the ll_moban overlay after a short hold and shows
 * it again on release or cancel, using the shared mHandler for the delay.
 */
package com.stx.chinasight.view.chinasight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import java.util.List;
import java.util.Map;

public class SubjectListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each element is cast to Map and read under the keys videoId, videoName, channelName,
     * videoTime and thumb, with toString on each value, so a missing key throws
     * NullPointerException.
     */
    private List mItemList;
    private ViewHolder mHolder;
    /**
     * The handler is created with the adapter, so it posts to the looper of the thread that built
     * it, and every row uses it for its delayed overlay task.
     */
    private Handler mHandler = new Handler();

    public SubjectListAdapter(Context context, List itemList) {
        mContext = context;
        mItemList = itemList;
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
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so the views are looked up once and
        // kept in a ViewHolder stored as the view's tag. Later binds then skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_video_item, null);
            holder.tvHomeV_title = (TextView) convertView.findViewById(R.id.tvHomeV_title);
            holder.tvHomeV_time = (TextView) convertView.findViewById(R.id.tvHomeV_time);
            holder.draweeView = (ImageView) convertView.findViewById(R.id.ivHomeV_itemImg);
            holder.frameHomeV_item = (FrameLayout) convertView.findViewById(R.id.frameHomeV_item);
            holder.ll_moban = (LinearLayout) convertView.findViewById(R.id.ll_moban);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike, so every row is refilled from its current
        // position.
        holder.updateView(position);
        return convertView;
    }

    public class ViewHolder {
        TextView tvHomeV_title, tvHomeV_time;
        ImageView draweeView;
        FrameLayout frameHomeV_item;
        LinearLayout ll_moban;
        /**
         * Kept per row. ACTION_DOWN sets it and ACTION_UP or ACTION_CANCEL clears it, so the
         * delayed task hides the overlay only while a press on this row is still held.
         */
        boolean touchEnable = false;

        public void updateView(final int position) {
            // The position indexes straight into mItemList, so the list must still hold at least
            // position + 1 entries.
            Map map = (Map) mItemList.get(position);
            final String videoId = map.get("videoId").toString();
            String videoName = map.get("videoName").toString();
            String channelName = map.get("channelName").toString();
            String videoTime = map.get("videoTime").toString();
            String thumb = map.get("thumb").toString();

            tvHomeV_title.setText(videoName);
            // videoTime is parsed as an integer, and a non-numeric value throws
            // NumberFormatException. For a channel called News, the line reads "#News  /  "
            // followed by the duration as DateUtils formats it.
            String videoText = "#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
            tvHomeV_time.setText(videoText);

            // The thumb value is appended directly to the base image address before it is parsed.
            Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
            Glide.with(mContext).load(uri).into(draweeView);
            // Setting the listener on every bind replaces the one left from the row's previous
            // position.
            frameHomeV_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first, so no bitmap from an earlier click remains.
                    Data.getInstance().bitmap = null;
                    // The intent carries only the videoId, so the image reaches
                    // VideoDetailActivity through the Data singleton, once the thumbnail has loaded
                    // as a plain bitmap (not a GIF, nor wrapped for a square view).
                    if (draweeView.getDrawable() instanceof GlideBitmapDrawable) {
                        Bitmap bitmap = ((GlideBitmapDrawable) draweeView.getDrawable()).getBitmap();
                        Data.getInstance().bitmap = Bitmap.createBitmap(bitmap);
                    }
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("videoId", videoId);
                    mContext.startActivity(intent);
                }
            });

            // Returning true consumes the long press, so the frame's click listener does not also
            // fire after it.
            frameHomeV_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            frameHomeV_item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MOVE and other actions match no case, so the overlay and touchEnable
                    // keep their state while the finger moves.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            touchEnable = false;
                            ll_moban.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            touchEnable = true;
                            // Example: a press held past 300 ms hides the overlay. A tap released
                            // at 150 ms clears touchEnable first, so the delayed task finds it
                            // false and does nothing.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (touchEnable) {
                                        ll_moban.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 300);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            touchEnable = false;
                            ll_moban.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // long-click handling still receive it.
                    return false;
                }
            });

        }
    }
}
