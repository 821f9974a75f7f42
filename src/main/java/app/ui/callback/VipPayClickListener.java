/*
 * Pay button handler: sends the plan chosen on VipActivity as the identity field of a JSON body to
 * the create-pay endpoint and leaves the answer to VipOrderCallback.
 */
package app.ui.callback;

import android.view.View;

import com.oblafen.change.voice.network.net.Api;
import com.oblafen.change.voice.network.net.RetrofitManager;
import com.oblafen.change.voice.ui.activity.VipActivity;

import java.util.LinkedHashMap;

import app.audio.AudioLog;
import app.util.text.StringHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class VipPayClickListener implements View.OnClickListener {
    public final VipActivity activity;

    public VipPayClickListener(VipActivity vipactivity) {
        activity = vipactivity;
    }

    @Override
    public final void onClick(View view) {
        VipActivity vipactivity;

        vipactivity = activity;

        LinkedHashMap linkedhashmap = new LinkedHashMap<>();
        // getSelectedPlan is read at tap time, not when the listener is built.
        linkedhashmap.put("identity", vipactivity.getSelectedPlan());

        Api service = RetrofitManager.INSTANCE.getService();

        if (linkedhashmap.size() == 0)
        {
            AudioLog.error("AppConstants", "request parameter fail");
        } else
        {
            AudioLog.debugWithTag("AppConstants", linkedhashmap.toString());
        }
        // If the plan is an int, Gson writes it as a number: 2 gives {"identity":2}.
        String s = StringHelper.toJson(linkedhashmap);
        MediaType mediatype = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestbody = RequestBody.create(mediatype, s);
        // enqueue only queues the call; VipOrderCallback gets the activity and handles the result.
        service.createPay(requestbody).enqueue(new VipOrderCallback(vipactivity));

    }

}
