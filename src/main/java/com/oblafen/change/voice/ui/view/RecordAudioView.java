/*
 * Turns one touch gesture into a recording. On down it asks the listener for permission, then
 * calls onRecordStart and startRecording. Moving above the top edge arms cancel, and lifting the
 * finger either stops or cancels. recording and slideToCancel carry the gesture's state between
 * events. finish resets them, and both the touch path and the public stopRecording go through it.
 */
package com.oblafen.change.voice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.oblafen.change.voice.R;

/**
 * 按住录音的按钮：按下开始录音，松开结束录音，按住时手指滑到按钮上方再松开则取消录音。
 * The listener decides whether a press may record (isRecordingEnabled) and does the recording;
 * startRecording returning "" means it refused, and the press then records nothing.
 */
public class RecordAudioView extends AppCompatImageView {

    public interface RecordAudioListener {
        /** 是否允许按下开始录音 */
        boolean isRecordingEnabled();

        /** 手指按下 */
        void onRecordStart();

        /** 手指滑到按钮上方（松开将取消录音） */
        void onRecordEnd();

        /** 开始录音；返回录音路径，返回空字符串表示没有开始 */
        String startRecording();

        /** 松开手指，录音结束 */
        boolean stopRecording();

        /** 录音取消 */
        boolean cancelRecording();
    }

    public RecordAudioListener recordAudioListener;
    /** 是否正在录音 */
    public boolean recording;
    /** 手指是否已滑到按钮上方 */
    public boolean slideToCancel;
    /** 当前录音的路径 */
    public String recordPath;
    /** 手指滑出按钮上沿多少像素算作取消 */
    public float cancelDistance;

    public RecordAudioView(Context context) {
        this(context, null);
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The distance is 50 dp, e.g. 150 px at density 3.
        cancelDistance = 50 * context.getResources().getDisplayMetrics().density;
        setImageResource(R.mipmap.ar_record_audio_normal);
    }

    public void setRecordAudioListener(RecordAudioListener listener) {
        recordAudioListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecordAudioListener listener = recordAudioListener;
        // With no listener, or while the view is disabled, the ImageView's default touch handling
        // applies.
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!listener.isRecordingEnabled()) {
                    // Returning false for the down event means the view receives none of the
                    // gesture's later events.
                    return false;
                }
                setImageResource(R.mipmap.ar_record_audio_pressed);
                slideToCancel = false;
                listener.onRecordStart();
                String path = listener.startRecording();
                // Only an empty path counts as a refusal; a null path is treated as a started
                // take.
                if (path != null && path.isEmpty()) {
                    setImageResource(R.mipmap.ar_record_audio_normal);
                    // The gesture is still consumed, but recording stays false, so the move and up
                    // cases do nothing.
                    return true;
                }
                recordPath = path;
                recording = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is measured from the view's top, so it is negative above the view; with
                // cancelDistance 150, y = -160 arms cancel. onRecordEnd fires once per crossing.
                if (recording && !slideToCancel && event.getY() < -cancelDistance) {
                    slideToCancel = true;
                    listener.onRecordEnd();
                } else if (recording && event.getY() >= -cancelDistance) {
                    slideToCancel = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    if (slideToCancel) {
                        // The button is reset before the listener is told, so a listener that
                        // reads recording sees false.
                        finish();
                        listener.cancelRecording();
                    } else {
                        stopRecording();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    // When the system cancels the gesture during a take, the take is discarded.
                    finish();
                    listener.cancelRecording();
                }
                return true;
            default:
                return true;
        }
    }

    /** 结束录音（如达到最长录音时间），与松开手指相同 */
    public void stopRecording() {
        // A repeated stop does nothing, so the listener hears stopRecording once per take.
        if (!recording) {
            return;
        }
        finish();
        if (recordAudioListener != null) {
            recordAudioListener.stopRecording();
        }
    }

    /** 恢复按钮的未按下状态 */
    private void finish() {
        // recordPath keeps its value.
        recording = false;
        slideToCancel = false;
        setImageResource(R.mipmap.ar_record_audio_normal);
    }
}
