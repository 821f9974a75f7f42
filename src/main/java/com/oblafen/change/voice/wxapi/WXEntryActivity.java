/*
 * Receives callbacks from the WeChat open SDK and turns login-authorization results into AuthEvent
 * posts on the default EventBus. onCreate and onNewIntent both pass the current Intent to
 * handleIntent with this activity as the handler, so an Intent delivered to an already running
 * instance is processed as well. Only SendAuth responses are acted on, and the activity finishes
 * after posting one event for them.
 */
package com.oblafen.change.voice.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.voice.core.base.common.AuthEvent;

import org.greenrobot.eventbus.EventBus;

import app.audio.AudioLog;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls return the new one instead of the
        // launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Every case passes 1000 as the first argument; the second is 1 on success with the
            // auth code, 2 for denial or cancel, and 3 for any other error, each failure with a
            // message.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Logs the returned authorization code under its own tag before forwarding it.
                    AudioLog.debugWithTag("TAG_WECHAT_CODE",resp.code);
                    EventBus.getDefault().post(
                            new AuthEvent(1000,1,resp.code));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    AudioLog.debugWithTag("ERROR","用户拒绝微信授权登录");
                    EventBus.getDefault().post(
                            new AuthEvent(1000,2,"用户拒绝微信授权登录"));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AudioLog.debugWithTag("ERROR","用户取消微信授权登录");
                    EventBus.getDefault().post(
                            new AuthEvent(1000,2,"用户取消微信授权登录"));
                    break;
                default:
                    AudioLog.debugWithTag("ERROR","微信授权登录失败");
                    EventBus.getDefault().post(
                            new AuthEvent(1000,3,"微信授权登录失败"));
                    break;
            }
            // finish is only reached inside the SendAuth branch, so responses of other types leave
            // the activity open.
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
