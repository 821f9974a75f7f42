/*
 * Spacing for a grid RecyclerView: every item gets leftSpacing on its left, and only items past
 * the first row also get topSpacing above.
 */
package app.audio;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int leftSpacing;
    public int topSpacing;

    public GridSpacingDecoration(int spanCount, int topSpacing, int leftSpacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column
        outRect.left = leftSpacing;
        // With spanCount 3, positions 0 to 2 get no top gap and position 3 onward do.
        if (position >= spanCount) {
            outRect.top = topSpacing; // item top
        }
    }
}
