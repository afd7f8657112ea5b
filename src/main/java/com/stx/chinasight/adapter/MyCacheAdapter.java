/*
 * Binds the list of cached-video Maps to rows and ties each row to the RxDownload service. Every
 * bind builds the download URL from Define.BASEURLIMGAGE plus the item's filePath_h and
 * resubscribes the row to that URL's status stream, which sets the row's percent text, icon,
 * loading flag and finished flag. The action icon pauses or starts the service download according
 * to the loading flag. In edit mode the edit icon deletes the service download, reports the
 * position through OnEditListener and removes the saved .mp4. Tapping a finished row outside edit
 * mode opens SuperVideoDetailsActivity on the local file.
 */
package com.stx.chinasight.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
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
import com.stx.chinasight.view.activity.SuperVideoDetailsActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadEvent;
import zlc.season.rxdownload.entity.DownloadFlag;
import zlc.season.rxdownload.entity.DownloadStatus;

public class MyCacheAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Items are read as Maps keyed by videoName, filePath_h and thumb, plus videoCode on a row
     * tap; a missing key fails with a NullPointerException at toString.
     */
    private List mItemList;
    private RxDownload mRxDownload;
    /**
     * Public Downloads directory path, read once per adapter; both the file deletion and the local
     * playback path look for videoName + ".mp4" here.
     */
    final String defaultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    /**
     * Read on every bind and at tap time; setIsEdit alone does not rebind rows already on screen.
     */
    private boolean isEdit = false;
    private OnEditListener onEditListener;
    public MyCacheAdapter(Context mContext, List items) {
        this.mContext = mContext;
        this.mItemList = items;
        // Configured once per adapter, with no automatic install and at most 20 downloads at a
        // time.
        mRxDownload = RxDownload.getInstance()
                .context(mContext)
                .autoInstall(false)
                .maxDownloadNumber(20);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Listeners are attached only when a row is first inflated, so on recycled rows they must
        // read the holder's current position instead of the position argument.
        if(view==null){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.home_video_item,null);
            view.setTag(viewHolder);

            viewHolder.imageView = (ImageView) view.findViewById(R.id.ivHomeV_itemImg);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvHomeV_time);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvHomeV_title);
            viewHolder.iv_action = (ImageView) view.findViewById(R.id.iv_action);
            viewHolder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
            viewHolder.customLayout = (CustomLayout) view.findViewById(R.id.frameHomeV_item);
            viewHolder.linearLayout = (LinearLayout)view.findViewById(R.id.ll_moban);


            viewHolder.customLayout.setView(viewHolder.linearLayout);

            // The click handler gets the holder back from this tag to read the row's current
            // position and loading flag.
            viewHolder.iv_action.setTag(viewHolder);
            viewHolder.iv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    // isLoading follows the last STARTED or PAUSED event for the row, so a row
                    // that has not yet reported STARTED goes to start.
                    if(holder.isLoading){
                        pause(holder.position,holder.iv_action);
                    }else {
                        start(holder.position,holder);
                    }

                }
            });
            viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onEditListener!=null){
                        // the view may have been recycled, so use the position it currently shows
                        final int itemPosition = viewHolder.position;
                        Map map = (Map) mItemList.get(itemPosition);
                        String filePath_h = map.get("filePath_h").toString();
                        String url = Define.BASEURLIMGAGE + filePath_h;
                        final String saveName = map.get("videoName").toString() + ".mp4";
                        // The listener and the file are only touched once the service reports the
                        // deletion through this callback.
                        mRxDownload.deleteServiceDownload(url).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // The listener is told before the file is removed, with the
                                // position captured when the icon was tapped.
                                onEditListener.delView(itemPosition);
                               // Takes the first file the library reports for this name in
                               // defaultPath, and deletes it only if it is on disk.
                               File file = mRxDownload.getRealFiles(saveName, defaultPath)[0];
                                if(file.exists()){
                                    file.delete();
                                }
                            }
                        });
                    }
                }
            });
        }else{
            viewHolder = (ViewHolder) view.getTag();

        }

        // Runs on new and recycled rows alike, rebinding text, thumbnail, status subscription and
        // icons to this position.
        viewHolder.updateView(position);
        return view;
    }

    /**
     * Per-row view cache. isLoading and complate are written by the download status stream, and
     * position by updateView; status is the row's subscription to that stream.
     */
    public class ViewHolder{
        ImageView imageView;
        TextView tvTitle;
        TextView tvTime;
        ImageView iv_action;
        ImageView iv_edit;
        CustomLayout customLayout;
        LinearLayout linearLayout;
        boolean isLoading = false;
        boolean complate = false;
        int position;
        Subscription status;

        public void updateView(final int position) {
            this.position = position;
            // A recycled row may have shown another download; the status stream sets these again.
            complate = false;
            isLoading = false;
            final Map map = (Map) mItemList.get(position);
            String videoName = map.get("videoName").toString();
            tvTitle.setText(videoName);

            String filePath_h = map.get("filePath_h").toString();

            // Same URL scheme as pause, start and the delete handler, so all of them address one
            // service download per item.
            String url = Define.BASEURLIMGAGE + filePath_h;

            updateProgress(url,this);

            String thumb = map.get("thumb").toString();
            Glide.with(mContext).load(Define.BASEURLIMGAGE+thumb).into(imageView);

            // Outside edit mode the action icon is shown again here, though a 100.00% event or
            // completion from the status stream hides it once more.
            if (isEdit) {
                iv_edit.setVisibility(View.VISIBLE);
                iv_action.setVisibility(View.GONE);
            } else {
                iv_edit.setVisibility(View.GONE);
                iv_action.setVisibility(View.VISIBLE);
            }
            // Set again on each bind so the captured position matches the item shown; complate and
            // isEdit are read at tap time, so a tap before the stream reports completion does
            // nothing.
            customLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( complate && !isEdit){
                        Map map = (Map) mItemList.get(position);
                        String videoName = map.get("videoName").toString();
                        String saveName = videoName + ".mp4";
                        // For an item named "A" this gives defaultPath + "/A.mp4", the same name
                        // that start saves under.
                        String videoPath = defaultPath+"/" + saveName;
                        Intent intent = new Intent(mContext, SuperVideoDetailsActivity.class);
                        intent.putExtra("isLive", false);
                        intent.putExtra("videoName",videoName);
                        intent.putExtra("videoCode",map.get("videoCode").toString());
                        intent.putExtra("url", videoPath);
                        intent.putExtra("isLocal", true);
                        mContext.startActivity(intent);

                    }
                }
            });
        }
    }
    private void updateProgress(String url, final ViewHolder viewHolder) {
        // Each call replaces the row's status subscription with one for the URL, so a recycled
        // row follows only the item it shows. onNext drives the icon and the percent text;
        // completion marks the row finished and hides the action button.
        if (viewHolder.status != null) {
            viewHolder.status.unsubscribe();
        }
        viewHolder.status = mRxDownload.receiveDownloadStatus(url)
                .subscribe(new Subscriber<DownloadEvent>() {
                    @Override
                    public void onCompleted() {
                        // Completion shows the finished text, marks the row playable and hides the
                        // action icon, just as a 100.00% event does in updateEvent.
                        viewHolder.tvTime.setText("已完成");
                        viewHolder.complate = true;
                        viewHolder.iv_action.setVisibility(View.GONE);


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the row keeps whatever the last event set.
                        Log.w("TAG", e);
                    }

                    @Override
                    public void onNext(DownloadEvent event) {
                        updateEvent(event, viewHolder);

                    }
                });
    }

    /**
     * STARTED shows the pause icon and marks the row loading. PAUSED shows the start icon and
     * clears it. Any other flag changes only the text.
     */
    private void updateEvent(DownloadEvent event, ViewHolder viewHolder) {
                // The status is read before the switch because its percent text is shown for every
                // flag.
                DownloadStatus status = event.getDownloadStatus();
        int flag = event.getFlag();

        switch (flag){
            case DownloadFlag.STARTED:
                viewHolder.iv_action.setImageResource(R.drawable.action_pause);
                viewHolder.isLoading = true;
            break;
            case DownloadFlag.PAUSED:
                viewHolder.iv_action.setImageResource(R.drawable.action_start);
                viewHolder.isLoading = false;
            break;
            default:
            break;
        }
        // Refreshed on every event whatever its flag; a percent of "42.50%" is appended to the
        // caching prefix.
        viewHolder.tvTime.setText("正在缓存—"+status.getPercent());
        // Exact string match: only the library's "100.00%" text counts as finished here, giving
        // the same treatment as onCompleted.
        if(status.getPercent().equals("100.00%")){
            viewHolder.tvTime.setText("已完成");
            viewHolder.complate = true;
            viewHolder.iv_action.setVisibility(View.GONE);
        }
    }



    /**
     * Asks the service to pause and swaps the icon at once; isLoading is cleared only when the
     * PAUSED event arrives through the row's status subscription.
     */
    private void pause(int position,ImageView iv_action){
        Map map = (Map) mItemList.get(position);
        String filePath_h = map.get("filePath_h").toString();
        final String url = Define.BASEURLIMGAGE + filePath_h;

        // Subscribed only to trigger the request; no result is handled.
        mRxDownload.pauseServiceDownload(url)
                .subscribe();
        iv_action.setImageResource(R.drawable.action_start);
    }
    /**
     * Shows the pause icon before anything is queued; the chain requests write permission, queues
     * the download under saveName through transformService, then resubscribes the row to the URL's
     * status.
     */
    private void start(int position,final ViewHolder viewHolder){
        Map map = (Map) mItemList.get(position);

        viewHolder.iv_action.setImageResource(R.drawable.action_pause);
        final String filePath_h = map.get("filePath_h").toString();
        final String url = Define.BASEURLIMGAGE + filePath_h;
        final String saveName = map.get("videoName").toString() + ".mp4";
        //动态获取sd卡权限
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            // Throwing here ends the chain with an error, which reaches the error
                            // callback below instead of queuing the download.
                            throw new RuntimeException("no permission");
                        }
                    }
                })
                .compose(mRxDownload.<Boolean>transformService(url,saveName,null))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aBoolean) {
                        // Resubscribing after the service has accepted the download lets the row
                        // receive its STARTED and progress events.
                        updateProgress(url,viewHolder);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Nothing was queued, so the row shows the start icon again.
                        viewHolder.iv_action.setImageResource(R.drawable.action_start);
                    }
                });
    }

    /**
     * Only stores the flag; the caller must refresh the list, for example with
     * notifyDataSetChanged, for visible rows to switch icons.
     */
    public void setIsEdit(boolean isEdit){
        this.isEdit = isEdit;
    }

    public void setOnEditListener(OnEditListener onEditListener){
        this.onEditListener = onEditListener;
    }
    /**
     * Called after the service has deleted a download, with the list position the row showed when
     * its edit icon was tapped.
     */
    public interface OnEditListener {
        void delView(int position);
    }
}
