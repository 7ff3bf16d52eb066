/*
 * Shows gallery thumbnails in a grid and tracks which ones the user has ticked. Entries are
 * appended by addEntries, and each view holder remembers the entry and position it was last bound
 * to. A tap on an item toggles that entry after asking the SelectionListener whether the limit is
 * reached. Selections are kept in a SparseArray keyed by adapter position, which
 * getSelectedEntries hands out directly. They are also mirrored in each entry's checked flag, so
 * rebinding restores the tick.
 */
package com.solvabex.besttravel.module.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.RatioImageView;
import com.solvabex.besttravel.common.view.CommonCheckBox;
import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>
{
    private LayoutInflater inflater;
    /**
     * Default options used for every xUtils image load in bind.
     */
    private final ImageOptions imageOptions = new ImageOptions.Builder().build();
    private ArrayList<ThumbnailEntry> entries;
    private SelectionListener selectionListener;
    /**
     * Created on the first selection, so it stays null until the user ticks something. Its keys
     * are adapter positions, which stay valid because entries are only ever appended.
     */
    private SparseArray<ThumbnailEntry> selectedEntries;

    public ThumbnailAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Called before each toggle; returning true cancels the tap.
     */
    public interface SelectionListener
    {
        boolean checkSelectionLimit(SparseArray<ThumbnailEntry> selectedEntries, boolean isSelected);
    }

    public void setSelectionListener(SelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.inflate(R.layout.thumbnail_item, parent, false);
        return new ThumbnailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position)
    {
        holder.bind(entries.get(position), position);
    }

    /**
     * Null or empty lists are ignored; otherwise the entries are appended after the existing ones
     * and the whole grid is refreshed.
     */
    public void addEntries(ArrayList<ThumbnailEntry> entries)
    {
        if (null == entries || entries.isEmpty())
        {
            return;
        }

        if (null == this.entries)
        {
            this.entries = new ArrayList<ThumbnailEntry>();
        }

        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return null == entries ? 0 : entries.size();
    }

    /**
     * Does nothing when no selection exists yet or the map is empty.
     */
    private void removeSelected(int key)
    {
        if (null != selectedEntries && selectedEntries.size() > 0)
        {
            selectedEntries.remove(key);
        }
        TraceLogger.logError("key:" + key);
    }

    private void addSelected(int key, ThumbnailEntry entry)
    {
        if (null == selectedEntries)
        {
            selectedEntries = new SparseArray<ThumbnailEntry>();
        }
        selectedEntries.put(key, entry);
        TraceLogger.logInfo("key:" + key);
        TraceLogger.logInfo("PhotoPath:" + entry.getFilePath());
    }

    /**
     * Returns the live map, not a copy, and returns null if nothing has ever been selected.
     */
    public SparseArray<ThumbnailEntry> getSelectedEntries()
    {
        TraceLogger.logInfo("mSelectedThumbnailArray:" + (null != selectedEntries ? selectedEntries.size() : 0));
        return selectedEntries;
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private RatioImageView thumbnailView;
        private ThumbnailEntry entry;
        private int position;
        private CommonCheckBox checkBox;

        public ThumbnailViewHolder(View itemView)
        {
            super(itemView);
            thumbnailView = (RatioImageView) itemView.findViewById(R.id.thumbnailIv);
            checkBox = (CommonCheckBox) itemView.findViewById(R.id.selectedCb);
            // Disabled so that taps reach the item view's listener, which owns the toggle logic.
            checkBox.setEnabled(false);
            itemView.setOnClickListener(this);
        }


        /**
         * Stores the entry and position for onClick and starts the thumbnail load through xUtils.
         */
        public void bind(ThumbnailEntry entry, int position)
        {
            this.entry = entry;
            this.position = position;
            x.image().bind(thumbnailView, entry.getThumbnailPath(), imageOptions);

            // A recycled holder keeps its last checkbox state, so the checkbox is reset from the
            // entry's flag unless both are already checked.
            if (checkBox.isChecked() && entry.isChecked()) {
                return;
            }
            checkBox.setChecked(entry.isChecked());
        }

        @Override
        public void onClick(View v)
        {
            // State before the tap: true means this tap deselects the item.
            boolean isChecked = entry.isChecked();

            boolean isMax = null != selectionListener &&
                    selectionListener.checkSelectionLimit(selectedEntries, isChecked);

            if (isMax)
            {
                TraceLogger.logError("图片已经满了");
                return;
            }

            // The entry flag and the checkbox flip together, so later rebinds show the same state.
            // Example: tapping an unticked item at position 4 marks it checked and stores it under
            // key 4; tapping it again removes key 4.
            entry.setChecked(!isChecked);
            checkBox.setChecked(isChecked ? false : true, true);

            if (!isChecked)
            {
                TraceLogger.logInfo("addThumbnail");
                addSelected(position, entry);
            } else{
                TraceLogger.logInfo("removeThumbnail");
                removeSelected(position);
            }

        }
    }
}
