/*
 * Sets RecyclerView item offsets for a plain grid, placing each item by its adapter position
 * modulo the span count. Every item gets the spacing below it and a left inset that depends on its
 * column. Each call logs the position.
 */
package app.decor.grid;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.TraceLogger;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    
    private final int spacing;
    {
        spacing = 50;
    }
    
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager gridLayoutManager=(GridLayoutManager)layoutManager;
        return gridLayoutManager.getSpanCount();
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = getSpanCount(parent);
        // The whole adapter position is used, so every row is assumed to fill all columns, with no
        // headers or wider items.
        int position=parent.findContainingViewHolder(view).getAdapterPosition();
        if (columns > 0) {
            //第一列
            if (position%columns==0) {
                TraceLogger.logInfo("第一列:"+position);
                //距离左侧50，距离底部50
                outRect.set( spacing, 0, 0, spacing);
            } else {//最后一列或者中间列
                if (position%columns==columns-1){
                    TraceLogger.logInfo("最后一列:"+position);
                    //距离左侧50/columns；距离底部50
                    outRect.set( spacing/columns, 0, 0, spacing);
                }else{
                    TraceLogger.logError("中间:"+position);
                    //距离左侧50/columns*(columns-1)
                    outRect.set( spacing/columns*(columns-1), 0, 0, spacing);
                }
            }
        }
        
        
    }
}
