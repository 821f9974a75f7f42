// Stand-in for the Douyin (ByteDance) open SDK: a response Douyin sends back to the app's entry activity.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/**
 * A response: its type, an error code (0 = success) and message. Douyin hands it to the app as the extras of
 * the intent that starts the entry activity ({@link #toBundle}), and handleIntent reads it back.
 */
public abstract class BaseResp {
    public static final String KEY_TYPE = "douyin_resp_type";
    public static final String KEY_ERROR_CODE = "douyin_resp_error_code";
    public static final String KEY_ERROR_MSG = "douyin_resp_error_msg";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}
