// Stand-in for the Douyin (ByteDance) open SDK: the API object of an app.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    /** Reads the response Douyin put into the intent and hands it to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
