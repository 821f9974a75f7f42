/*
 * Drives the collect screen and the two voice-change fragments on a device clock that follows real
 * time, while the app's own threads do network, recording and playback. Every AudioRecord reads
 * from the mic buffer through hear, every AudioTrack's output lands in speaker, and both are
 * shared with those threads under locks. waitFor alternates running the main looper and sleeping
 * until a condition holds, so each wait for a background result goes through it. start installs
 * these hooks before each test and stop removes the static track listener after; the fragments are
 * shown in a bare BaseActivity made by host.
 */
package com.oblafen.change.voice.collect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.audio.AudioPlayer;
import app.audio.ClickThrottle;
import app.ui.callback.CollectServiceConnection;
import com.dirror.lyricviewx.LyricViewX;
import com.google.gson.Gson;
import com.oblafen.change.voice.R;
import com.oblafen.change.voice.base.BaseActivity;
import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.network.bean.HomeBean;
import com.oblafen.change.voice.network.net.RetrofitManager;
import com.oblafen.change.voice.ui.activity.CVipActivity;
import com.oblafen.change.voice.ui.activity.ChangeVoiceActivity;
import com.oblafen.change.voice.ui.activity.CollectActivity;
import com.oblafen.change.voice.ui.activity.LoginActivity;
import com.oblafen.change.voice.ui.fragment.VoiceChangeFragment;
import com.oblafen.change.voice.ui.fragment.VoiceChangeFragmentNew;
import com.tencent.mmkv.MMKV;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The collect screen and the voice-change screens of the other versions. */
@RunWith(RobolectricTestRunner.class)
public class OtherVoiceScreensTest {
    @Rule
    public final RunningServer server = new RunningServer();
    /** What the microphone hears next (16 kHz, 16-bit mono PCM), then silence. */
    private byte[] mic = new byte[0];
    /**
     * Read position in mic; mic and micAt change only under this test's lock, in recordSpeech and
     * the synchronized hear, because the app's record thread reads while the test thread resets
     * them.
     */
    private int micAt;
    /** What the app's AudioTracks played. */
    private final ByteArrayOutputStream speaker = new ByteArrayOutputStream();
    /**
     * Called on the app's audio threads, so writes go through the speaker lock that played and
     * recordSpeech also take.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speakerListener = (track, data, format) -> {
        synchronized (speaker) {
            speaker.write(data, 0, data.length);
        }
    };

    @Before
    public void start() {
        // A new process: no tap yet, on a device whose clock shows the real time.
        ClickThrottle.lastClickTime = 0;
        Device.setRealTime();
        // Every recording the app opens reads its samples from hear, so a take contains exactly
        // what recordSpeech queued.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return hear(data, offset, size);
            }
        });
        ShadowAudioTrack.addAudioDataListener(speakerListener);
        // Each media source gets a 1000 ms duration and no preparation delay, so players built
        // from downloaded or saved files can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granted up front so recording and file access proceed without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // The listener list is static shadow state, so without this it would keep collecting into
        // an old test's buffer.
        ShadowAudioTrack.removeAudioDataListener(speakerListener);
    }

    /** Opened with a package, the collect screen lists its clips, plays one, shares one and collects one, and
     * lets its service go when closed; a package the server lacks lists none. */
    @Test
    public void collectScreenPlaysSharesAndCollectsClips() throws Exception {
        login("13800138000");
        voiceserver.Catalog.Package pkg = server.get().catalog().packages().get(0);
        // The screen reads its package from the "data" extra as HomeBean JSON, built here from the
        // server's first package.
        String data = new Gson().toJson(new HomeBean(pkg.id, pkg.name, pkg.cover, pkg.clips.size()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra("data", data);
        ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class, intent).setup();
        CollectActivity collect = screen.get();
        RecyclerView rows = collect.findViewById(R.id.rv_list);
        // Row 1 being bound means the list has loaded at least two clips.
        waitFor("the clips", () -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("1." + pkg.clips.get(0).content,
            ((TextView) row(rows, 0).findViewById(R.id.voiceDownloadDetail)).getText().toString());

        // delete_img2 plays the row's clip from its downloaded file under voice/ in the app's
        // external files.
        tapInRow(rows, 0, R.id.delete_img2);
        File clip = new File(collect.getExternalFilesDir(""), "voice/" + pkg.clips.get(0).url);
        waitFor("the clip playing", () -> DataSource.toDataSource(clip.getPath()).equals(playing()));
        assertTrue("the replay into a chat app is armed", collect.getRecorderService().recording);

        tapInRow(rows, 0, R.id.download_img2);
        // The share goes through a chooser; the intent inside it is the ACTION_SEND to check.
        Intent shared = shadowOf(collect).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        InputStream in = collect.getContentResolver().openInputStream(uri); // read as the receiving app would
        assertArrayEquals(java.nio.file.Files.readAllBytes(clip.toPath()), in.readAllBytes());

        // collapse_img2 collects the clip; the wait asks the server's collection list until the
        // clip's id is in it.
        tapInRow(rows, 1, R.id.collapse_img2);
        waitFor("the clip in the server's collection", () -> collected().contains(pkg.clips.get(1).id));
        // Runs the screen through to destroy, after which no CollectServiceConnection may remain
        // bound.
        screen.pause().stop().destroy();
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            assertFalse("the closed screen let the service go", c instanceof CollectServiceConnection);
        }

        // A package the server no longer has answers 404: the screen stays, with no clips.
        intent.putExtra("data", new Gson().toJson(new HomeBean(9999, "已下架", pkg.cover, 0)));
        CollectActivity gone = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        // Waits until the HTTP client has no call running, then idles the main looper so the
        // answer's callback runs before the list is checked.
        waitFor("the answer", () -> RetrofitManager.INSTANCE.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) gone.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** Shown in a plain host, the voice changer records speech, applies both effects, sends a VIP voice to
     * the VIP page, and saves two voices that "my voices" lists and plays. */
    @Test
    public void voiceChangerAppliesEffectsAndSavesMyVoices() throws Exception {
        BaseActivity host = host(new VoiceChangeFragment());
        File voices = new File(host.getExternalFilesDir(""), "voice");
        recordSpeech(host.findViewById(R.id.voice_change_record));
        // The first wav in voices/ is the default voice applied to the take.
        waitFor("神秘人, the default voice, from the take", () -> wavs(voices).size() == 1);
        List<File> takes = wavs(host.getExternalFilesDir("record"));
        // wavs sorts by file name, so the last file is the take just recorded.
        File take = takes.get(takes.size() - 1);
        File uncle = wavs(voices).get(0);
        host.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600)); // the grid drops a tap within 2.5 s of the last
        // Position 2 in the changer grid, a non-VIP voice (marks below shows VIP from 2 on only
        // for a non-VIP user; this login-free host is checked further on).
        voice(host.findViewById(R.id.voice_change_list), 2).performClick(); // papi酱
        waitFor("papi酱 from the take", () -> wavs(voices).size() == 2);
        File funny = wavs(voices).get(1);
        host.findViewById(R.id.tv_save).performClick();
        // Lengths compare the saved voices with the raw take: the slower voice is longer, the
        // faster one shorter.
        assertTrue("大叔 slows the take down, 搞笑 speeds it up",
            uncle.length() > take.length() && funny.length() < take.length());

        // A VIP-only voice opens the VIP page instead of changing the take.
        voice(host.findViewById(R.id.voice_change_list), 7).performClick(); // 小云, for VIP only
        assertEquals(CVipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.tv_my_voice).performClick();
        // The my-voices button starts a CollectActivity; building it from that intent shows what
        // it lists.
        CollectActivity myVoices = Robolectric.buildActivity(CollectActivity.class,
            shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = myVoices.findViewById(R.id.rv_list);
        waitFor("my voices", () -> rows.findViewHolderForAdapterPosition(1) != null);
        // Exactly the two voices saved above.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue("named with today's date", ((TextView) row(rows, 0).findViewById(R.id.voiceDownloadDetail)).getText()
            .toString().startsWith("1." + java.time.Year.now()));
        tapInRow(rows, 1, R.id.delete_img2);
        // Row 1 is the second saved voice, the faster one.
        assertEquals(DataSource.toDataSource(funny.getPath()), playing());
    }

