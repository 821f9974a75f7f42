// Stand-in for Alibaba Cloud's NUI speech SDK (com.alibaba.idst.nui, vendor AAR, not served here):
// the constant groups its callers use.
package com.alibaba.idst.nui;

public final class Constants {

    private Constants() {
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }

    /** Engine modes: the default one recognises speech, MODE_TTS synthesises it. */
    public enum ModeType {
        MODE_DIALOG,
        MODE_TTS
    }

    public enum VadMode {
        TYPE_P2T
    }

    /** What the engine asks of the app's recorder: start it, stop it for now, or let it go. */
    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_ASR_RESULT,
        EVENT_SENTENCE_END,
        EVENT_TRANSCRIBER_COMPLETE,
        EVENT_ASR_ERROR,
        EVENT_MIC_ERROR
    }

    public enum NuiVprEvent {
    }
}
