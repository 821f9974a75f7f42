/*
 * A click either logs the user out or opens login. A stored USER_INFO_KEY counts as logged in, so
 * that case logs out; otherwise the login screen opens.
 */
package app.ui.me;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.oblafen.change.voice.ui.activity.LoginActivity;
import com.tencent.mmkv.MMKV;

public final class LoginClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public LoginClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Logging out removes the user info, the login bean and both order entries from the
        // default MMKV, then refreshes the fragment's login state. The return skips the login
        // screen.
        if (MMKV.defaultMMKV().containsKey("USER_INFO_KEY")) {
            MMKV.defaultMMKV().removeValueForKey("USER_INFO_KEY");
            MMKV.defaultMMKV().removeValueForKey("LOGIN_BEAN_KEY");
            MMKV.defaultMMKV().removeValueForKey("ORDER_STATUS");
            MMKV.defaultMMKV().removeValueForKey("ORDER_NUMBER");
            fragment.updateLoginStatus();
            return;
        }
        // If the fragment is detached, getActivity returns null and the click does nothing.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            LoginActivity.start(activity);
        }
    }
}
