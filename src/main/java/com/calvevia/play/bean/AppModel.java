/*
 * Holds app-wide shared state in one lazily created instance: login flags, user info, server-sent
 * configuration strings and ad settings. Most fields are plain in-memory values set by callers.
 * secretInfo and the CSJ ad beans are also written to preferences so they outlast the process.
 * Several getters supply defaults instead of null: an empty UserInfoData, TeenageInfo or
 * VideoConfig on first read, and an empty list, empty string or "{}" elsewhere. Some getters
 * derive values, such as parsing placeImage JSON or building a fresh BottomMode from the bottom
 * string on each call.
 */
package com.calvevia.play.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.model.CSJADBeans;
import com.calvevia.play.model.TopConfigData;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.TextUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * APP中数据共享
 */
public class AppModel {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static AppModel instance;

    private boolean isOneKdyLogin;
    private boolean isPhoneLogin;
    private String secretInfo;

    public String getPlaceImage() {
        return placeImage;
    }

    public void setPlaceImage(String placeImage) {
        this.placeImage = placeImage;
    }

    /***
     * 占位图
     */
    private String placeImage;

    public String getSecretInfo() {
        // Reads preferences on every call and overwrites the field, so a value saved by
        // setSecretInfo comes back even after a restart. When nothing is saved, the stated default
        // is returned.
        secretInfo = PreferenceUtils.getPrefString(BaseApplication.getContext(), "secretInfo", "");
        return secretInfo;
    }

    public void setSecretInfo(String secretInfo) {
        // Persists first, then updates the in-memory copy. The field is never returned as it
        // stands, because the getter always reloads from preferences.
        PreferenceUtils.setPrefString(BaseApplication.getContext(), "secretInfo", secretInfo);
        this.secretInfo = secretInfo;
    }

