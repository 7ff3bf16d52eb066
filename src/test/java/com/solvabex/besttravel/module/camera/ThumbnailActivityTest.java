/*
 * Writes three small PNG files before each test and registers a fake content provider under
 * MediaStore.AUTHORITY that lists them. ThumbnailActivity is then opened with the count of photos
 * already chosen elsewhere. Tests tap grid cells, confirm, and read the ThumbnailEntry list
 * returned under result code and extra key "99". The shared photos list connects the files to the
 * provider's rows.
 */
package com.solvabex.besttravel.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest {

    /**
     * Static because Robolectric creates the provider instance itself; makePhotos clears and
     * refills the list before each test.
     */
    private static final List<File> photos = new ArrayList<File>();

    /** The device's media store: one thumbnail row per photo, columns named as SQLite names them. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A projection entry of the form "expr AS name" becomes the column "name", so the
            // cursor answers to the names the caller reads. For example, "a AS b" becomes "b".
            String[] columns = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                int as = projection[i].lastIndexOf(" AS ");
                columns[i] = as < 0 ? projection[i] : projection[i].substring(as + 4);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < photos.size(); i++) {
                String path = photos.get(i).getPath();
                // Each row holds id i + 1 twice, then the path twice. The projection must
                // therefore have exactly four columns, or MatrixCursor.addRow throws.
                cursor.addRow(new Object[] {i + 1, i + 1, path, path});
            }
            return cursor;
        }

        /**
         * Only query is used. onCreate returns true so the provider counts as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void makePhotos() throws Exception {
        // The photos go in a DCIM folder under the app's external files directory. Each is a 40x30
        // PNG.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        folder.mkdirs();
        photos.clear();
        for (int i = 0; i < 3; i++) {
            File photo = new File(folder, "photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            photos.add(photo);
        }
        // The provider is registered after the files exist, so the first query already lists all
        // three.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The evaluation screens open the picker telling how many photos are already chosen. */
    private ThumbnailActivity openPicker(int alreadyChosen) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbnailActivity.class)
                .putExtra("SELECTED_TOTAL_COUNT_KEY", alreadyChosen);
        ThumbnailActivity picker = Robolectric.buildActivity(ThumbnailActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.pickPhotoRv);
        // Waits up to about 5 s until the grid has one child per photo. measure(0, 0) uses
        // unspecified specs, and the fixed layout then makes the RecyclerView create its child
        // views.
        for (int i = 0; i < 100 && grid.getChildCount() < photos.size(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
        }
        return picker;
    }

    /**
     * Child index stands for the photo's position, which holds here because all three cells are
     * laid out at once.
     */
    private void tap(ThumbnailActivity picker, int position) {
        ((RecyclerView) picker.findViewById(R.id.pickPhotoRv)).getChildAt(position).performClick();
    }

    @Test
    public void picksTwoPhotosFromTheFolder() throws Exception {
        ThumbnailActivity picker = openPicker(0);
        tap(picker, 0);
        tap(picker, 2);
        picker.findViewById(R.id.confirmTv).performClick();

        // The picked entries come back in the order tapped (here also grid order), and the picker
        // finishes itself.
        assertEquals(99, shadowOf(picker).getResultCode());
        ArrayList<ThumbnailEntry> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("99");
        assertEquals(2, picked.size());
        assertEquals(photos.get(0).getPath(), picked.get(0).getFilePath());
        assertEquals(photos.get(2).getPath(), picked.get(1).getFilePath());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void stopsAtNinePhotosWithThoseChosenBefore() throws Exception {
        // Eight photos are already chosen, so only one more fits within nine. The second tap is
        // refused with the "相片已选满" toast. Untapping photo 0 frees the place, and photo 1 can then
        // be chosen.
        ThumbnailActivity picker = openPicker(8);
        tap(picker, 0);
        tap(picker, 1);
        assertEquals("相片已选满", ShadowToast.getTextOfLatestToast());
        tap(picker, 0);
        tap(picker, 1);
        picker.findViewById(R.id.confirmTv).performClick();

        ArrayList<ThumbnailEntry> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("99");
        assertEquals(1, picked.size());
        assertEquals(photos.get(1).getPath(), picked.get(0).getFilePath());
    }
}
