package com.oblafen.change.voice.harness;

import android.media.AudioFormat;
import android.media.AudioRecord;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Locale;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's microphone and speaker. The microphone hears silence until a file is played into it: a WAV file
 * (16-bit PCM, any rate, mono or stereo) or a raw PCM file (16-bit little-endian, taken as the recorder's own
 * rate). Its audio goes once to whatever records next, at the recorder's rate and channels, then silence again.
 * The speaker keeps the PCM the app's AudioTracks play.
 */
public final class DeviceAudio {
    /** Mono samples still to be heard, at {@link #rate} Hz (0: the recorder's own rate). */
    private short[] samples = new short[0];
    private int rate;
    private double at;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private double playedSeconds;

    DeviceAudio() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return hear(record, data, offset, size);
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
                playedSeconds += data.length / (2.0 * format.getSampleRate() * format.getChannelCount());
            }
        });
    }

    /** Plays a WAV or raw PCM file into the microphone; null for silence. */
    public synchronized void play(File file) throws IOException {
        at = 0;
        if (file == null) {
            samples = new short[0];
            return;
        }
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1;
        rate = 0;
        if (b.remaining() >= 12 && b.getInt(0) == 0x46464952 && b.getInt(8) == 0x45564157) { // RIFF, WAVE
            b.position(12);
            while (b.remaining() >= 8) {
                int id = b.getInt();
                int size = b.getInt();
                if (id == 0x20746d66) { // "fmt "
                    if (b.getShort(b.position()) != 1 || b.getShort(b.position() + 14) != 16) {
                        throw new IOException(file + ": only 16-bit PCM WAV files are played");
                    }
                    channels = b.getShort(b.position() + 2);
                    rate = b.getInt(b.position() + 4);
                } else if (id == 0x61746164) { // "data"
                    b.limit(b.position() + Math.min(size, b.remaining()));
                    break;
                }
                b.position(b.position() + size + (size & 1));
            }
        }
        short[] mono = new short[b.remaining() / 2 / channels];
        for (int i = 0; i < mono.length; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += b.getShort();
            }
            mono[i] = (short) (sum / channels);
        }
        samples = mono;
    }

    /** The PCM the speaker played since the last call. */
    public byte[] takePlayed() {
        synchronized (played) {
            byte[] out = played.toByteArray();
            played.reset();
            return out;
        }
    }

    /** What was played since the last look, for the dump; null when nothing was. */
    String describe() {
        synchronized (played) {
            double s = playedSeconds;
            playedSeconds = 0;
            return s > 0 ? String.format(Locale.ROOT, "sound: %.2f s played", s) : null;
        }
    }

    private synchronized int hear(AudioRecord record, byte[] data, int offset, int size) {
        int channels = record.getChannelCount();
        double step = rate == 0 ? 1 : rate / (double) record.getSampleRate();
        for (int i = offset; i + 2 * channels <= offset + size; i += 2 * channels) {
            int n = (int) at;
            short s = n < samples.length ? samples[n] : 0;
            at += step;
            for (int c = 0; c < channels; c++) {
                data[i + 2 * c] = (byte) s;
                data[i + 2 * c + 1] = (byte) (s >> 8);
            }
        }
        return record.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT ? size : AudioRecord.ERROR_BAD_VALUE;
    }
}
