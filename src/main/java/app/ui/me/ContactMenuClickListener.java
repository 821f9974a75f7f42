/*
 * Opens ContactActivity on click, the same screen as ContactClickListener. The intent uses the
 * hosting activity as context, and the fragment starts it.
 */
package app.ui.me;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.ContactActivity;

public final class ContactMenuClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ContactMenuClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), ContactActivity.class));
    }
}
