// Stand-in for the Umeng share / social login SDK (com.umeng.socialize): target platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
