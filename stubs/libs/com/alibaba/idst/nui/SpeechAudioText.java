// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR, not served here):
// the stand-in's own audio <-> text computations, used by NativeNui. Not an SDK class.
// - describe(): recognition. The PCM is cut into 20 ms frames; frames louder than SILENCE_RMS are
//   voiced, and voiced runs separated by at least 200 ms of quiet are separate segments. Each
//   segment is described by its length and its pitch, estimated from zero crossings, e.g.
//   "2段语音：0.8秒约440赫兹，0.5秒约220赫兹。". Silence (no voiced frame) gives "".
// - synthesize(): synthesis. Each letter or digit becomes a 180 ms tone whose pitch comes from the
//   voice name and the character; other characters become 120 ms of silence.
package com.alibaba.idst.nui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SpeechAudioText {

    /** Frames quieter than this (about -40 dBFS) count as silence. */
    static final double SILENCE_RMS = 330.0;
    private static final int FRAME_MILLIS = 20;
    private static final int GAP_FRAMES = 10;

    private static final int TONE_MILLIS = 180;
    private static final int PAUSE_MILLIS = 120;
    private static final int GAP_MILLIS = 20;
    private static final int FADE_MILLIS = 10;
    private static final double AMPLITUDE = 0.4 * Short.MAX_VALUE;

    private SpeechAudioText() {
    }

    /** Describes the speech in 16-bit little-endian mono PCM; "" when it is all silence. */
    static String describe(byte[] pcm, int sampleRate) {
        short[] samples = toSamples(pcm);
        int frame = sampleRate * FRAME_MILLIS / 1000;
        int frames = samples.length / frame;
        List<int[]> segments = new ArrayList<>();
        int start = -1;
        int lastVoiced = -1;
        for (int f = 0; f < frames; f++) {
            if (rms(samples, f * frame, frame) < SILENCE_RMS) {
                continue;
            }
            if (start >= 0 && f - lastVoiced > GAP_FRAMES) {
                segments.add(new int[]{start, lastVoiced + 1});
                start = -1;
            }
            if (start < 0) {
                start = f;
            }
            lastVoiced = f;
        }
        if (start >= 0) {
            segments.add(new int[]{start, lastVoiced + 1});
        }
        if (segments.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        text.append(segments.size()).append("段语音：");
        for (int i = 0; i < segments.size(); i++) {
            int from = segments.get(i)[0] * frame;
            int to = segments.get(i)[1] * frame;
            double seconds = (to - from) / (double) sampleRate;
            long hertz = Math.round(crossings(samples, from, to) / (2.0 * seconds));
            if (i > 0) {
                text.append('，');
            }
            text.append(String.format(Locale.ROOT, "%.1f秒约%d赫兹", seconds, hertz));
        }
        return text.append('。').toString();
    }

    /** One tone per letter or digit, a pause for anything else. */
    static short[] synthesize(String text, String voice, int sampleRate) {
        // Each voice gets its own base pitch between 120 and 345 Hz.
        double base = 120 + Math.floorMod(voice.hashCode(), 16) * 15;
        int toneLength = sampleRate * TONE_MILLIS / 1000;
        int pauseLength = sampleRate * PAUSE_MILLIS / 1000;
        int gapLength = sampleRate * GAP_MILLIS / 1000;
        int fade = sampleRate * FADE_MILLIS / 1000;
        int total = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            total += Character.isLetterOrDigit(cp) ? toneLength + gapLength : pauseLength;
            i += Character.charCount(cp);
        }
        short[] out = new short[total];
        int pos = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (!Character.isLetterOrDigit(cp)) {
                pos += pauseLength;
                continue;
            }
            // Twelve steps of a semitone above the voice's base, chosen by the character.
            double frequency = base * Math.pow(2, Math.floorMod(cp, 12) / 12.0);
            for (int n = 0; n < toneLength; n++) {
                double envelope = Math.min(1.0, Math.min(n, toneLength - 1 - n) / (double) fade);
                out[pos + n] = (short) Math.round(AMPLITUDE * envelope
                        * Math.sin(2 * Math.PI * frequency * n / sampleRate));
            }
            pos += toneLength + gapLength;
        }
        return out;
    }

    static byte[] toBytes(short[] samples, int from, int count) {
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            short s = samples[from + i];
            bytes[2 * i] = (byte) s;
            bytes[2 * i + 1] = (byte) (s >> 8);
        }
        return bytes;
    }

    /** Loudness of samples as 0..100. */
    static int volume(short[] samples, int from, int count) {
        return (int) Math.min(100, Math.round(rms(samples, from, count) * 100 / Short.MAX_VALUE));
    }

    /** Loudness of 16-bit little-endian PCM in dB below full scale (-160 for silence). */
    static float rmsDb(byte[] pcm, int length) {
        short[] samples = toSamples(pcm, length);
        double rms = rms(samples, 0, samples.length);
        return rms <= 0 ? -160f : (float) (20 * Math.log10(rms / Short.MAX_VALUE));
    }

    private static short[] toSamples(byte[] pcm) {
        return toSamples(pcm, pcm.length);
    }

    private static short[] toSamples(byte[] pcm, int length) {
        short[] samples = new short[length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
        }
        return samples;
    }

    private static double rms(short[] samples, int from, int count) {
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < from + count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / count);
    }

    private static int crossings(short[] samples, int from, int to) {
        int count = 0;
        for (int i = from + 1; i < to; i++) {
            if ((samples[i - 1] < 0) != (samples[i] < 0)) {
                count++;
            }
        }
        return count;
    }
}
