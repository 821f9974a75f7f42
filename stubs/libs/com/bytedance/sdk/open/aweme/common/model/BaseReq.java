// Stand-in for the Douyin (ByteDance) open SDK: a request Douyin sends to the app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public abstract int getType();
}
