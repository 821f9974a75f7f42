// Stand-in for the Douyin (ByteDance) open SDK: makes the API object and reads Douyin's responses.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                if (extras.getInt(BaseResp.KEY_TYPE) == Share.TYPE_RESPONSE) {
                    Share.Response resp = new Share.Response();
                    resp.fromBundle(extras);
                    handler.onResp(resp);
                    return true;
                }
                // Only share responses are read here; requests never reach onReq, and any other
                // response type goes to onErrorIntent, whereas the Douyin SDK also dispatches
                // other response types.
                handler.onErrorIntent(intent);
                return false;
            }
        };
    }
}
