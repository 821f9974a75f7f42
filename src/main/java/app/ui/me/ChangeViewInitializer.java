/*
 * Runs when the floating window's layout is passed to invoke, and connects that layout to
 * MeFragment. The search box and both RecyclerViews are stored on the fragment first, so the later
 * steps read them back through its getters. It then attaches listeners that expand, collapse, quit
 * and drag, builds one adapter from the fragment's packages and one from its voices, and installs
 * the search action. The expand and collapse listeners share the same holders for the icon and the
 * group.
 */
package app.ui.me;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.HomeVoiceAdapter;
import app.ui.listeners.VoiceDetailAdapter;

import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.oblafen.change.voice.R;

import java.util.Objects;

import kotlin.jvm.internal.Ref;

/**
 * Binds an inflated floating-window layout to the Me fragment: its buttons, both voice lists and
 * the search box.
 */
public final class ChangeViewInitializer implements OnInvokeView {
    public final MeFragment fragment;

    public ChangeViewInitializer(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void invoke(View view) {
        // The icon is put in an ObjectRef so that ShowGroupClickListener and
        // HideGroupClickListener read one shared holder.
        Ref.ObjectRef ibIconRef = new Ref.ObjectRef<>();
        View ibIconView = view.findViewById(R.id.ib_icon);
        ibIconRef.element = ibIconView;
        // The group has the same kind of shared holder, so both listeners toggle the same view.
        Ref.ObjectRef groupRef = new Ref.ObjectRef<>();
        View groupView = view.findViewById(R.id.group);
        groupRef.element = groupView;
        View quitButton = view.findViewById(R.id.btn_quit);
        View unfoldButton = view.findViewById(R.id.btn_unfold);
        View dragView = view.findViewById(R.id.tv_drag);
        // The search box and both lists are stored before they are used, because the setup below
        // reads them back through the fragment's getters.
        fragment.setInputText((EditText) view.findViewById(R.id.et_search));
        fragment.setPackageList((RecyclerView) view.findViewById(R.id.recyclerview1));
        fragment.setVoiceList((RecyclerView) view.findViewById(R.id.recyclerview2));
        ((View) ibIconRef.element).setOnClickListener(new ShowGroupClickListener(groupRef, ibIconRef, fragment));
        quitButton.setOnClickListener(new ExitClickListener(fragment));
        unfoldButton.setOnClickListener(new HideGroupClickListener(groupRef, ibIconRef, fragment));
        dragView.setOnLongClickListener(new DragLongClickListener(fragment));
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
        Context context = fragment.getContext();
        // This throws NullPointerException if the fragment has no context, for example when it is
        // detached.
        Objects.requireNonNull(context);
        // The adapter is stored on the fragment first and read back below, so the list shows the
        // same adapter the fragment holds.
        fragment.setPackageAdapter(new HomeVoiceAdapter(context, fragment.getPackages(), new HomeBeanListenerImpl(fragment)));
        RecyclerView recyclerView = fragment.getPackageList();
        // If recyclerview1 is missing from the layout, the list setup is skipped instead of
        // failing.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        RecyclerView recyclerView2 = fragment.getPackageList();
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(fragment.getPackageAdapter());
        }
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(fragment.getContext());
        Context context2 = fragment.getContext();
        Objects.requireNonNull(context2);
        fragment.setVoiceAdapter(new VoiceDetailAdapter(context2, fragment.getVoices(), new VoiceDetailPlayListener(fragment)));
        RecyclerView recyclerView3 = fragment.getVoiceList();
        if (recyclerView3 != null) {
            recyclerView3.setLayoutManager(layoutManager2);
        }
        RecyclerView recyclerView4 = fragment.getVoiceList();
        if (recyclerView4 != null) {
            recyclerView4.setAdapter(fragment.getVoiceAdapter());
        }
        // The search action is attached only when et_search was found.
        EditText editText = fragment.getInputText();
        if (editText != null) {
            editText.setOnEditorActionListener(new SearchEditorActionListener(fragment));
        }
    }
}
