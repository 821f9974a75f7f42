/*
 * Opens ContactActivity on click. The intent uses the hosting activity as its context, and the
 * fragment starts it.
 */
package app.ui.me;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.ContactActivity;

public final class ContactClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ContactClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), ContactActivity.class));
    }
}
