/*
 * Lists the share targets the share sheet can show, each pairing an icon resource, a label
 * resource, an AppType and a flag that BottomShareView never reads. Other code maps an index back
 * to a constant through fromPosition, which matches by ordinal, so the order of the constants is
 * part of the contract.
 */
package com.linecorp.sodacam.android.share.type;

import com.snowcorp.sodacn.android.R;

public enum ShareType {

    /**
     * The order of declaration sets each ordinal, so moving or inserting a constant changes which
     * constant fromPosition returns for a given index.
     */
    INSTAGRAM(R.drawable.share_instagram, R.string.common_instagram, AppType.INSTAGRAM, true),
    INSTAGRAM_STORY(R.drawable.share_igstory, R.string.common_instagram_story, AppType.INSTAGRAM_STORY, true),
    FACEBOOK(R.drawable.share_facebook, R.string.common_facebook, AppType.FACEBOOK, true),
    FACEBOOK_STORY(R.drawable.share_fbstory, R.string.common_facebook_story, AppType.FACEBOOK_STORY, true),
    MESSENGER(R.drawable.share_messanger, R.string.common_messenger, AppType.FACEBOOK_MESSENGER, true),
    LINE(R.drawable.share_line, R.string.common_line, AppType.LINE, true),
    LINECAMERA(R.drawable.share_linecamera, R.string.commnon_linecamera, AppType.LINECAMERA, true),
    TWITTER(R.drawable.share_twitter, R.string.common_twitter, AppType.TWITTER, true),
    WHATSAPP(R.drawable.share_whatsapp, R.string.common_whatsapp, AppType.WHATSAPP, true),
    KAKAOSTORY(R.drawable.share_kakaostory, R.string.common_kakaostory, AppType.KAKAOSTORY, true),
    KAKAOTALK(R.drawable.share_kakaotalk, R.string.common_kakaotalk, AppType.KAKAOTALK, true),
    WECHAT(R.drawable.share_wechat, R.string.common_wechat, AppType.WECHAT, true),
    WECHAT_MOMENTS(R.drawable.share_moments, R.string.common_moments, AppType.MOMENTS, true),
    WEIBO(R.drawable.share_weibo, R.string.common_weibo, AppType.WEIBO, true),
    WEIBOSTORY(R.drawable.share_weibostory, R.string.common_weibo_story, AppType.WEIBO_STORY, true),
    QQ_CHINA(R.drawable.share_qq, R.string.common_qq, AppType.QQ_CHINA, true),
    /**
     * QQ_CHINA and QQ_GLOBAL use the same icon and label and differ only in AppType, so in a list
     * they look identical.
     */
    QQ_GLOBAL(R.drawable.share_qq, R.string.common_qq, AppType.QQ_GLOBAL, true),
    QZONE(R.drawable.share_qzone, R.string.common_qzone, AppType.QZONE, true),
    MEIPAI(R.drawable.share_meipai, R.string.common_meipai, AppType.MEIPAI, true),
    MESSAGE(R.drawable.share_message, R.string.common_message, AppType.MESSAGE, true),
    /**
     * MORE is the only constant with showWhenInstalled set to false, and BottomShareView treats it
     * differently: it goes to onMoreClick and no share handler is created for it.
     */
    MORE(R.drawable.share_more, R.string.common_more, AppType.OTHERS_SYSTEM_UI, false);

    public final int iconResId;
    public final int strResId;
    public final AppType appType;
    public final boolean showWhenInstalled;

    ShareType(int iconResId, int strId, AppType appType, boolean showWhenInstalled) {
        this.iconResId = iconResId;
        this.strResId = strId;
        this.appType = appType;
        this.showWhenInstalled = showWhenInstalled;
    }

    /**
     * Scans values() for a matching ordinal. Any position outside 0 to 20 falls back to MESSAGE.
     * For example, fromPosition(0) returns the first constant and fromPosition(21) returns
     * MESSAGE.
     */
    public static ShareType fromPosition(int position) {
        for (ShareType shareType : values()) {
            if (shareType.ordinal() == position) return shareType;
        }

        return ShareType.MESSAGE;
    }
}
