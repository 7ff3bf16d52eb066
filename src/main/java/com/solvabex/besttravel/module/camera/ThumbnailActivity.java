/*
 * Lets the user pick up to nine photos from the device's image thumbnails and returns them to the
 * caller. initData reads how many photos the caller already holds, then loads thumbnail rows on a
 * worker thread and hands them to ThumbnailAdapter on the main thread through the shared handler.
 * Each time the user taps an item, the adapter asks selectionListener whether the limit is
 * reached. That check counts the adapter's own selections plus selectedCount. The confirm button
 * copies the adapter's selected entries into the result intent and finishes.
 */
package com.solvabex.besttravel.module.camera;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.View;

import app.util.TraceLogger;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomeRecyclerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.camera.adapter.ThumbnailAdapter;
import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;
import com.solvabex.besttravel.module.camera.view.DividerGridItemDecoration;

import java.util.ArrayList;

public class ThumbnailActivity extends AppBaseActivity implements View.OnClickListener
{
    /**
     * Upper bound on photos overall, shared between those the caller already has (selectedCount)
     * and those picked on this screen.
     */
    private static final int MAX_SELECT_COUNT = 9;

    private static String PHOTO_PATH = "photoPath";
    /**
     * Besides the thumbnail columns, a subquery looks up the full image's DATA column in the
     * images table for the row whose _ID matches the thumbnail's IMAGE_ID. It is exposed under the
     * PHOTO_PATH alias, so each cursor row yields both the thumbnail path and the photo path.
     */
    private final String[] projection = new String[] {
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Images.Thumbnails.DATA,
            "(SELECT " + MediaStore.Images.Media.DATA + " FROM images"
                    + " WHERE images."
                    + MediaStore.Images.Media._ID + " = thumbnails."
                    + MediaStore.Images.Thumbnails.IMAGE_ID + ") AS " + PHOTO_PATH
    };

    private final int spanCount = 3;
    /**
     * Created along with the activity, so it is tied to the main thread's looper; the worker
     * thread in initData posts its results through it.
     */
    private Handler handler = new Handler();
    private CustomeRecyclerView recyclerView;
    private ThumbnailAdapter adapter;
    private int selectedCount;

    /**
     * Runs off the main thread. Returns one entry per thumbnail row, holding its thumbnail path
     * and full photo path. It returns null when the query gives no cursor, has no rows or throws,
     * and the cursor is closed in each of these cases.
     */
    private ArrayList<ThumbnailEntry> loadThumbnails()
    {
        Cursor cursor = null;
        try
        {
            cursor = getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);

            if (cursor != null && cursor.moveToFirst())
            {
                TraceLogger.logError("cursor.getCount():" + cursor.getCount());
                ArrayList<ThumbnailEntry> list = new ArrayList<ThumbnailEntry>(cursor.getCount());
                if (cursor.moveToFirst())
                {
                    int indexId = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
                    int indexImageId = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                    int indexData = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                    // Looked up by the alias defined in projection, not by a MediaStore column
                    // name.
                    int indexPhotoPath = cursor.getColumnIndex(PHOTO_PATH);
                    do
                    {
                        int id = cursor.getInt(indexId);
                        int imageId = cursor.getInt(indexImageId);
                        String data = cursor.getString(indexData);
                        String photoPath = cursor.getString(indexPhotoPath);
                        ThumbnailEntry entry = new ThumbnailEntry();
                        entry.setWidth(id);
                        entry.setHeight(imageId);
                        entry.setThumbnailPath(data);
                        entry.setFilePath(photoPath);
                        list.add(entry);
                    } while (cursor.moveToNext());
                    return list;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thumbnail;
    }

    @Override
    protected void initViews()
    {
        findViewById(R.id.gobackIv).setOnClickListener(this);
        findViewById(R.id.confirmTv).setOnClickListener(this);

        recyclerView = (CustomeRecyclerView) findViewById(R.id.pickPhotoRv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
    }

    @Override
    protected void initData()
    {
        // Number of photos the caller already holds; it defaults to 0, which leaves the full nine
        // available here.
        selectedCount = getIntent().getIntExtra("SELECTED_TOTAL_COUNT_KEY", 0);
        adapter = new ThumbnailAdapter(this);
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);

        // Stays up until the posted runnable dismisses it; it is not dismissed when the activity
        // is already finishing by then.
        showLoadingNotCancelable();

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                final ArrayList<ThumbnailEntry> entries = loadThumbnails();
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The query may finish after the user has left the screen, and its result
                        // is dropped in that case. A null entries list still reaches addEntries,
                        // which ignores it.
                        if (isFinishing() || null == adapter)
                        {
                            return;
                        }
                        adapter.addEntries(entries);
                        dismissLoadingDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.gobackIv:
                finish();
                break;

            case R.id.confirmTv:
                confirmSelection();
                break;
        }
    }

    /**
     * Result code 99 is returned whether or not anything was picked. Only when there is a
     * selection does the intent carry the entries, under extra key "99", in ascending
     * adapter-position order because SparseArray iterates by key.
     */
    private void confirmSelection()
    {
        SparseArray<ThumbnailEntry> array = adapter.getSelectedEntries();

        if (null != array && array.size() > 0)
        {
            final int len = array.size();
            ArrayList<ThumbnailEntry> entries = new ArrayList<ThumbnailEntry>(len);
            for (int i = 0; i < len; i++)
            {
                entries.add(array.valueAt(i));
            }
            Intent intent = new Intent().putParcelableArrayListExtra("99", entries);
            setResult(99, intent);
        } else
        {
            setResult(99);
        }

        finish();
    }


    private ThumbnailAdapter.SelectionListener selectionListener = new ThumbnailAdapter.SelectionListener() {
        @Override
        public boolean checkSelectionLimit(SparseArray<ThumbnailEntry> selectedEntries, boolean isSelected)
        {
            // isSelected is the tapped item's state before the tap, so true means it is being
            // deselected, which never counts against the limit; with no selection map yet the
            // check also passes.
            if (isSelected || null == selectedEntries)
            {
                return false;
            }

            // Example: with selectedCount 6 and 3 picked here, 9 >= 9 blocks a new pick and shows
            // the toast; with 2 picked here, 8 < 9 allows it, bringing the total to nine.
            boolean isMax = (selectedEntries.size() + selectedCount) >= MAX_SELECT_COUNT;

            if (isMax)
            {
                ToastUtils.showToast(ThumbnailActivity.this, "相片已选满");
            }

            return isMax;
        }
    };
}
