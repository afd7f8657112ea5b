package com.stx.chinasight.swipebackhelper;

/**
 * Callbacks for the swipe-back gesture: edge touch, scroll progress with state, and close.
 */
public interface SwipeListener {

    //滑动触碰边缘时
    void onEdgeTouch();

    //滑动过程中回调，scrollPercent 为滑动进度，state 为当前滑动状态
    void onScroll(float scrollPercent, int state);

    //滑动到即将关闭自身界面时
    void onScrollToClose();
}
