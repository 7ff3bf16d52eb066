/*
 * Sets each grid cell's offsets from its column: a left inset that depends on the column, plus a
 * fixed bottom gap. The column is the adapter position modulo the span count of the RecyclerView's
 * GridLayoutManager.
 */
package app.zalviza.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.TraceLogger;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fixed at 50; Rect offsets are in pixels.
     */
    private final int itemSpacing;
    public GridSpacingDecoration() {
        this.itemSpacing = 50;
    }

    /**
     * The cast throws a ClassCastException if the RecyclerView uses any layout manager other than
     * GridLayoutManager.
     */
    private int spanCountOf(RecyclerView parent) {
        GridLayoutManager lm = (GridLayoutManager)parent.getLayoutManager();
        return lm.getSpanCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int spanCount = spanCountOf(parent);
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        int posInAdapter = vh.getAdapterPosition();
        // Guards against taking a modulo by zero; when it fails, outRect is left unchanged.
        if (spanCount > 0 ) {
            // Example with 3 spans: column 0 gets a left inset of 50, column 2 gets 50/3 = 16, and
            // column 1 gets 50/3*2 = 32, because the integer division happens before the
            // multiplication. With 2 spans every cell is either a first or a last column.
            if (posInAdapter%spanCount == 0)
            { // first column
                TraceLogger.logInfo("第一列:"+posInAdapter);
                outRect.set(itemSpacing, 0, 0, itemSpacing);
            }
            else if (posInAdapter%spanCount == spanCount-1)
            { // last column
                TraceLogger.logInfo("最后一列:"+posInAdapter);
                outRect.set(itemSpacing/spanCount, 0, 0, itemSpacing);
            }
            else {
                TraceLogger.logError("中间:"+posInAdapter);
                outRect.set(itemSpacing/spanCount*(spanCount-1), 0, 0, itemSpacing);
            }
        }
    }
}
