// Stand-in for FmodSound (com.demon.fmodsound, a JitPack library over the native FMOD engine; not served here).
// Written from its callers: it plays a WAV file with a voice effect and saves the effected sound as a WAV file.
// The effect is computed here from the input (16-bit PCM WAV, any rate, mono or stereo): MODE_FUNNY raises pitch
// and tempo by half, MODE_UNCLE lowers them by a quarter, any other mode keeps the sound as it is. The output is
// 16-bit mono PCM WAV at the input's rate. Playing runs on its own thread through an AudioTrack.
package com.demon.fmodsound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object FmodSound {
    const val MODE_FUNNY = 1
    const val MODE_UNCLE = 2

    @Volatile
    private var playing = false
    private var playThread: Thread? = null

    @JvmStatic
    fun isPlaying(): Boolean = playing

    @JvmStatic
    fun stopPlay() {
        playing = false
        playThread?.join(1000)
    }

    /** Plays the WAV file with the mode's effect; returns at once, the sound plays on its own thread. */
    @JvmStatic
    fun playSound(path: String, type: Int) {
        val sound = effect(read(File(path)), type)
        stopPlay()
        playing = true
        playThread = Thread({
            val track = AudioTrack(AudioManager.STREAM_MUSIC, sound.rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(sound.rate / 5, AudioTrack.getMinBufferSize(sound.rate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM)
            track.play()
            val chunk = sound.rate / 10
            var at = 0
            while (playing && at < sound.samples.size) {
                val n = Math.min(chunk, sound.samples.size - at)
                val bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN)
                for (i in at until at + n) {
                    bytes.putShort(sound.samples[i])
                }
                track.write(bytes.array(), 0, n * 2)
                at += n
            }
            track.stop()
            track.release()
            playing = false
        }, "FmodSound-play")
        playThread!!.start()
    }

    /** Writes the WAV file with the mode's effect to savePath on its own thread (the file appears when complete). */
    @JvmStatic
    fun saveSoundAsync(path: String, type: Int, savePath: String) {
        Thread({
            try {
                write(effect(read(File(path)), type), File(savePath))
            } catch (e: IOException) {
                android.util.Log.w("FmodSound", "save failed: $e")
            }
        }, "FmodSound-save").start()
    }

    private class Sound(val samples: ShortArray, val rate: Int)

    /** Resamples by the mode's factor: each output sample is read factor input samples further on. */
    private fun effect(sound: Sound, type: Int): Sound {
        val factor = when (type) {
            MODE_FUNNY -> 1.5
            MODE_UNCLE -> 0.75
            else -> return sound
        }
        val input = sound.samples
        val out = ShortArray((input.size / factor).toInt())
        for (i in out.indices) {
            val pos = i * factor
            val k = pos.toInt()
            val frac = pos - k
            val a = input[k].toDouble()
            val b = if (k + 1 < input.size) input[k + 1].toDouble() else a
            out[i] = (a + (b - a) * frac).toInt().toShort()
        }
        return Sound(out, sound.rate)
    }

    private fun read(file: File): Sound {
        val b = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        if (b.remaining() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            throw IOException("$file: not a WAV file")
        }
        var channels = 1
        var rate = 16000
        b.position(12)
        while (b.remaining() >= 8) {
            val id = b.getInt()
            val size = b.getInt()
            if (id == 0x20746d66) { // "fmt "
                if (b.getShort(b.position()).toInt() != 1 || b.getShort(b.position() + 14).toInt() != 16) {
                    throw IOException("$file: only 16-bit PCM WAV files are played")
                }
                channels = b.getShort(b.position() + 2).toInt()
                rate = b.getInt(b.position() + 4)
            } else if (id == 0x61746164) { // "data"
                b.limit(b.position() + Math.min(size, b.remaining()))
                val mono = ShortArray(b.remaining() / 2 / channels)
                for (i in mono.indices) {
                    var sum = 0
                    for (c in 0 until channels) {
                        sum += b.getShort()
                    }
                    mono[i] = (sum / channels).toShort()
                }
                return Sound(mono, rate)
            }
            b.position(Math.min(b.limit(), b.position() + size + (size and 1)))
        }
        throw IOException("$file: no data chunk")
    }

    private fun write(sound: Sound, file: File) {
        val data = sound.samples.size * 2
        val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        b.putInt(0x46464952).putInt(36 + data).putInt(0x45564157)
        b.putInt(0x20746d66).putInt(16).putShort(1).putShort(1).putInt(sound.rate).putInt(sound.rate * 2)
            .putShort(2).putShort(16)
        b.putInt(0x61746164).putInt(data)
        for (s in sound.samples) {
            b.putShort(s)
        }
        val tmp = File(file.path + ".tmp")
        tmp.writeBytes(b.array())
        if (!tmp.renameTo(file)) {
            throw IOException("cannot write $file")
        }
    }
}
