package com.oblafen.change.voice.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Where the voice changer keeps its files. Takes (16 kHz, 16-bit, mono PCM) and their WAV copies go to the app's
 * "record" folder; the changed voices it saves go to the "voice" folder, which the voice lists play from. Every
 * name is the time in ms it was made, which saving reads back as the voice's date.
 */
object FileUtils {

    /** A new take file (type 0, ".pcm") or a new WAV file (type 1, ".wav") in the record folder. */
    @JvmStatic
    fun createFile(context: Context, type: Int): File {
        val dir = context.getExternalFilesDir("record")!!
        dir.mkdirs()
        return File(dir, System.currentTimeMillis().toString() + if (type == 0) ".pcm" else ".wav")
    }

    /** A new WAV file for a changed voice, in the voice folder. */
    @JvmStatic
    fun getSaveFile(context: Context): File {
        val dir = File(context.getExternalFilesDir(""), "voice")
        dir.mkdirs()
        return File(dir, System.currentTimeMillis().toString() + ".wav")
    }

    /**
     * Writes the take (16 kHz, 16-bit, mono PCM) at pcmPath as a WAV file at wavPath and returns wavPath;
     * deletePcm then removes the take.
     */
    @JvmStatic
    fun pcmToWav(pcmPath: String?, wavPath: String?, deletePcm: Boolean): String {
        val pcm = File(pcmPath!!)
        val wav = wavPath!!
        val size = pcm.length().toInt()
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.putInt(0x46464952).putInt(36 + size).putInt(0x45564157) // RIFF, WAVE
        header.putInt(0x20746d66).putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000)
            .putShort(2).putShort(16) // "fmt ": PCM, mono, 16 kHz, 16-bit
        header.putInt(0x61746164).putInt(size) // "data"
        try {
            FileOutputStream(wav).use { out ->
                out.write(header.array())
                FileInputStream(pcm).use { it.copyTo(out) }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (deletePcm) {
            pcm.delete()
        }
        return wav
    }
}
