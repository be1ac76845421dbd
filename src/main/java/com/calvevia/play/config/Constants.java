/*
 * Shared string keys for stored preferences and data, names for device-identity fields, a storage
 * permission request code with its two permissions, and a log switch.
 */
package com.calvevia.play.config;

public class Constants {

    /**
     * Every String key here is a non-final static, so an assignment anywhere changes the value for
     * every reader.
     */
    public static String SEARCH_HISTORY="searchHistory";//搜索历史
    public static String IS_TEENAGE="is_teenage";//青少年模式

    public static String MAC="macAdress";//设备号
    public static String BRAND="brand";//品牌
    public static String MODEL="model";//安卓型号
    public static String OAID="oaId";//设备唯一表识
    public static String ANDROID="AndroidId";//安卓Id
    /**
     * Integer value for teenage mode, separate from the IS_TEENAGE key string above.
     */
    public static int Teenage=1;//青少年模式标识

    public static final int WRITE_READ_REQUEST_CODE = 22222;
    public static final String[] writeAndReadParams = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE};

    public static String SIGIN="sigin";//签到信息

    public static String IDFA="idfa";     //定义idfa信息

    public static String RUNNUM="runNum";     //定义程序启动次数

    public static String HOT="hot";         //定义热门标签的数据
    public static String NEW="new";         //定义新剧标签的数据

    public static String LASTPLAY="lastplay";  //定义最后一次播放的视频

    /**
     * Off by default and non-final, so code can enable log output at runtime.
     */
    public static boolean isShowLog= false;    //日志输出(默认关闭)

    public static String ONLY="only";       //定义独家标签的数据

    public static String FOLLOWOPERATE="followOperate";  //定义点击收藏

    public static String FOLLOWOPERATEZJ="followOperatezj";  //定义点击收藏  在章节页面的时候

    public static String FIRST="first";  //定义程序是否第一次启动

    public static String PLAYVIDEO_STATUS="playVideo_status";  //定义播放视频的状态


    public static String FRAGMENT_INDEX="fragment_index";     //底部的导航切换设置
}
