package com.linecorp.sodacam.android.share.type;

/**
 * The app a share goes to, with its package name. ShareHandlerFactory picks the handler by
 * ordinal, so the order is fixed: 0 has no handler, 2 and 3 go through the Facebook SDK, 16 and
 * 17 through the QQ SDK, all others by intent to packageName.
 */
public enum AppType {
    OTHERS_SYSTEM_UI(""),
    INSTAGRAM("com.instagram.android"),
    FACEBOOK("com.facebook.katana"),
    FACEBOOK_STORY("com.facebook.katana"),
    INSTAGRAM_STORY("com.instagram.android"),
    FACEBOOK_MESSENGER("com.facebook.orca"),
    LINE("jp.naver.line.android"),
    LINECAMERA("jp.naver.linecamera.android"),
    TWITTER("com.twitter.android"),
    WHATSAPP("com.whatsapp"),
    KAKAOSTORY("com.kakao.story"),
    KAKAOTALK("com.kakao.talk"),
    WECHAT("com.tencent.mm"),
    MOMENTS("com.tencent.mm"),
    WEIBO("com.sina.weibo"),
    WEIBO_STORY("com.sina.weibo"),
    QQ_CHINA("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    QQ_GLOBAL("com.tencent.mobileqqi"),
    MEIPAI("com.meitu.meipaimv"),
    MESSAGE("com.android.mms");

    public final String packageName;

    AppType(String packageName) {
        this.packageName = packageName;
    }
}
