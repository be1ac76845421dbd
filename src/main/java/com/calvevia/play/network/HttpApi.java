/*
 * Collects endpoint paths as String constants grouped by feature. Each value starts with a slash
 * and carries no query string, because doGet appends any query after it. As compile-time
 * constants, their values are inlined into the classes that use them, so those classes must be
 * recompiled to pick up a changed path.
 */
package com.calvevia.play.network;

/**
 * 接口路径，由 OkHttpManager 拼在 Config.getOpenNewApi() 之后
 */
public class HttpApi {
    // 启动、配置
    public static final String GET_APP_CONFIG_NEW = "/api/config/app";
    /**
     * The theater config path sits under /api/config, not under /api/theater with the other
     * theater calls.
     */
    public static final String GET_THEATER_CONFIG = "/api/config/theater";
    public static final String GET_ADOLESCENT_H5_URL = "/api/config/adolescent";
    public static final String GET_MAIN_OTHER_BTN_LIST = "/api/config/other_btn";

    // 账号
    public static final String GET_USER_LOGIN = "/api/user/login";
    public static final String GET_USER_INFO = "/api/user/info";
    public static final String GET_LOGIN_MOBILE_LOGIN = "/api/user/mobile_login";
    public static final String POST_WX_LOGIN = "/api/user/wx_login";
    public static final String USER_SEND = "/api/user/send_code";
    public static final String USER_CODE_LOGIN = "/api/user/code_login";
    public static final String POST_USER_EDIT = "/api/user/edit";
    public static final String POST_USER_HEAD_IMG = "/api/user/head_img";
    /**
     * The GET_ or POST_ prefix does not decide the HTTP method, which is set only by choosing
     * doGet or doPost.
     */
    public static final String GET_DEL_USER = "/api/user/delete";

    // 首页、剧场
    public static final String GET_THEATER_CATE = "/api/theater/cate";
    public static final String GET_THEATER_BANNER = "/api/theater/banner";
    public static final String GET_THEATER_LIST = "/api/theater/list";
    public static final String GET_THEATER_VIP_LIST = "/api/theater/vip_list";
    public static final String GET_THEATER_NEW = "/api/theater/new";
    public static final String GET_THEATER_MORE_LIST = "/api/theater/more_list";
    public static final String GET_THEATER_RANK_LIST = "/api/theater/rank_list";
    public static final String GET_FIRST_THEATER_VIP_LIST = "/api/theater/first_vip_list";
    public static final String GET_FIRST_THEATER_VIP_MORE = "/api/theater/first_vip_more";
    /**
     * These names end in a mixed-case _List and must be referenced exactly as written.
     */
    public static final String GET_RECOMED_VIDEO_List = "/api/theater/recomed_list";
    public static final String GET_RECOMED_MORE_VIDEO_List = "/api/theater/recomed_more";
    /**
     * Lives under /api/recommend rather than /api/theater.
     */
    public static final String RECOMMEND_INDEX = "/api/recommend/index";

    // 详情、播放
    public static final String THEATER_DETAILS = "/api/drama/details";
    public static final String THEATER_DETAILS_EPISODE = "/api/drama/episode";
    public static final String DETAIL_RECOMMEND = "/api/drama/recommend";
    public static final String DETAIL_SET_VIDEO_TRACE = "/api/drama/trace";
    public static final String GET_UPDATE_URL = "/api/drama/update_url";
    public static final String THEATER_LIKE = "/api/drama/like";
    public static final String THEATER_UNLIKE = "/api/drama/unlike";
    public static final String THEATER_FOLLOW = "/api/drama/follow";
    public static final String THEATER_UNFOLLOW = "/api/drama/unfollow";

    // 追剧、历史、喜欢
    public static final String GET_FOLLOW_List = "/api/follow/list";
    public static final String POST_DELETE_FOLLOW_LIST = "/api/follow/delete";
    public static final String GET_BROWSING_HISTORY_LIST = "/api/history/list";
    public static final String POST_DELETE_BROWSING_HISTORY = "/api/history/delete";
    /**
     * Despite the VIDEOTRACE name, this path is in the history group.
     */
    public static final String GET_VIDEOTRACE_List = "/api/history/recent";
    public static final String GET_THEATER_LIKE_LIST = "/api/like/list";

    // 搜索
    public static final String GET_FIRST_SEARTH_RECOMED = "/api/search/hint";
    public static final String GET_FIRST_SEARTH_ALL = "/api/search/hot";
    public static final String GET_FIRST_SEARTH = "/api/search/key";
    public static final String GET_GUESS_VIDEO = "/api/search/guess";

    // 会员
    public static final String GET_VIP_LIST = "/api/vip/list";
    public static final String POST_VIP_BUY = "/api/vip/buy";
    public static final String POST_BUY_STATUS = "/api/vip/buy_status";
    public static final String GET_BUY_HISTORY = "/api/vip/buy_history";
    /**
     * Opening VIP by code uses the /api/vip prefix along with purchase calls, not /api/user.
     */
    public static final String POST_CODE_OPEN_VIP = "/api/vip/code_open";

    // 福利
    public static final String GET_TASK_LIST_URL = "/api/task/list";
    public static final String GET_TASK_SUBMIT_URL = "/api/task/submit";
}
