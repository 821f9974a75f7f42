/*
 * Opens UserServiceActivity on click. The intent uses the hosting activity as context, and the
 * fragment starts it.
 */
package app.ui.me;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.UserServiceActivity;

public final class UserServiceClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public UserServiceClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), UserServiceActivity.class));
    }
}
