// Stand-in for the app's server (api.voiceapp.example/v2): the audio and cover files under voice/file/.
package voiceserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Makes the files the catalog names, on first request: each clip a short WAV (16 kHz, 16-bit mono) of tones
 * that differ per clip, one tone per character of its text; each package cover a PNG in its own colours.
 */
public class MediaFiles {
    static final int SAMPLE_RATE = 16000;

    public static class Media {
        public final String contentType;
        public final byte[] bytes;

        Media(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Catalog catalog;
    private final Map<String, Media> made = new ConcurrentHashMap<>();

    public MediaFiles(Catalog catalog) {
        this.catalog = catalog;
    }

    /** The file of that name, or null when the catalog has none. */
    public Media get(String name) {
        Catalog.Clip clip = catalog.clipByUrl(name);
        if (clip != null) {
            return made.computeIfAbsent(name, n -> new Media("audio/wav", wav(clip)));
        }
        Catalog.Package pkg = catalog.packageByCover(name);
        if (pkg != null) {
            return made.computeIfAbsent(name, n -> new Media("image/png", cover(pkg)));
        }
        return null;
    }

    /** One 120 ms tone (with a short fade) per character of the clip's text, pitch from the character and clip. */
    static byte[] wav(Catalog.Clip clip) {
        String text = clip.content;
        int toneSamples = SAMPLE_RATE * 120 / 1000;
        int fade = SAMPLE_RATE * 10 / 1000;
        short[] pcm = new short[toneSamples * text.length()];
        for (int t = 0; t < text.length(); t++) {
            double freq = 220 + ((text.charAt(t) * 31 + clip.id * 17) % 660);
            for (int i = 0; i < toneSamples; i++) {
                double env = Math.min(1.0, Math.min(i, toneSamples - 1 - i) / (double) fade);
                pcm[t * toneSamples + i] = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 12000 * env);
            }
        }
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length * 2);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length * 2);
        for (short s : pcm) {
            b.putShort(s);
        }
        return b.array();
    }

    /** A 120x120 cover: a diagonal gradient between two colours taken from the package id. */
    static byte[] cover(Catalog.Package pkg) {
        int size = 120;
        int h = (pkg.id * 47) % 360;
        int[] c1 = hsv(h, 0.55, 0.95);
        int[] c2 = hsv((h + 40) % 360, 0.75, 0.70);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                double t = (x + y) / (2.0 * (size - 1));
                for (int k = 0; k < 3; k++) {
                    raw.write((int) Math.round(c1[k] + (c2[k] - c1[k]) * t));
                }
            }
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGB
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int[] hsv(int h, double s, double v) {
        double c = v * s;
        double x = c * (1 - Math.abs((h / 60.0) % 2 - 1));
        double m = v - c;
        double[] rgb;
        if (h < 60) rgb = new double[] {c, x, 0};
        else if (h < 120) rgb = new double[] {x, c, 0};
        else if (h < 180) rgb = new double[] {0, c, x};
        else if (h < 240) rgb = new double[] {0, x, c};
        else if (h < 300) rgb = new double[] {x, 0, c};
        else rgb = new double[] {c, 0, x};
        return new int[] {(int) ((rgb[0] + m) * 255), (int) ((rgb[1] + m) * 255), (int) ((rgb[2] + m) * 255)};
    }
}
