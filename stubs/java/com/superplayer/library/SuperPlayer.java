/*
 * Unlike the library player, which renders video and drives its callbacks from playback and
 * network state, this one only keeps the values handed to it for the getters and turns button taps
 * into VGAChangeListener calls.
 */
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video player library, which no registry serves: it decodes and plays nothing.
 * It keeps what it is given (readable back), shows the title, and its buttons (sections, collect,
 * cache) call the app's listeners.
 */
public class SuperPlayer extends RelativeLayout {

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface VGAChangeListener {
        void onVgaChange(int position);

        void collectVideo(boolean collect, int position);

        void downLoad(boolean cache, int position);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private String url;
    private List<?> sectionList;
    private int position;
    private boolean collectState;
    private boolean cacheState;
    private VGAChangeListener vgaChangeListener;

    private final TextView titleView;
    private final LinearLayout bar;
    private final Button vgaButton;
    private final Button collectButton;
    private final Button cacheButton;
    private final ScrollView panel;
    private final LinearLayout sections;

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 24, 24, 24);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        panel = new ScrollView(context);
        sections = new LinearLayout(context);
        sections.setOrientation(LinearLayout.VERTICAL);
        panel.addView(sections);
        panel.setVisibility(GONE);

        // The buttons act on sections, so the bar shows once a section list is set.
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        bar.setVisibility(GONE);
        vgaButton = new Button(context);
        vgaButton.setOnClickListener(v -> panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        collectButton = new Button(context);
        collectButton.setOnClickListener(v -> {
            setCollectState(!collectState);
            vgaChangeListener.collectVideo(collectState, position);
        });
        cacheButton = new Button(context);
        cacheButton.setOnClickListener(v -> {
            setCacheState(!cacheState);
            vgaChangeListener.downLoad(cacheState, position);
        });
        bar.addView(vgaButton);
        bar.addView(collectButton);
        bar.addView(cacheButton);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);
        LayoutParams panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        panelParams.addRule(ALIGN_PARENT_RIGHT);
        addView(panel, panelParams);

        setCollectState(false);
        setCacheState(false);
    }

    /**
     * The net-change and event listeners passed here and in the methods below are dropped, so
     * onPrepared, onComplete, onInfo and onError never fire, while the library calls them as
     * playback proceeds.
     */
    public SuperPlayer setNetChangeListener(boolean watch) {
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        return this;
    }

    public SuperPlayer setLocal(boolean local) {
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        return this;
    }

    public SuperPlayer setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    // Nothing is decoded: the url is only kept.
    public SuperPlayer play(String url) {
        this.url = url;
        return this;
    }

    // Nothing is rendered, so the display settings below have no effect.
    public void setFullScreenOnly(boolean fullScreenOnly) {
    }

    public void showCenterControl(boolean show) {
    }

    public void setLive(boolean live) {
    }

    public void setScaleType(String scaleType) {
    }

    public void setPlayerWH(int width, int height) {
    }

    public void setVGAChangeListener(VGAChangeListener listener) {
        vgaChangeListener = listener;
    }

    public void setVGA(String vga) {
        vgaButton.setText(vga);
    }

    // One button per section (its videoName); picking one tells the listener.
    public void setSectionList(List<?> sectionList, int position) {
        this.sectionList = sectionList;
        this.position = position;
        sections.removeAllViews();
        for (int i = 0; i < sectionList.size(); i++) {
            final int index = i;
            Button section = new Button(getContext());
            section.setText(String.valueOf(((Map<?, ?>) sectionList.get(i)).get("videoName")));
            section.setOnClickListener(v -> {
                this.position = index;
                panel.setVisibility(GONE);
                vgaChangeListener.onVgaChange(index);
            });
            sections.addView(section);
        }
        bar.setVisibility(VISIBLE);
    }

    public void setCollectState(boolean collect) {
        collectState = collect;
        collectButton.setText(collect ? "Collected" : "Collect");
    }

    public void setCacheState(boolean cache) {
        cacheState = cache;
        cacheButton.setText(cache ? "Caching" : "Cache");
    }

    // Nothing plays, so there is nothing to pause, resume, release or re-lay out.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    // Back closes the section panel when it is open; otherwise the screen handles it.
    public boolean onBackPressed() {
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public List<?> getSectionList() {
        return sectionList;
    }

    public int getPosition() {
        return position;
    }

    public boolean getCacheState() {
        return cacheState;
    }
}
