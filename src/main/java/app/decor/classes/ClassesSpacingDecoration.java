/*
 * Sets RecyclerView item offsets for a grid of header and item rows. Offsets are set only when the
 * layout manager is a ClassesGridLayoutManager. A header gets the spacing above and below, and an
 * item's left inset depends on its column, counted from the nearest header above it.
 */
package app.decor.classes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.manager.ClassesGridLayoutManager;

public class ClassesSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * These values are compared with the adapter's item view types; any other view type gets no
     * offsets.
     */
    private final int headerType = 1;
    private final  int itemType = 2;
    private final  int spacing;
    {
        spacing = 50;
    }
    
    /**
     * Returns -1 for any other layout manager, and getItemOffsets then leaves the offsets unset.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof  ClassesGridLayoutManager){
            ClassesGridLayoutManager gridLayoutManager=(ClassesGridLayoutManager)layoutManager;
            return gridLayoutManager.getSpanCount();
        }
        return -1;
    }
    /**
     * Counts items since the last header, worked out from the adapter for the item being laid out.
     */
    private int itemIndex;
    /**
     * itemIndex is a field, so with NO_POSITION it grows by one from the previous call. This is
     * only right when views are offset in order after their header.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = getSpanCount(parent);
        if (columns > 0) {
            int itemViewType = parent.findContainingViewHolder(view).getItemViewType();
            switch (itemViewType){
                case headerType:
                    itemIndex=0;
                    //距离上下文本
                    outRect.set(0, spacing, 0,spacing);
                    break;
                case itemType:
                    int position = parent.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        itemIndex++;
                    } else {
                        // The count starts at 1 for this item and adds every item-type entry back
                        // to the previous header. Example: header at 0 and items at 1, 2, 3 give
                        // itemIndex 3 for position 3.
                        itemIndex = 1;
                        for (int i = position - 1; i >= 0; i--) {
                            int type = parent.getAdapter().getItemViewType(i);
                            if (type == headerType) break;
                            if (type == itemType) itemIndex++;
                        }
                    }
                    //一列
                    if (itemIndex %columns==1){
                        outRect.set(spacing, 0, 0, spacing);
                    }else{
                        //中间列和最后一列
                        if(itemIndex %columns==0){
                            outRect.set(spacing/columns, 0, 0, spacing);
                        }else{
                            int leftSpacing=spacing/columns;
                            outRect.set(leftSpacing*(columns-1), 0, 0, spacing);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        
        
    }
}
