package app.util2;

import android.content.Context;

import com.cherry.cn.R;

/**
 * 微信开放平台配置
 */
public class WxConfig {

    /**
     * The WeChat app id, from the string resource share_wechat_app_id.
     */
    public static String getAppId(Context context) {
        return context.getString(R.string.share_wechat_app_id);
    }
}
