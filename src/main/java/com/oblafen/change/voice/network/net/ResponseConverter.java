package com.oblafen.change.voice.network.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.oblafen.change.voice.network.bean.BaseResultData;

import app.audio.AudioLog;
import app.ui.base.ActivityHolder;
import app.ui.dialog.LoginDialogTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * The target type must be BaseResultData or a subclass. The parse result is assigned to
 * BaseResultData, so any other type fails with a ClassCastException.
 */
public class ResponseConverter<T> implements Converter<ResponseBody, T> {
    public static final String TAG = "ResponseConverter";
    private final Gson gson;
    private final Type type;

    public ResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        String body = null;
        try {
            // Reads the whole body. If reading fails, the exception goes on to the call's
            // onFailure.
            body = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            AudioLog.debug("请求成功，获取返回值失败");
            throw e;
        }
        AudioLog.info("thread", Thread.currentThread().getName());
        try {
            BaseResultData baseResultData = gson.fromJson(body, type);
            WeakReference<Activity> reference = ActivityHolder.INSTANCE.activityRef;
            Activity activity = reference == null ? null : reference.get();
            // The login prompt is scheduled only while the current activity is still alive. An
            // empty body parses to null and is returned as it is.
            if (baseResultData != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // This method runs on a network thread, so a 405 code posts the login dialog to
                // the main looper after 200 ms. The parsed object is still returned.
                if (baseResultData.getCode() == 405) {
                    //FYI 使用延时任务来开启页面
                    Handler looper = new Handler(Looper.getMainLooper());
                    looper.postDelayed(new LoginDialogTask(this, activity), 200);
                } else {
                    baseResultData.getCode();
                }
            }
            return (T) baseResultData;
        } finally {
            // Closes the body on every path after the read, including a parse exception.
            value.close();
        }
    }


}
