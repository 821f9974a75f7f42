/*
 * Opens SearchActivity on click. Unlike the MeFragment listeners, it builds the intent from the
 * fragment's getContext() instead of getActivity().
 */
package app.ui.me;

import android.content.Intent;
import android.view.View;

import com.oblafen.change.voice.ui.activity.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final VoicePackageTabFragment fragment;

    public SearchClickListener(VoicePackageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getContext(), SearchActivity.class));
    }
}
