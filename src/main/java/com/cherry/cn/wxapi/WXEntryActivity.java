/*
 * Passes each intent WeChat delivers to the SDK, which calls onReq or onResp. A response's error
 * code is sent on as a broadcast inside this package before the activity closes.
 */
package com.cherry.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.WxConfig;

/**
 * 微信回调页：WeChat starts it with the share result, which goes on as the broadcast that
 * WeChatSender's receiver waits for.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConfig.getAppId(this));
        // handleIntent returns false when the intent holds nothing for the SDK, so the blank
        // screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent, which a reused instance receives here
        // rather than in onCreate.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.financial360.nicaifu.share.action.WEIXIN_CALLBACK");
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("weixin_result", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
