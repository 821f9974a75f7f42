/*
 * Opens UserPrivateActivity on click. The intent uses the hosting activity as context, and the
 * fragment starts it.
 */
package app.ui.me;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.UserPrivateActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public PrivacyClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), UserPrivateActivity.class));
    }
}
