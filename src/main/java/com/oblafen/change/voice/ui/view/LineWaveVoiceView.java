/*
 * Draws the tip text at the centre with rounded bars mirrored left and right, one bar pair per
 * entry of levelList, the first entry nearest the text. The methods that touch levelList, lineY or
 * mWidth hold the view's lock, so onDraw never sees a half-reset list. startRecord makes sure the
 * shared ExecutorManager and its pool exist before handing runnable to it. stopRecord clears the
 * flag and flattens the bars. Sizes stay zero until onSizeChanged supplies them.
 */
package com.oblafen.change.voice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.concurrent.Executors;

import app.audio.ExecutorManager;
import app.ui.wave.WaveRefreshTask;

/**
 * 录音波纹：中间是提示文字（计时），左右两侧是随音量跳动的竖线。
 * levelList holds one height per line pair (in line widths), newest first. While isRecording is
 * true, runnable (a WaveRefreshTask run on a pool thread) pushes a new level every 100 ms and
 * redraws. Access to levelList is guarded by the view itself.
 */
public class LineWaveVoiceView extends View {

    public static final String TAG = "LineWaveVoiceView";

    /** 每侧竖线的数量 */
    public static final int LINE_COUNT = 10;

    /** 是否正在录音；WaveRefreshTask runs while it is true */
    public volatile boolean isRecording;
    /** 波纹刷新任务 */
    public final Runnable runnable = new WaveRefreshTask(this);
    /** 各竖线的高度（线宽的倍数），最新的在前 */
    public final LinkedList<Integer> levelList = new LinkedList<>();
    /** 最高的竖线（线宽的倍数） */
    public int maxLevel = 7;
    /** 静音时的竖线高度（线宽的倍数） */
    public int baseLevel = 2;
    /** 波纹中线的纵坐标 */
    public float lineY;
    /** 控件宽度 */
    public int mWidth;
    /** 中间的提示文字 */
    public String mRecordTips = "";

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lineRect = new RectF();
    public float lineWidth;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The bar width is 3 dp, which is 6 px at density 2; it also scales the gaps and the bar
        // heights.
        lineWidth = 3 * density;
        linePaint.setColor(Color.parseColor("#3890F9"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Fills levelList so the first frame shows flat bars; lineY and mWidth are still 0 here
        // until onSizeChanged sets them.
        DrawLine(lineY, mWidth);
    }

    /** 开始录音波纹：runnable 在共用线程池中运行，直到 stopRecord */
    public synchronized void startRecord() {
        isRecording = true;
        // Locks on the class so that two views starting at once create one manager and one cached
        // pool.
        synchronized (ExecutorManager.class) {
            if (ExecutorManager.instance == null) {
                ExecutorManager.instance = new ExecutorManager();
            }
            if (ExecutorManager.instance.executor == null) {
                ExecutorManager.instance.executor = Executors.newCachedThreadPool();
            }
        }
        ExecutorManager.instance.executor.execute(runnable);
    }

    /** 停止录音波纹，回到平线 */
    public synchronized void stopRecord() {
        isRecording = false;
        // Passes the current centre and width back in, so only the levels reset.
        DrawLine(lineY, mWidth);
    }

    /** 设置中间的提示文字 */
    public void setText(String text) {
        mRecordTips = text;
        // Unlike invalidate, postInvalidate may be called off the UI thread.
        postInvalidate();
    }

    /**
     * Resets the wave to a flat line (every level back to baseLevel) centred on lineY across
     * width, and redraws.
     */
    public synchronized void DrawLine(float lineY, int width) {
        this.lineY = lineY;
        this.mWidth = width;
        levelList.clear();
        for (int i = 0; i < LINE_COUNT; i++) {
            levelList.add(baseLevel);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this) {
            // The bars centre on half the height, e.g. 60 for a view 120 px tall.
            lineY = h / 2f;
            mWidth = w;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = mWidth / 2f;
        float textWidth = textPaint.measureText(mRecordTips);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent puts the glyphs' middle
        // on lineY; with ascent -30 and descent 8 the baseline sits 11 px below lineY.
        canvas.drawText(mRecordTips, centerX, lineY - (metrics.ascent + metrics.descent) / 2, textPaint);

        // 竖线从文字两侧向外排开，最新的音量离文字最近
        float step = lineWidth * 2;
        // The bars begin two line widths beyond half the text width: a text 100 px wide with
        // lineWidth 6 puts bar i at 62 + 12i px from the centre.
        float start = textWidth / 2 + lineWidth * 2;
        int i = 0;
        for (Integer level : levelList) {
            // A level counts in line widths, so baseLevel 2 at lineWidth 6 gives a 12 px bar,
            // reaching 6 px above and 6 px below lineY.
            float half = level * lineWidth / 2;
            float offset = start + i * step;
            lineRect.set(centerX + offset, lineY - half, centerX + offset + lineWidth, lineY + half);
            // A corner radius of half the width fully rounds each bar's ends.
            canvas.drawRoundRect(lineRect, lineWidth / 2, lineWidth / 2, linePaint);
            lineRect.set(centerX - offset - lineWidth, lineY - half, centerX - offset, lineY + half);
            canvas.drawRoundRect(lineRect, lineWidth / 2, lineWidth / 2, linePaint);
            i++;
        }
    }
}
