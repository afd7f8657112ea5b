/*
 * Holds the server endpoint addresses the app requests, each built by appending a service path to
 * Define.BASEURL. Every value is a static final string fixed when the class is set up, so the
 * prefix and language used are whatever Define holds at that moment. Most addresses end in a
 * question mark, so the caller is expected to append its own query parameters.
 */
package com.stx.chinasight.utils;

import com.stx.chinasight.base.Define;

public class HttpAddress {
    /**
     * Paths under ChinaViewService/main serve content lists and video actions, while those under
     * ChinaViewService/member serve login, registration, profile, subscription, messages and
     * comment praise.
     */
    public static final String DAILY = Define.BASEURL+"ChinaViewService/main/getRecommentVideoList.do?";//每日推荐


    /**
     * Unlike the others this address already carries the language parameter and ends with an empty
     * token parameter, so the caller appends only the token value; Define.language is copied in
     * once, so a later change to it does not reach this string.
     */
    public static final String getChannelList = Define.BASEURL+"ChinaViewService/main/getChannelList.do?language="+ Define.language+"&token=";

    public static final String getChannelVideoListUrl = Define.BASEURL+"ChinaViewService/main/getChannelVideoList.do?";//视频模块列表

    public static final String getTagetCodeVcChannel = Define.BASEURL+"ChinaViewService/main/getTagetCodeVcChannel.do?";//构建子分栏

   public static final String getDiscoverMediaUrl = Define.BASEURL+"ChinaViewService/main/getDiscoverMedia.do?";//获取频道

    public static final String getMediaVcVideoListUrl = Define.BASEURL+"ChinaViewService/main/getMediaVcVideoList.do?";//频道视频

   public static final String getTagetCodeTmMedia = Define.BASEURL+"ChinaViewService/main/getTagetCodeTmMedia.do?";


    public static final String getVcVideoCollect = Define.BASEURL+ "ChinaViewService/main/getVcVideoCollect.do?";///获取点赞数量接口

    public static final String getTagetCodeVcVideo = Define.BASEURL+ "ChinaViewService/main/getTagetCodeVcVideo.do?";//  获取分享路径 （视频 视频合辑 视频专题）


    public static final String getDiscoverSubjectUrl = Define.BASEURL+ "ChinaViewService/main/getDiscoverSubject.do?";//获取专题

    public static final String getSubjectVcVideoListUrl = Define.BASEURL + "ChinaViewService/main/getSubjectVcVideoList.do?";//获取专题里面视频


    public static final String getTageVcSubjecttCode = Define.BASEURL + "ChinaViewService/main/getTageVcSubjecttCode.do?";//获取专题分享路径


    public static final String getVcSearchKeywordList = Define.BASEURL + "ChinaViewService/main/getVcSearchKeywordList.do?";//热词


    public static final String getSearchList = Define.BASEURL + "ChinaViewService/main/getSearchList.do?";//搜索


    public static final String getSearchListData = Define.BASEURL + "ChinaViewService/main/getSearchListData.do?";//搜索频道

    //意见反馈
    public static final String setFeedback = Define.BASEURL + "ChinaViewService/member/setFeedback.do?";


    //用户登录
    public static final String login = Define.BASEURL + "ChinaViewService/member/login.do?";


    //用户注册
    public static final String reg = Define.BASEURL + "ChinaViewService/member/reg.do?";


    //用户修改昵称
    public static final String editUserName = Define.BASEURL + "ChinaViewService/member/editUserName.do?";

    //头像
    public static final String setSysUserIcon = Define.BASEURL + "ChinaViewService/member/setSysUserIcon.do?";


    //点赞
    public static final String setVideotCollection = Define.BASEURL + "ChinaViewService/main/setVideotCollection.do?";

    //取消点赞
    public static final String setVcVideoCancelCollect = Define.BASEURL + "ChinaViewService/main/setVcVideoCancelCollect.do?";

    //获取评论
    public static final String getVcVideoComment = Define.BASEURL + "ChinaViewService/main/getVcVideoComment.do?";


    //关注

    public static final String setMediaSubscribe = Define.BASEURL + "ChinaViewService/member/setMediaSubscribe.do?";


    //    ChinaViewService/member/getMediaSubscribe.do?
    public static final String getMediaSubscribe = Define.BASEURL + "ChinaViewService/member/getMediaSubscribe.do?";

    //    ChinaViewService/member/setCancelMediaSubscribe.do?
    public static final String setCancelMediaSubscribe = Define.BASEURL + "ChinaViewService/member/setCancelMediaSubscribe.do?";

    //获取我的消息
    public static final String getMyNewsData = Define.BASEURL + "ChinaViewService/member/getMyNewsData.do?";

    //获取我的评论

    public static final String getMyComment = Define.BASEURL + "ChinaViewService/member/getMyComment.do?";

    //获取评论页面

    public static final String getWriteVcVideoComment = Define.BASEURL + "ChinaViewService/main/getWriteVcVideoComment.do?";


    /**
     * Comment praise and its cancel sit under the member path, while video praise and its cancel
     * above sit under main.
     */
    public static final String setCommentPraise = Define.BASEURL + "ChinaViewService/member/setCommentPraise.do?";

    public static final String setCommentCancelPraise = Define.BASEURL + "ChinaViewService/member/setCommentCancelPraise.do?";



    /**
     * From here on each path begins with a slash, while the entries above append the path directly
     * to BASEURL.
     */
    public static final String getStartAdInfo = Define.BASEURL + "/ChinaViewService/main/getStartAdInfo.do?";
//第三方登录

    public static final String thirdPartyLogin = Define.BASEURL + "/ChinaViewService/member/thirdPartyLogin.do?";

//获取服务器时间
    public static final String getTimeCompTime = Define.BASEURL + "/ChinaViewService/main/getTimeCompTime.do?";

    //分享统计

    public static final String setShareRecordData = Define.BASEURL + "/ChinaViewService/member/setShareRecordData.do?";

//播放统计

    public static final String setVcVideoPlayNum = Define.BASEURL + "/ChinaViewService/main/setVcVideoPlayNum.do?";

    /**
     * Sits under main next to the play-count endpoint and, like it, takes all of its parameters
     * from the caller.
     */
    public static final String setDiverVideo = Define.BASEURL + "/ChinaViewService/main/setDiverVideo.do?";



//投票获取

    public static final String getVoteView = Define.BASEURL + "/ChinaViewService/main/getVoteViewId.do?";


    //投票新接口
    public static final String saveNewVote = Define.BASEURL + "/ChinaViewService/main/saveNewVote.do?";

    /**
     * Shares the main path and the trailing question mark with the two vote endpoints above.
     */
    public static final String  getSearchVoteView = Define.BASEURL + "/ChinaViewService/main/getSearchVoteView.do?";

}