    /** The two-step picker with its VIP detain dialog, then ChangeVoiceActivity with the chosen voice. */
    @Test
    public void pickerOpensChangeVoiceScreen() throws Exception {
        BaseActivity host = host(new VoiceChangeFragmentNew());
        RecyclerView grid = host.findViewById(R.id.voice_change_rv);
        waitFor("the apps", () -> grid.findViewHolderForAdapterPosition(1) != null);
        voice(grid, 1).performClick(); // QQ, for VIP only
        // The VIP dialog is a DialogFragment found by its tag; the wait lets the fragment
        // transaction run.
        waitFor("the detain dialog", () -> host.getSupportFragmentManager().findFragmentByTag("changeVoiceVipDialog") != null);
        DialogFragment detain = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("changeVoiceVipDialog");
        // Text in tv_3 means the countdown has started; tv_1 then shows two digits.
        waitFor("the countdown", () -> ((TextView) detain.getDialog().findViewById(R.id.tv_3)).length() > 0);
        assertTrue(((TextView) detain.getDialog().findViewById(R.id.tv_1)).getText().toString().matches("\\d\\d"));
        detain.getDialog().findViewById(R.id.close_iv).performClick();

        // Tapping an app switches the same grid to its voices, so the wait checks both that row 1
        // exists and that its label is a voice.
        voice(grid, 0).performClick(); // 微信
        waitFor("the voices", () -> grid.findViewHolderForAdapterPosition(1) != null
            && voice(grid, 1).getText().toString().startsWith("神秘人"));
        voice(grid, 1).performClick();
        host.findViewById(R.id.start_change).performClick();
        // start_change opens ChangeVoiceActivity; its title and content show the chosen app and
        // voice.
        ChangeVoiceActivity screen = Robolectric.buildActivity(ChangeVoiceActivity.class,
            shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("微信正在变声", ((TextView) screen.findViewById(R.id.change_voice_title)).getText().toString());
        assertEquals("神秘人", ((TextView) screen.findViewById(R.id.change_voice_content)).getText().toString());

        recordSpeech(screen.findViewById(R.id.voice_change_record));
        LyricViewX lyric = screen.findViewById(R.id.recyclerview_package);
        waitFor("the lyric", () -> lyric.getVisibility() == View.VISIBLE);
        assertTrue(screen.getRecognizedText(), screen.getRecognizedText().startsWith("2段语音"));
        // The lyric view shows the recognized text split over lines; removing the line breaks
        // gives the text back.
        assertEquals(screen.getRecognizedText(), lyric.getText().toString().replace("\n", ""));
        // Any bytes in speaker mean an AudioTrack played the changed voice.
        waitFor("神秘人's voice playing", () -> played() > 0);

        screen.findViewById(R.id.change_voice_share).performClick();
        assertEquals("请检查微信是否安装，如已安装，请将微信更新到最新版本", ShadowToast.getTextOfLatestToast());
        // After the WeChat check fails, the recorder service is still set to record.
        waitFor("the watch for WeChat recording", () -> screen.getRecorderService().recording);
    }

    /** While the user isn't VIP, each grid marks the voices from the position its screen gives on (the
     * voice changer 2, the picker's apps 1, its voices 3); a VIP user sees no mark. */
    @Test
    public void gridsMarkVipVoicesFromTheirPositions() {
        RecyclerView changer = host(new VoiceChangeFragment()).findViewById(R.id.voice_change_list);
        RecyclerView picker = host(new VoiceChangeFragmentNew()).findViewById(R.id.voice_change_rv);
        // Waits for both grids: the changer must bind row 3 and the picker row 1 before marks
        // reads them.
        waitFor("the grids", () -> changer.findViewHolderForAdapterPosition(3) != null
            && picker.findViewHolderForAdapterPosition(1) != null);
        assertEquals(List.of(false, false, true, true), marks(changer, 4));
        assertEquals(List.of(false, true), marks(picker, 2));
        voice(picker, 0).performClick(); // 微信: the voices
        waitFor("the voices", () -> picker.findViewHolderForAdapterPosition(1) != null
            && voice(picker, 1).getText().toString().startsWith("神秘人"));
        assertEquals(List.of(false, false, false, true), marks(picker, 4));

        // A stored user with level 3 and a far expiry counts as VIP, so a freshly hosted changer
        // shows no mark.
        MMKV.defaultMMKV().encode("USER_INFO_KEY", "{\"identity\":3,\"expire_at\":\"2099-05-01T00:00:00\"}");
        RecyclerView vipChanger = host(new VoiceChangeFragment()).findViewById(R.id.voice_change_list);
        waitFor("the grid", () -> vipChanger.findViewHolderForAdapterPosition(3) != null);
        assertEquals(List.of(false, false, false, false), marks(vipChanger, 4));
    }

    /**
     * Returns, for the first count rows, whether each shows its VIP mark; icon and label must
     * agree in every row.
     */
    private static List<Boolean> marks(RecyclerView grid, int count) {
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View item = row(grid, i);
            boolean icon = item.findViewById(R.id.item_vip_iv).getVisibility() == View.VISIBLE;
            assertEquals(icon, item.findViewById(R.id.item_vip_tv).getVisibility() == View.VISIBLE);
            marks.add(icon);
        }
        return marks;
    }

