/*
 * Exercises the voice-change tab: recording with the hold button, replaying the take, speaking the
 * recognised text in other voices, the VIP screen round trip, and refused recording permission.
 * start() agrees to consent, waits out the splash and opens id_tab_camera, leaving a permission
 * request that each test answers with allow, deny or never. Sound goes in as a WAV built by wav()
 * from speech() and played through device.audio(). Playback comes back as PCM bytes from
 * takePlayed(), which the tests compare with the newest file in the app's external "record"
 * directory. pcm(), wav() and loud() all use 16-bit little-endian mono at 16 kHz, 32000 bytes per
 * second.
 */
package com.oblafen.change.voice.voicechange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblafen.change.voice.harness.Device;
import com.oblafen.change.voice.harness.RunningServer;
import com.oblafen.change.voice.ui.activity.VipActivity;
import com.oblafen.change.voice.ui.view.LineWaveVoiceView;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice-change tab's jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangeTest {
    /**
     * Matched with contains() against the screen dump, so the toast only has to appear somewhere
     * in it.
     */
    private static final String NO_TEXT = "toast: 未能正确识别录音，请先录音~";
    @Rule
    public final RunningServer server = new RunningServer();
    private Device device;

    @Before
    public void start() {
        device = Device.launch();
        device.tap("tv_agree");
        device.waitMs(3000);
        device.tap("id_tab_camera");
    }

    /** Granted, holding the button records the microphone as PCM while the timer counts seconds. */
    @Test
    public void holdingTheButtonRecordsWithTheTimerRunning() throws Exception {
        device.allow();
        short[] speech = speech();
        // The WAV is queued before the press so the recorder reads the speech from its first
        // sample.
        device.audio().play(wav(speech));
        device.down("voice_change_record");
        device.waitMs(2500);
        String timer = wave().mRecordTips;
        // After 2.5 s the label must already read 3 s or more, so a reading of 2 fails; the regex
        // also fixes its exact spacing, which differs from the reset label below.
        assertTrue(timer, timer.matches(" 计时  \\d+s ") && Integer.parseInt(timer.replaceAll("\\D", "")) >= 3);
        device.up();
        assertEquals(" 计时 1s", wave().mRecordTips);

        byte[] take = Files.readAllBytes(lastTake().toPath());
        // 64000 bytes is 2 s at 32000 bytes per second, the whole of speech(); its first 64000
        // bytes must equal the played samples exactly.
        assertTrue(take.length + " bytes", take.length >= 2 * 32000);
        assertArrayEquals(pcm(speech), Arrays.copyOf(take, speech.length * 2));
    }

    /** Over silence a voice shows the code's message; over speech 原声 replays the take and two other voices
     * each speak the recognised text, the same length in their own sound. */
    @Test
    public void voicesReplayTheTakeAndSpeakTheRecognisedText() throws Exception {
        device.allow();
        // Nothing is played here, so the 1 s take is silence and voice #2 has no text to speak.
        device.hold("voice_change_record", 1000);
        device.tap("item_voice_change_content#2");
        assertTrue(device.dump().contains(NO_TEXT));

        device.audio().play(wav(speech()));
        device.hold("voice_change_record", 2000);
        device.tap("item_voice_change_content#1");
        device.waitReal(2600);
        // Voice #1 must replay the stored take byte for byte.
        assertArrayEquals(Files.readAllBytes(lastTake().toPath()), device.audio().takePlayed());
        device.tap("item_voice_change_content#2");
        device.waitReal(2600);
        byte[] xiaoyun = device.audio().takePlayed();
        device.tap("item_voice_change_content#3");
        device.waitReal(2600);
        byte[] xiaogang = device.audio().takePlayed();
        // More than 32000 bytes is over a second of audio; equal lengths with different bytes mean
        // the same text was spoken in two distinct voices.
        assertTrue(xiaoyun.length + " bytes", xiaoyun.length > 32000 && loud(xiaoyun) && loud(xiaogang));
        assertEquals(xiaoyun.length, xiaogang.length);
        assertFalse(Arrays.equals(xiaoyun, xiaogang));
        assertFalse(device.dump().contains(NO_TEXT));
    }

    /** The VIP icon opens the VIP screen; back on the tab, which stopped meanwhile, the voices still speak. */
    @Test
    public void vipIconOpensTheVipScreenAndTheVoicesSpeakOnReturn() throws Exception {
        device.allow();
        device.audio().play(wav(speech()));
        device.hold("voice_change_record", 2000);
        device.tap("item_voice_change_content#2");
        device.tap("voice_change_vip");
        assertTrue(device.top() instanceof VipActivity);
        device.back();
        device.waitReal(2600);
        // The bytes played so far are discarded; the loudness check below looks at the
        // takePlayed() result after the second tap.
        device.audio().takePlayed();
        device.tap("item_voice_change_content#2");
        device.waitReal(500);
        assertTrue(loud(device.audio().takePlayed()));
    }

    /** Refused, the code says so and the button records nothing; refused for good (asked again on the next start),
     * it says so and opens the app's settings. */
    @Test
    public void refusedPermissionSaysSoAndRefusedForGoodOpensSettings() {
        device.deny();
        assertTrue(device.dump().contains("toast: 获取录音和存储权限失败"));
        device.hold("voice_change_record", 500);
        assertTrue(device.dump().contains("toast: 请先开启录音和存储权限"));

        // Two backs leave the app, so the relaunch starts over on the splash, with consent already
        // given, before the permission is refused for good.
        device.back();
        device.back();
        device.relaunch();
        device.waitMs(3000);
        device.tap("id_tab_camera");
        device.never();
        String screen = device.dump();
        assertTrue(screen, screen.contains("toast: 被永久拒绝授权，请手动授予录音和存储权限"));
        assertTrue(screen, screen.contains("action=android.settings.APPLICATION_DETAILS_SETTINGS"));
    }

    private LineWaveVoiceView wave() {
        return (LineWaveVoiceView) device.find("horvoiceview");
    }

    private File lastTake() {
        // Picks the take whose file name sorts last; throws NoSuchElementException when the
        // directory holds no file.
        File[] takes = device.application().getExternalFilesDir("record").listFiles();
        return Arrays.stream(takes).max(Comparator.comparing(File::getName)).orElseThrow();
    }

    /** Speech-like audio at 16 kHz: two voiced stretches of different pitch with pauses around them. */
    private static short[] speech() {
        // 32000 samples make 2 s: a 220 Hz tone over samples 3200 to 12800 (0.2 to 0.8 s) and a
        // 330 Hz tone over 17600 to 25600 (1.1 to 1.6 s), both at amplitude 8000, with 0.3 s of
        // silence between them.
        short[] s = new short[16000 * 2];
        for (int i = 3200; i < 12800; i++) {
            s[i] = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 16000));
        }
        for (int i = 17600; i < 25600; i++) {
            s[i] = (short) (8000 * Math.sin(2 * Math.PI * 330 * i / 16000));
        }
        return s;
    }

    private static byte[] pcm(short[] samples) {
        // Two bytes per sample, low byte first, matching the recorder's PCM so the two arrays can
        // be compared directly.
        ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.asShortBuffer().put(samples);
        return b.array();
    }

    private static File wav(short[] samples) throws Exception {
        byte[] data = pcm(samples);
        ByteBuffer b = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header: RIFF size 36 + data, 16-byte fmt chunk, format 1 (PCM), 1 channel,
        // 16000 Hz, 32000 bytes/s, 2-byte frames, 16 bits; for speech() the file is 64044 bytes.
        b.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
            .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes()).putInt(data.length).put(data);
        File f = File.createTempFile("speech", ".wav");
        f.deleteOnExit();
        Files.write(f.toPath(), b.array());
        return f;
    }

    private static boolean loud(byte[] pcm) {
        short[] s = new short[pcm.length / 2];
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        long sum = 0;
        for (short v : s) {
            sum += Math.abs(v);
        }
        // Mean absolute sample above 1000; speech() averages about 2800 (5093 over 1.1 of its 2
        // s). An empty array counts as quiet rather than dividing by zero.
        return s.length > 0 && sum / s.length > 1000;
    }
}
