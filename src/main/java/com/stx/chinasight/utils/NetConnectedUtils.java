/*
 * Answers whether the device has a usable network, either any active one or a specific mobile or
 * WiFi one, by asking the system ConnectivityManager. The type-specific checks first require an
 * active connection through isNetConnected and only then inspect the requested type, so both must
 * report available and connected.
 */
package com.stx.chinasight.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前网络是否连接
 */
public class NetConnectedUtils {

    /**
     * 判断当前网络是否连接
     */
    public static boolean isNetConnected(Context context) {
        boolean isConn=false;
        ConnectivityManager manager=(ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as not connected.
        NetworkInfo info=manager.getActiveNetworkInfo();
        if(info==null)
            isConn=false;
        else {
            // The single & evaluates both checks; the result is true only if the network is both
            // available and connected.
            isConn=(info.isAvailable()&info.isConnected());
        }
        return isConn;
    }

    /**
     * 检测当前手机网络是否有效
     *
     * @param context
     * @return 有效，返回true；否则，返回false
     */
    public static boolean isPhoneNetConnected(Context context) {
            return isNetworkConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 检测当前WiFi网络是否有效
     *
     * @param context
     * @return 有效，返回true；否则，返回false
     */
    public static boolean isWifiNetConnected(Context context) {
        return isNetworkConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断是否有网络
     *
     * @param context
     * @param networkType ConnectivityManager：TYPE_MOBILE or TYPE_WIFI
     */
    private static boolean isNetworkConnected(Context context, int networkType) {
        boolean isConn = false;
        if (!isNetConnected(context)) { // 没有网络连接
            isConn = false;
        } else {
            ConnectivityManager connectManger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when the device has no network of that type, which also yields false.
            NetworkInfo netWorkInfo = connectManger.getNetworkInfo(networkType);
            if (netWorkInfo == null) {
                isConn = false;
            } else {
                isConn = (netWorkInfo.isAvailable() & netWorkInfo.isConnected());
            }
        }
        return isConn;
    }



}
