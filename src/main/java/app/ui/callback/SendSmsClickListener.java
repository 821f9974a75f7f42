/*
 * Handler for the send-code button. It runs the same phone pattern and agreement checks as the
 * login button, then posts the phone number as JSON to the SMS-code endpoint and starts the
 * activity's countdown. activity.pendingCount gates it: only a tap with pendingCount at 0 sends. A
 * tap while the countdown runs does nothing and shows no toast.
 */
package app.ui.callback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblafen.change.voice.R;
import com.oblafen.change.voice.network.net.Api;
import com.oblafen.change.voice.network.net.RetrofitManager;
import com.oblafen.change.voice.ui.activity.LoginActivity;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.audio.AudioLog;
import app.util.text.StringHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class SendSmsClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public SendSmsClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View view) {
        String phone = ((EditText)activity.findCachedView(R.id.login_phone_et)).getText().toString();
        // 11 digits beginning 13 to 19: 13912345678 passes, 1391234567 fails.
        if (!Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$").matcher(phone).matches()) {
            Toast.makeText(activity, "请输入正确的手机号~", Toast.LENGTH_SHORT).show();
        } else if (!((CheckBox)activity.findCachedView(R.id.login_check)).isChecked()) {
            Toast.makeText(activity, "请勾选阅读并同意", Toast.LENGTH_SHORT).show();
        } else if (activity.pendingCount == 0) {
            ((TextView)activity.findCachedView(R.id.login_valid_tv)).setText((new StringBuilder()).append(activity.countdownSeconds).append("s").toString());
            ((TextView)activity.findCachedView(R.id.login_valid_tv)).setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            // By now the label reads countdownSeconds followed by "s" in grey; with 60 it shows
            // 60s.
            String phoneNumber = ((EditText)activity.findCachedView(R.id.login_phone_et)).getText().toString();
            LinkedHashMap requestParams = new LinkedHashMap<>();
            requestParams.put("phone", phoneNumber);

            Api service = RetrofitManager.INSTANCE.getService();
            if (requestParams.size() == 0)
            {
                AudioLog.error("AppConstants", "request parameter fail");
            } else
            {
                // Unlike the login handler, this logs the whole map, phone number included.
                AudioLog.debugWithTag("AppConstants", requestParams.toString());
            }
            String jsonData = StringHelper.toJson(requestParams);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, jsonData);
            // Queued without waiting: SendCodeCallback gets the answer, while the countdown below
            // starts regardless of how the request ends.
            service.sendSmsCode(requestBody).enqueue(new SendCodeCallback(activity));
            // The tap is the countdown's first tick, so repeat taps are ignored from now on.
            activity.pendingCount = 1;
            // pendingCount is set before the countdown task is scheduled, so the gate is already
            // closed when it starts.
            activity.postDelayedTask();
        }
    }

}