    /**
     * placeImage is read as a JSON object with "long", "square" and "upright" entries. Each of the
     * three getters parses the whole string again and returns its key. They return "" when
     * placeImage is null or parses to null, and null when the key is absent.
     */
    public String getImageLong() {
        if(placeImage == null){
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(placeImage);

        if(jsonObject != null){
            return jsonObject.getString("long");
        } else {
            return "";
        }
    }

    public String getImageSquare() {
        if(placeImage == null){
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(placeImage);

        if(jsonObject != null){
            return jsonObject.getString("square");
        } else {
            return "";
        }
    }

    public String getImageUpright() {
        if(placeImage == null){
            return "";
        }

        JSONObject jsonObject = JSON.parseObject(placeImage);

        if(jsonObject != null){
            return jsonObject.getString("upright");
        } else {
            return "";
        }
    }

    public int getCsj_mode() {
        return csj_mode;
    }

    public void setCsj_mode(int csj_mode) {
        this.csj_mode = csj_mode;
    }

    private int csj_mode;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppModel getInstance(){
        if(instance == null){
            instance = new AppModel();
        }
        return instance;
    }

    public boolean isOneKdyLogin() {
        return isOneKdyLogin;
    }

    public void setOneKdyLogin(boolean oneKdyLogin) {
        isOneKdyLogin = oneKdyLogin;
    }

    public boolean isPhoneLogin() {
        return isPhoneLogin;
    }

    public void setPhoneLogin(boolean phoneLogin) {
        isPhoneLogin = phoneLogin;
    }

    private String bottom;


    /**
     * Builds a new BottomMode from the stored string on every call, so each caller gets its own
     * tab list. setBottom must have stored a JSON object string first, because BottomMode reads
     * keys from the parsed object.
     */
    public BottomMode getBottom() {
        return new BottomMode(bottom);
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    /*******
     * 青少年模式
     */
    private TeenageInfo teenageInfo;

    public TeenageInfo getTeenageInfo() {
        // Created empty on first read, so callers never receive null.
        if(teenageInfo == null){
         teenageInfo=new TeenageInfo();
        }
        return teenageInfo;
    }

    public boolean isVip(){

        // Reads the field directly rather than calling getUserInfoData, so no empty user is
        // created. VIP means is_vip equals 1.
        return userInfoData != null && userInfoData.getIs_vip() == 1;
    }

    public void setTeenageInfo(TeenageInfo teenageInfo) {
        this.teenageInfo = teenageInfo;
    }

    /**
     * 用户信息
     */
    private UserInfoData userInfoData;

    /**
     * When no user was set, creates an empty UserInfoData and keeps it, so later reads and isLogin
     * see the same object.
     */
    public UserInfoData getUserInfoData() {
        if(userInfoData == null) {
            userInfoData = new UserInfoData();
        }
        return userInfoData;
    }

    public String getSn(){
        // Returns "" when no user was set, without creating one.
        if(userInfoData == null){
            return "";
        }
        return userInfoData.getSn();
    }

    public void setUserInfoData(UserInfoData userInfoData) {
        // Tags crash reports with "SN:<sn>_<nickname>" before storing the user. A null argument
        // throws NullPointerException here and leaves the previous user in place.
        CrashReport.setUserId("SN:"+ userInfoData.getSn() +"_"+userInfoData.getNickname());
        this.userInfoData = userInfoData;
    }

    public boolean isLogin() {
        // getUserInfoData never returns null, so the result always comes from the user object's
        // own isLogin. It is separate from the isLogin Boolean field below.
        UserInfoData user = getUserInfoData();
        return user != null ? user.isLogin() : false;
    }

    /**
     * An independent login flag changed only through setLogin. Nothing here keeps it in step with
     * isLogin().
     */
    private Boolean isLogin = false;

    public Boolean getLogin() {
        return isLogin;
    }

    public void setLogin(Boolean login) {
        isLogin = login;
    }

    private List<TopConfigData> topList;

    public List<TopConfigData> getTopList() {
        // Unlike getRankTabs, this returns null when unset.
        return topList;
    }

    public void setTopList(List<TopConfigData> topList) {
        this.topList = topList;
    }

    private List<TopConfigData> rankTabs;

    public List<TopConfigData> getRankTabs() {
        // Returns a fresh empty list when unset, so items added to that result are not kept.
        return rankTabs == null ? new ArrayList<>() : rankTabs;
    }

    public void setRankTabs(List<TopConfigData> rankTabs) {
        this.rankTabs = rankTabs;
    }

    /**
     * 公告弹窗配置
     */
    public static class NoticePop {

        public String title;

        public int is_show;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String content;

        public String h5_url;

    }

    /**
     * Video and ad limits. Every count defaults to 0 except ad_delay_time, which starts at 3.
     */
    public static class VideoConfig {

        /***
         * 新用户免费数
         */
        private int new_user_free_num;

        public int getHs_is_show() {
            return hs_is_show;
        }

        public void setHs_is_show(int hs_is_show) {
            this.hs_is_show = hs_is_show;
        }

        /***
         * 火山是否显示
         */
        private int hs_is_show;
        /***
         * 激励视频播放多久后展示广告
         */
        private int ad_delay_time=3;

        public int getAd_delay_time() {
            return ad_delay_time;
        }

        public void setAd_delay_time(int ad_delay_time) {
            this.ad_delay_time = ad_delay_time;
        }

        public int getNew_user_free_num() {
            return new_user_free_num;
        }

        public void setNew_user_free_num(int new_user_free_num) {
            this.new_user_free_num = new_user_free_num;
        }

        /***
         * 华盈是否显示
         */
        private int hy_is_show;

        public int getHy_is_show() {
            return hy_is_show;
        }

        public void setHy_is_show(int hy_is_show) {
            this.hy_is_show = hy_is_show;
        }


        /***
         * 穿山甲是否显示
         */
        private int csj_is_show;

        public int getCsj_is_show() {
            return csj_is_show;
        }

        public void setCsj_is_show(int csj_is_show) {
            this.csj_is_show = csj_is_show;
        }


        /**
         * 会员广告免费集数
         */
        private int member_csj_ad_num;

        public int getMember_csj_ad_num() {
            return member_csj_ad_num;
        }

        public void setMember_csj_ad_num(int member_csj_ad_num) {
            this.member_csj_ad_num = member_csj_ad_num;
        }


        /**
         * 穿山甲广告免费集数
         */
        private int csj_ad_num;

        public int getCsj_ad_num() {
            return csj_ad_num;
        }

        public void setCsj_ad_num(int csj_ad_num) {
            this.csj_ad_num = csj_ad_num;
        }

        private int member_csj_free_num;

        public int getMember_csj_free_num() {
            return member_csj_free_num;
        }

        public void setMember_csj_free_num(int member_csj_free_num) {
            this.member_csj_free_num = member_csj_free_num;
        }

        private int csj_free_num;

        public int getCsj_free_num() {
            return csj_free_num;
        }

        public void setCsj_free_num(int csj_free_num) {
            this.csj_free_num = csj_free_num;
        }

        private int member_ad_num;

        public int getMember_ad_num() {
            return member_ad_num;
        }

        public void setMember_ad_num(int member_ad_num) {
            this.member_ad_num = member_ad_num;
        }

        private int ad_num;

        public int getAd_num() {
            return ad_num;
        }

        public void setAd_num(int ad_num) {
            this.ad_num = ad_num;
        }

        private int member_free_num;

        public int getMember_free_num() {
            return member_free_num;
        }

        public void setMember_free_num(int member_free_num) {
            this.member_free_num = member_free_num;
        }

        private int free_num;

        public int getFree_num() {
            return free_num;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }

    }

    private CSJADBeans csj;

    public CSJADBeans getCsjadBeans() {
        // Each call parses the cache again without storing the result in the field, so it returns
        // a new object every time. With nothing cached, the "{}" default yields a CSJADBeans with
        // default field values.
        if(csj == null) {
            // 未设置时从本地缓存读取
            String jsonString = PreferenceUtils.getPrefString(BaseApplication.getContext(), "csjadBeans", "{}");
            return JSONObject.parseObject(jsonString, CSJADBeans.class);
        }
        return csj;
    }

    public void setCsj(CSJADBeans csj) {
        // Only non-null beans are cached. setCsj(null) clears the field, and the getter then falls
        // back to the last cached copy.
        if(csj != null){
            String jsonString = JSON.toJSONString(csj);
            PreferenceUtils.setPrefString(BaseApplication.getContext(), "csjadBeans", jsonString);

        }
        this.csj = csj;
    }

    private VideoConfig video;

    public VideoConfig getVideo() {
        // Created on first read, so callers always get a VideoConfig, with an ad delay of 3 when
        // nothing was set.
        if(video == null) {
            video = new VideoConfig();
        }
        return video;
    }

    public void setVideo(VideoConfig video) {
        // A null argument is replaced with a fresh VideoConfig, so the field is never null after a
        // set.
        this.video = video == null?new VideoConfig():video;
    }

    private String LicenseURL;

    public String getLicenseURL() {
        return LicenseURL;
    }

    public void setLicenseURL(String licenseURL) {
        LicenseURL = licenseURL;
    }

    private String licenseKey;

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }


    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    //1正常，2运营
    private int operationMode = 1;


    private String csjRegisterConfig;

    public String getCsjRegisterConfig() {
        // When TextUtils.isEmpty reports the value empty, "{}" is stored in its place, so later
        // calls return that same string.
        if(TextUtils.isEmpty(csjRegisterConfig)){
            csjRegisterConfig = "{}";
        }
        return csjRegisterConfig;
    }

    public void setCsjRegisterConfig(String csjRegisterConfig) {
        this.csjRegisterConfig = csjRegisterConfig;
    }

    private String firstCondig;

    public String getFirstCondig() {
        return firstCondig;
    }

    public void setFirstCondig(String firstCondig) {
        this.firstCondig = firstCondig;
    }

    /*****
     * 激励视频服务器配置
     */
    private String videoConfig;
    private String bingeConfig;//追剧底部tab配置
    private String mineConfig;



    public String getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(String videoConfig) {
        this.videoConfig = videoConfig;
    }

    public String getBingeConfig() {
        return bingeConfig;
    }

    public void setBingeConfig(String bingeConfig) {
        this.bingeConfig = bingeConfig;
    }

    public String getMineConfig() {
        return mineConfig;
    }

    public void setMineConfig(String mineConfig) {
        this.mineConfig = mineConfig;
    }

    /***
     * 会员日图标
     */
    private String vipActivityImage;

    public String getVipActivityImage() {

        // Returns "" instead of null, so callers need no null check.
        return vipActivityImage == null ? "" : vipActivityImage;
    }

    public void setVipActivityImage(String vipActivityImage) {
        this.vipActivityImage = vipActivityImage;
    }



    /***
     * 会员码兑换
     */
    private String vipCodeActivityImage;

    public String getVipCodeActivityImage() {

        return vipCodeActivityImage == null ? "" : vipCodeActivityImage;
    }

    public void setVipCodeActivityImage(String vipCodeActivityImage) {
        this.vipCodeActivityImage = vipCodeActivityImage;
    }

    private NoticePop notice_pop;

    public NoticePop getNotice_pop() {
        // Returns null when no notice configuration was set.
        return notice_pop;
    }

    public void setNotice_pop(NoticePop notice_pop) {
        this.notice_pop = notice_pop;
    }
}
