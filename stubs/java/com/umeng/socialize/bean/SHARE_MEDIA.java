package com.umeng.socialize.bean;

/**
 * Stand-in for the share and sign-in library, which no registry serves: the platforms the app
 * names.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK, TWITTER
}
