// Stand-in for the Douyin (ByteDance) open SDK: the handler an entry activity passes to handleIntent.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    /** The intent carried no request or response this SDK can read. */
    void onErrorIntent(Intent intent);
}
