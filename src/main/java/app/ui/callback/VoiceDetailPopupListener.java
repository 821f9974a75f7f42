/*
 * Builds and shows an info popup for the current voice package on click. It inflates
 * dialog_package_info, loads the cover image into the icon view through Glide, fills the user name
 * from the detail's source, wraps the view in an InstructionDialog and shows it unless the
 * activity is finishing. The close button is then wired to DialogDismissListener.
 */
package app.ui.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.oblafen.change.voice.R;
import com.oblafen.change.voice.network.bean.VoiceDetail;
import com.oblafen.change.voice.network.bean.VoiceDetailBean;
import com.oblafen.change.voice.network.net.RetrofitManager;
import com.oblafen.change.voice.ui.activity.VoicePackageDetailActivity;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import app.ui.wave.dialog.InstructionDialog;

public final class VoiceDetailPopupListener implements View.OnClickListener {

    public final VoicePackageDetailActivity packageActivity;

    public VoiceDetailPopupListener(VoicePackageDetailActivity packageActivity) {
        this.packageActivity = packageActivity;
    }

    @Override
    public final void onClick(View view) {
        VoicePackageDetailActivity voicePackageDetailActivity = this.packageActivity;
        LayoutInflater inflater = LayoutInflater.from(voicePackageDetailActivity);
        String source = null;
        View popupView = inflater.inflate(R.layout.dialog_package_info, null);
        ImageView iconView = popupView.findViewById(R.id.iv_user_icon);
        VoiceDetail voiceDetail = voicePackageDetailActivity.getVoiceDetail();
        VoiceDetailBean detailBean;
        String coverImgs;
        // A missing detail or bean leaves coverImgs null; concatenation then appends the literal
        // word null, so a request path is still built.
        if (voiceDetail != null && (detailBean = voiceDetail.getDetail()) != null) {
            coverImgs = detailBean.getCover_imgs();
        } else {
            coverImgs = null;
        }
        String coverUrl = "https://api.voiceapp.example/v2/voice/file/" + coverImgs;
        // Load images through the app's own OkHttp client
        Registry registry = Glide.get(voicePackageDetailActivity).getRegistry();
        OkHttpClient okHttpClient = RetrofitManager.INSTANCE.getOkHttpClient();
        // Glide.get returns the shared instance, so this replacement affects every later Glide
        // load in the app and is repeated on each click.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        // One resource covers the loading, error and null-model cases.
        Glide.with((Context) voicePackageDetailActivity).load(coverUrl).error(R.mipmap.ic_index_bg)
                .placeholder(R.mipmap.ic_index_bg).fallback(R.mipmap.ic_index_bg).into(iconView);
        ImageButton closeButton = popupView.findViewById(R.id.ib_close);
        TextView userNameView = popupView.findViewById(R.id.tv_user_name);
        // The detail is read again; source stays null when detail or bean is missing, and
        // setText(null) shows empty text.
        VoiceDetail currentDetail = voicePackageDetailActivity.getVoiceDetail();
        if (currentDetail != null) {
            VoiceDetailBean currentBean = currentDetail.getDetail();
            if (currentBean != null) {
                source = currentBean.getSource();
            }
        }
        userNameView.setText(source);
        InstructionDialog instructionDialog = new InstructionDialog(voicePackageDetailActivity, popupView);
        instructionDialog.setContentView(popupView);
        // The close button is wired after this check, even when the dialog is never shown.
        if (!voicePackageDetailActivity.isFinishing()) {
            instructionDialog.show();
        }
        closeButton.setOnClickListener(new DialogDismissListener(instructionDialog));
    }
}
