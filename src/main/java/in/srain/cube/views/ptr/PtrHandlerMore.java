/*
 * Adds two methods to PtrHandler: a boolean check that takes the frame, content and footer views,
 * and a load-more begin callback.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandlerMore extends PtrHandler {

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    public void onLoadMoreBegin(PtrFrameLayout frame);
}