    /**
     * commitNow makes the fragment's views exist when host returns, so callers can find them at
     * once.
     */
    private BaseActivity host(Fragment fragment) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Logs in on the login screen, as the Me tab's button opens it. */
    private void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.login_valid_tv).performClick();
        // The server logs the code it sends; the test types that code in.
        waitFor("the SMS code", () -> server.get().accounts().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_valid_et)).setText(server.get().accounts().smsCode(phone));
        login.findViewById(R.id.login_cv).performClick();
        // The login is done once the user is stored under USER_INFO_KEY.
        waitFor("the login", () -> MMKV.defaultMMKV().containsKey("USER_INFO_KEY"));
    }

    /** The user holds the record button while the microphone hears speech (two tones), then lets go. */
    private void recordSpeech(View button) {
        // 16 kHz means 16 samples per ms, so 440 Hz for 500 ms is 8000 samples, 300 ms of
        // frequency 0 is silence, and 220 Hz for 500 ms follows: 20800 samples or 41600 bytes in
        // all, at amplitude 8000, low byte first.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] tone : new int[][] {{440, 500}, {0, 300}, {220, 500}}) {
            for (int i = 0; i < 16 * tone[1]; i++) {
                int s = (int) (8000 * Math.sin(2 * Math.PI * tone[0] * i / 16000.0));
                out.write(s & 0xff);
                out.write(s >> 8 & 0xff);
            }
        }
        synchronized (this) {
            mic = out.toByteArray();
            micAt = 0;
        }
        synchronized (speaker) {
            speaker.reset();
        }
        touch(button, MotionEvent.ACTION_DOWN);
        // Holding 1800 ms of real time covers the 1300 ms of speech and leaves silence at the end
        // of the take.
        long end = System.currentTimeMillis() + 1800;
        waitFor("the take", () -> System.currentTimeMillis() > end);
        touch(button, MotionEvent.ACTION_UP);
    }

    /**
     * Always reports size bytes read; once mic is used up it gives zeros, so the recorder keeps
     * getting silence.
     */
    private synchronized int hear(byte[] data, int offset, int size) {
        for (int i = offset; i < offset + size; i++) {
            data[i] = micAt < mic.length ? mic[micAt++] : 0;
        }
        return size;
    }

    private int played() {
        synchronized (speaker) {
            return speaker.size();
        }
    }

    /**
     * Down time and event time are the same instant; the touch lands at 10, 10 inside the view.
     */
    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, 10f, 0));
    }

    private static View row(RecyclerView list, int position) {
        // Throws when the position is not bound, which is why callers wait for the rows first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The voice's label in a voice-change grid, which takes the taps. */
    private static TextView voice(RecyclerView grid, int position) {
        return row(grid, position).findViewById(R.id.item_voice_change_content);
    }

    /** Selects the clip row, then taps one of its buttons. */
    private static void tapInRow(RecyclerView rows, int position, int button) {
        // The row is selected first so its buttons act on that clip.
        row(rows, position).performClick();
        row(rows, position).findViewById(button).performClick();
    }

    private static DataSource playing() {
        // No player yet gives null, which never equals an expected data source.
        MediaPlayer player = AudioPlayer.instance.mediaPlayer;
        return player == null ? null : shadowOf(player).getDataSource();
    }

    private static List<File> wavs(File dir) {
        List<File> out = new ArrayList<>();
        // listFiles returns null when the folder is missing; that counts as no wavs.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith(".wav")) {
                out.add(f);
            }
        }
        // Sorted by name, so indexes and "last" follow the names.
        out.sort((a, b) -> a.getName().compareTo(b.getName()));
        return out;
    }

    /** The clip ids in the logged-in user's collection, as the server answers voice/collect/list. */
    private static List<Integer> collected() {
        try {
            // A synchronous call on the test thread; an IO failure becomes an assertion failure
            // naming its cause.
            Map<?, ?> data = (Map<?, ?>) RetrofitManager.INSTANCE.getService().getCollectList().execute().body().getData();
            List<Integer> ids = new ArrayList<>();
            for (Object clip : (List<?>) data.get("list")) {
                ids.add(((Number) ((Map<?, ?>) clip).get("id")).intValue());
            }
            return ids;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread's work (its clock moving on) while the app's threads work, until done or 15 s. */
    private static void waitFor(String what, BooleanSupplier done) {
        // 15 s of real time at most; each round moves the main looper 20 ms on its clock, then
        // sleeps 20 ms so the app's threads can run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
