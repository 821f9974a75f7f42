// Stand-in for the Douyin (ByteDance) open SDK: sharing to Douyin.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    /** The type of a share response. */
    public static final int TYPE_RESPONSE = 4;

    /** Douyin's answer to a share: errorCode 0 when the share went out. */
    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
