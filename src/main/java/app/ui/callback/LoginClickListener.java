/*
 * Login button handler that checks the phone field, the code field and the agreement checkbox, in
 * that order. On success it sends the phone and code as a JSON body to the SMS login endpoint. A
 * failing check shows its own toast and keeps the later checks from running, so each tap gives at
 * most one message. The call is queued through Retrofit, and its answer goes to LoginCallback.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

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

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View view) {
        boolean isCompleted = false;

        String phone = ((EditText) activity.findCachedView(R.id.login_phone_et)).getText().toString();
        // Accepts exactly 11 digits starting 13 to 19: 13912345678 passes, while 12912345678 and
        // the ten-digit 1391234567 fail; the text is not trimmed, so a trailing space fails too.
        if (!Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$").matcher(phone).matches()) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // A code shorter than 6 characters is refused; longer codes pass, since only a lower
            // bound is checked.
            if (TextUtils.isEmpty(((EditText) activity.findCachedView(R.id.login_valid_et)).getText().toString()) ||
                    ((EditText) activity.findCachedView(R.id.login_valid_et)).getText().toString().length() < 6) {
                Toast.makeText(activity, "请正在输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                if (!((CheckBox) activity.findCachedView(R.id.login_check)).isChecked()) {
                    Toast.makeText(activity, "请勾选阅读并同意", Toast.LENGTH_SHORT).show();
                } else {
                    isCompleted = true;
                }
            }
        }
        if (isCompleted) {
            String phoneNumber = ((EditText) activity.findCachedView(R.id.login_phone_et)).getText().toString();
            String verificationCode = ((EditText) activity.findCachedView(R.id.login_valid_et)).getText().toString();
            // LinkedHashMap keeps insertion order, so the JSON lists phone before code, e.g.
            // {"phone":"13912345678","code":"123456"}.
            LinkedHashMap requestParams = new LinkedHashMap<>();
            requestParams.put("phone", phoneNumber);
            requestParams.put("code", verificationCode);
            Api apiService = RetrofitManager.INSTANCE.getService();
            if (requestParams.size() == 0) {
                AudioLog.error("AppConstants", "request parameter fail");
            } else {
                // Only the key names are logged, not the phone number or the code.
                AudioLog.debugWithTag("AppConstants", requestParams.keySet().toString());
            }
            String jsonData = StringHelper.toJson(requestParams);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, jsonData);
            // enqueue returns at once; the response or failure arrives later at LoginCallback,
            // which holds the activity.
            apiService.loginSms(requestBody)
                    .enqueue(new LoginCallback(activity));
        }
    }

}
