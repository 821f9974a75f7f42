// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR with native code,
// not served here). Written from its callers in this app; it works offline:
// - recognition (initialize / setParams / startDialog / stopDialog / release): a dialog runs on its
//   own thread, asks the app to open its recorder, pulls 16 kHz 16-bit mono PCM through
//   onNuiNeedAudioData until stopDialog, asks for the recorder to pause, and then reports a text
//   computed from the audio it was handed (SpeechAudioText). Silence gives no result.
// - synthesis (tts_initialize / setparamTts / startTts / cancelTts / tts_release): the text becomes
//   PCM audio, one tone per character (SpeechAudioText), sent as chunks between TTS_EVENT_START and
//   TTS_EVENT_END.
// The app's callbacks run on the engine's threads, as with the real SDK; an exception thrown by one
// is logged and does not stop the engine.
package com.alibaba.idst.nui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NativeNui {

    private static final String TAG = "NativeNui";

    private static final int SUCCESS = 0;
    private static final int ERROR_NOT_INITIALIZED = 240001;
    private static final int ERROR_BUSY = 240002;
    private static final int ERROR_INVALID_PARAM = 240003;
    private static final int ERROR_MIC = 240004;

    /** Recognition audio: 16 kHz, mono, 16-bit, pulled 20 ms (640 bytes) at a time. */
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int CHUNK_BYTES = 640;
    /** Synthesised audio is handed over 100 ms at a time (at 16 kHz). */
    private static final int TTS_CHUNK_SAMPLES = 1600;

    private final Constants.ModeType mode;

    private INativeNuiCallback nuiCallback;
    private int serviceType;
    private Thread dialogThread;
    private volatile boolean dialogStopping;

    private INativeTtsCallback ttsCallback;
    private final Map<String, String> ttsParams = new HashMap<>();
    private Thread ttsThread;
    private volatile boolean ttsCancelled;

    public NativeNui() {
        this(Constants.ModeType.MODE_DIALOG);
    }

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    // ---------------------------------------------------------------- recognition

    /** Keeps the callback; params (app key, token, ...) are accepted as they are. */
    public synchronized int initialize(INativeNuiCallback callback, String params,
                                       Constants.LogLevel level, boolean saveLog) {
        if (callback == null) {
            return ERROR_INVALID_PARAM;
        }
        nuiCallback = callback;
        Log.i(TAG, "initialize mode=" + mode);
        return SUCCESS;
    }

    /** Reads "service_type" (4 = real-time transcription) from the JSON params. */
    public synchronized int setParams(String params) {
        if (params == null) {
            return ERROR_INVALID_PARAM;
        }
        try {
            serviceType = new JSONObject(params).optInt("service_type", 0);
        } catch (JSONException e) {
            return ERROR_INVALID_PARAM;
        }
        return SUCCESS;
    }

    public synchronized int startDialog(Constants.VadMode vadMode, String params) {
        if (nuiCallback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (dialogThread != null && dialogThread.isAlive()) {
            if (!dialogStopping) {
                return ERROR_BUSY;
            }
            // The last dialog is only finishing its report: let it end first.
            joinQuietly(dialogThread);
        }
        dialogStopping = false;
        final INativeNuiCallback callback = nuiCallback;
        final int type = serviceType;
        dialogThread = new Thread(() -> runDialog(callback, type), "nui-dialog");
        dialogThread.start();
        return SUCCESS;
    }

    /** Ends the audio of the running dialog; its result follows on the dialog's thread. */
    public synchronized int stopDialog() {
        dialogStopping = true;
        return SUCCESS;
    }

    /** Ends any dialog and synthesis, and tells the app to let its recorder go. */
    public int release() {
        Thread thread;
        INativeNuiCallback callback;
        synchronized (this) {
            dialogStopping = true;
            thread = dialogThread;
            dialogThread = null;
            callback = nuiCallback;
            nuiCallback = null;
        }
        joinQuietly(thread);
        tts_release();
        if (callback != null) {
            notifyState(callback, Constants.AudioState.STATE_CLOSE);
        }
        return SUCCESS;
    }

    private void runDialog(INativeNuiCallback callback, int type) {
        notifyState(callback, Constants.AudioState.STATE_OPEN);
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        byte[] buffer = new byte[CHUNK_BYTES];
        long startNanos = System.nanoTime();
        long pulled = 0;
        boolean micError = false;
        while (!dialogStopping) {
            int read;
            try {
                read = callback.onNuiNeedAudioData(buffer, buffer.length);
            } catch (RuntimeException e) {
                Log.w(TAG, "onNuiNeedAudioData failed", e);
                read = -1;
            }
            if (read < 0) {
                micError = true;
                break;
            }
            read = Math.min(read, buffer.length);
            // A recorder that hands nothing still costs one chunk of time.
            pulled += read > 0 ? read : CHUNK_BYTES;
            if (read > 0) {
                heard.write(buffer, 0, read);
                float rms = SpeechAudioText.rmsDb(buffer, read);
                try {
                    callback.onNuiAudioRMSChanged(rms);
                } catch (RuntimeException e) {
                    Log.w(TAG, "onNuiAudioRMSChanged failed", e);
                }
            }
            // Keep to the pace of speech: a recorder may hand data faster than it is spoken.
            long dueNanos = startNanos + pulled * 1_000_000_000L / BYTES_PER_SECOND;
            long waitMillis = (dueNanos - System.nanoTime()) / 1_000_000L;
            if (waitMillis > 0) {
                try {
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        notifyState(callback, Constants.AudioState.STATE_PAUSE);
        if (micError) {
            notifyEvent(callback, Constants.NuiEvent.EVENT_MIC_ERROR, ERROR_MIC, null);
        }

        byte[] pcm = heard.toByteArray();
        String text = SpeechAudioText.describe(pcm, SAMPLE_RATE);
        boolean transcriber = type == 4;
        if (!text.isEmpty()) {
            long millis = pcm.length * 1000L / BYTES_PER_SECOND;
            String json = resultJson(transcriber, text, millis);
            notifyEvent(callback, transcriber ? Constants.NuiEvent.EVENT_SENTENCE_END
                    : Constants.NuiEvent.EVENT_ASR_RESULT, SUCCESS, new AsrResult(json));
        }
        if (transcriber) {
            notifyEvent(callback, Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, SUCCESS, null);
        }
    }

    /** The result message: {"header": {...}, "payload": {"result": text, ...}}. */
    private static String resultJson(boolean transcriber, String text, long millis) {
        try {
            JSONObject header = new JSONObject();
            header.put("namespace", transcriber ? "SpeechTranscriber" : "SpeechRecognizer");
            header.put("name", transcriber ? "SentenceEnd" : "RecognitionCompleted");
            header.put("status", 20000000);
            header.put("message_id", UUID.randomUUID().toString().replace("-", ""));
            header.put("status_text", "Gateway:SUCCESS:Success.");
            JSONObject payload = new JSONObject();
            payload.put("index", 1);
            payload.put("time", millis);
            payload.put("result", text);
            payload.put("confidence", 1.0);
            payload.put("status", 0);
            JSONObject result = new JSONObject();
            result.put("header", header);
            result.put("payload", payload);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void notifyState(INativeNuiCallback callback, Constants.AudioState state) {
        try {
            callback.onNuiAudioStateChanged(state);
        } catch (RuntimeException e) {
            Log.w(TAG, "onNuiAudioStateChanged(" + state + ") failed", e);
        }
    }

    private static void notifyEvent(INativeNuiCallback callback, Constants.NuiEvent event, int code,
                                    AsrResult result) {
        try {
            callback.onNuiEventCallback(event, code, 0, null, result);
        } catch (RuntimeException e) {
            Log.w(TAG, "onNuiEventCallback(" + event + ") failed", e);
        }
    }

    // ---------------------------------------------------------------- synthesis

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket,
                                           Constants.LogLevel level, boolean saveLog) {
        if (callback == null) {
            return ERROR_INVALID_PARAM;
        }
        ttsCallback = callback;
        return SUCCESS;
    }

    /** Known keys: "sample_rate" (Hz, default 16000) and "font_name" (the voice). */
    public synchronized int setparamTts(String key, String value) {
        if (ttsCallback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (key == null || value == null) {
            return ERROR_INVALID_PARAM;
        }
        ttsParams.put(key, value);
        return SUCCESS;
    }

    /** Synthesises text on its own thread; a synthesis still running is cancelled first. */
    public synchronized int startTts(String priority, String taskId, String text) {
        if (ttsCallback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (text == null || text.isEmpty()) {
            return ERROR_INVALID_PARAM;
        }
        cancelTts("");
        int sampleRate;
        try {
            sampleRate = Integer.parseInt(ttsParams.getOrDefault("sample_rate", String.valueOf(SAMPLE_RATE)));
        } catch (NumberFormatException e) {
            return ERROR_INVALID_PARAM;
        }
        final String voice = ttsParams.getOrDefault("font_name", "");
        final String id = taskId == null || taskId.isEmpty()
                ? UUID.randomUUID().toString().replace("-", "") : taskId;
        final INativeTtsCallback callback = ttsCallback;
        ttsCancelled = false;
        ttsThread = new Thread(() -> runTts(callback, id, text, voice, sampleRate), "nui-tts");
        ttsThread.start();
        return SUCCESS;
    }

    public synchronized int cancelTts(String taskId) {
        ttsCancelled = true;
        joinQuietly(ttsThread);
        ttsThread = null;
        return SUCCESS;
    }

    public synchronized int tts_release() {
        cancelTts("");
        ttsCallback = null;
        ttsParams.clear();
        return SUCCESS;
    }

    private void runTts(INativeTtsCallback callback, String taskId, String text, String voice,
                        int sampleRate) {
        short[] samples = SpeechAudioText.synthesize(text, voice, sampleRate);
        try {
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, SUCCESS);
            int chunkSamples = TTS_CHUNK_SAMPLES * sampleRate / SAMPLE_RATE;
            for (int from = 0; from < samples.length && !ttsCancelled; from += chunkSamples) {
                int count = Math.min(chunkSamples, samples.length - from);
                byte[] chunk = SpeechAudioText.toBytes(samples, from, count);
                callback.onTtsDataCallback("", 0, chunk);
                callback.onTtsVolCallback(SpeechAudioText.volume(samples, from, count));
            }
            if (!ttsCancelled) {
                callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, SUCCESS);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "tts callback failed", e);
        }
    }

    private static void joinQuietly(Thread thread) {
        if (thread == null || thread == Thread.currentThread()) {
            return;
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
