/*
 * Draws a centered row of carousel dots, one per item, with the dot at currentIndex larger and in
 * the selected color. Colors come from the Indicator styleable at construction, while the count
 * starts at 5 and the index at 0. onMeasure asks for just enough room for the row plus padding
 * unless the parent fixes the size, and onDraw recomputes all positions from the current width and
 * height on every pass. setCurrentIndex and setTotalIndex change state and call invalidate to
 * redraw, but neither requests a new layout.
 */
package com.oblafen.change.voice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblafen.change.voice.R;

/**
 * 轮播指示器
 */
public class IndicatorView extends View {

    public int selectedColor; //选中点的颜色
    public int unselectedColor; //未选中点的颜色
    public int totalCount; //总数量
    public int currentIndex; //当前位置
    //首点横坐标
    public int startX;
    //中心坐标
    public int centerX;
    /**
     * Top edge of the selected dot, half the height minus its 11 px radius, recomputed in every
     * onDraw so the dot stays vertically centered.
     */
    public int selectedTop;
    /**
     * Top edge of an unselected dot, offset by its 8 px radius for the same centering.
     */
    public int unselectedTop;
    public Paint paint;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is read as the selected color and index 1 as the unselected color, with opaque
        // yellow and opaque white as fallbacks.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Indicator, defStyleAttr, 0);
        selectedColor = array.getColor(0, 0xFFFFFF00);
        unselectedColor = array.getColor(1, 0xFFFFFFFF);
        array.recycle();
        totalCount = 5;
        currentIndex = 0;
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取中心坐标
        centerX = getWidth()/2;
        //选中点与未选中点的纵坐标
        selectedTop = getHeight()/2 - 11;
        unselectedTop = getHeight()/2 - 8;
        //首点相对中心的偏移
        int offset = totalCount % 2 == 0 ? (int) ((totalCount - 1) * 1.0 / 2 * 40) : totalCount / 2 * 40;
        startX = centerX - offset;
        paint.setAntiAlias(true);
        paint.setColor(unselectedColor);
        //首点横坐标
        int point = startX;
        RectF rectF;
        // Each dot starts as a 16 px oval and is swapped for a 22 px oval when i matches
        // currentIndex; an index outside the range highlights no dot.
        for (int i = 0; i < totalCount; i++) {
            rectF = new RectF(point-8, unselectedTop , point+8, unselectedTop + 16);
            if (i == currentIndex) {
                paint.setColor(selectedColor);
                rectF = new RectF(point-11, selectedTop , point+11, selectedTop + 22);
            }
            canvas.drawOval(rectF, paint);
            // Restores the unselected color after the highlighted dot so the dots after it are not
            // drawn in the selected color.
            if (paint.getColor() == selectedColor) {
                paint.setColor(unselectedColor);
            }
            point += 40;//两点之间的间距为40
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        int size_width = MeasureSpec.getSize(widthMeasureSpec);
        int result_width;
        // Desired width spans the gaps plus one selected dot, e.g. 5 dots with no padding gives 4
        // * 40 + 22 = 182.
        result_width = (totalCount - 1) * 40 /*点之间的间距*/ + 22/*点的宽度*/ + getPaddingLeft()+ getPaddingRight();
        // EXACTLY takes the parent's size, AT_MOST caps the desired size, and UNSPECIFIED keeps
        // the desired size unchanged.
        if (mode_width == MeasureSpec.EXACTLY) {
            result_width = size_width;
        } else if (mode_width == MeasureSpec.AT_MOST) {
            result_width = Math.min(result_width, size_width);
        }
        int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        int size_height = MeasureSpec.getSize(heightMeasureSpec);
        int result_height;
        // Tall enough for the 22 px selected dot plus vertical padding.
        result_height = 22 + getPaddingBottom() + getPaddingTop();
        if (mode_height == MeasureSpec.EXACTLY) {
            result_height = size_height;
        } else if(mode_height == MeasureSpec.AT_MOST){
            result_height = Math.min(result_height, size_height);
        }
        setMeasuredDimension(result_width, result_height);
    }

    /**
     * No range check is done here; an index outside 0 to totalCount - 1 leaves every dot
     * unselected.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setTotalIndex(int totalCount) {
        // Counts below 1 are ignored and the previous count stays in effect.
        if (totalCount < 1) {
            return;
        }
        if (totalCount < this.totalCount) {
            // When shrinking, an index past the new count is moved back to the last dot.
            if (this.currentIndex >= totalCount) {
                this.currentIndex = totalCount -1;
            }
        }
        this.totalCount = totalCount;
        invalidate();
    }
}
