package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the push library, which no registry serves: registers nothing and answers success
 * on the main thread.
 */
public class JPushInterface {
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.gotResult(0, alias, Collections.<String>emptySet()));
    }
}
