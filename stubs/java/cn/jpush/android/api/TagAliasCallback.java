package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push library, which no registry serves: the answer to setting an alias.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
