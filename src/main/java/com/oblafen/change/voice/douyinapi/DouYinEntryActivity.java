/*
 * Receives the result Intent that the Douyin open SDK hands back after a share and reacts to the
 * outcome. onCreate builds the API object and passes the launching Intent to handleIntent with
 * this activity as the handler, so the SDK calls back into onReq, onResp or onErrorIntent. A
 * successful share shows a toast and posts a ShareResultEvent on the default EventBus, while any
 * other error code only shows a toast.
 */
package com.oblafen.change.voice.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import app.voice.core.base.common.ShareResultEvent;

import org.greenrobot.eventbus.EventBus;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    public DouYinOpenApi douyinApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douyinApi = DouYinOpenApiFactory.create(this);
        Intent intent = getIntent();
        douyinApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) { }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 4 are cast to Share.Response; any other type skips the switch and
        // goes straight to finish().
        if(resp.getType() == 4){
            Share.Response response = (Share.Response) resp;
            switch(response.errorCode){
                case 0://分享成功
                    Toast.makeText(this,"分享成功！",Toast.LENGTH_LONG).show();
                    // Subscribers are told only about successes, tagged with platform "douyin" and
                    // result "success"; the failure branch posts no event.
                    ShareResultEvent message = new ShareResultEvent();
                    message.platform = "douyin";
                    message.result = "success";
                    EventBus.getDefault().post(message);
                    break;
                default://分享失败
                    Toast.makeText(this,"分享失败!",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs for every response, whatever its type or error code, so the activity closes once
        // the SDK has delivered a result.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }
}
