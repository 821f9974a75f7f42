/*
 * Runs recording in a service that a screen both starts and binds, reaching the instance through
 * RecorderBinder.service. startRecording sets recording to true and runs a new RecorderMonitor on
 * its own thread, handing it this service and a listener whose onFinish is the completion hook.
 * onDestroy sets recording back to false. The recording and monitor fields are volatile, so a
 * write made on one thread is seen by the monitor thread.
 */
package com.oblafen.change.voice.service

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.IBinder
import app.service.audio.RecorderMonitor
import app.audio.AudioLog

class AudioRecorderService : Service() {
    @JvmField
    val tag = "AudioRecorderService"
    /**
     * There is one binder per service, so every bound client gets the same instance.
     */
    var binder: RecorderBinder = RecorderBinder()
    @JvmField
    var audioManager: AudioManager? = null
    @Volatile
    @JvmField
    var recording: Boolean = false
    // The monitor of the clip played last; an earlier one ends when it is replaced
    @Volatile
    @JvmField
    var monitor: RecorderMonitor? = null

    override fun onCreate() {
        super.onCreate()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        AudioLog.debugWithTag(tag, "service onCreate:$audioManager")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AudioLog.debugWithTag(tag, "service onStartCommand")
        // START_STICKY asks the system to recreate the service after killing it, calling this
        // method again with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        recording = false
        AudioLog.debugWithTag(tag, "service onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? {
        AudioLog.debugWithTag(tag, "service onBinder")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    inner class RecorderBinder : Binder() {
        val service: AudioRecorderService get() = this@AudioRecorderService
    }

    /**
     * Each call starts another RecorderMonitor thread, which replaces the earlier one.
     */
    fun startRecording(listener: RecordListener) {
        recording = true
        monitor = RecorderMonitor(this, listener)
        Thread(monitor).start()
    }

    interface RecordListener {
        fun onFinish()
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
