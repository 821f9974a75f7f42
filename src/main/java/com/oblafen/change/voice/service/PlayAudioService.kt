/*
 * Plays audio inside a service that clients start and bind, reaching it through
 * PlayerBinder.getService. playAudio drives the shared AudioPlayer singleton, releasing its
 * current playback before playing the new path. It then removes DownloadHolder's listener from its
 * fetch. The service keeps no playback state of its own; that state lives in AudioPlayer and
 * DownloadHolder.
 */
package com.oblafen.change.voice.service

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.IBinder
import app.audio.AudioLog
import app.audio.AudioPlayer
import app.audio.DownloadHolder

class PlayAudioService : Service() {
    /**
     * The log tag is the same string that AudioRecorderService uses, so both services log under
     * one filter.
     */
    val tag = "AudioRecorderService"
    var binder: PlayerBinder = PlayerBinder()
    var audioManager: AudioManager? = null

    override fun onCreate() {
        super.onCreate()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        AudioLog.debugWithTag(tag, "service onCreate:$audioManager")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AudioLog.debugWithTag(tag, "service onStartCommand")
        // START_STICKY lets the system recreate the service after it is killed, calling this
        // method with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioLog.debugWithTag(tag, "service onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? {
        AudioLog.debugWithTag(tag, "service onBinder")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    inner class PlayerBinder : Binder() {
        fun getService(): PlayAudioService = this@PlayAudioService
    }

    /**
     * Releases the current playback before playing the new path, then detaches the listener of
     * the current download.
     */
    fun playAudio(path: String) {
        // Releasing first means play starts on a freed player instead of on top of the previous
        // clip.
        AudioPlayer.instance.release()
        AudioPlayer.instance.play(path)
        /**
         * Both holder fields are checked first, so listener!! does not throw when no download is set.
         */
        if (DownloadHolder.listener != null && DownloadHolder.fetch != null) {
            DownloadHolder.fetch?.removeListener(DownloadHolder.listener!!)
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
