/*
 * Resolves a content or file Uri to a path on disk. Storage Access Framework document Uris are
 * handled by authority, and each authority maps its document id to a path or to a media or
 * downloads content Uri. Content Uris are then queried for the _data column through getDataColumn,
 * which returns null on any failure.
 */
package com.solvabex.besttravel.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a picker returns into a file-system path.
 */
public class FilePathUtils {

    private FilePathUtils() {
    }

    /**
     * The file path behind uri: file:// Uris give their path; content:// Uris (media store,
     * documents from external storage, downloads or media) are looked up through the _data
     * column. Null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris are checked before the generic content scheme because they are content
        // Uris too, and their id has to be decoded first.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Example: the id primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving
                // the external storage root plus /DCIM/a.jpg. Other volumes return null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // An id such as raw:/x/y already holds a path after its four-character prefix.
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                // Example: image:42 queries the external images table for _id 42. An unknown type,
                // or an id without a colon, gives null.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // Behaves exactly like getPath.
        return getPath(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection,
            String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. getColumnIndexOrThrow raises an exception for a
                // missing column, and the catch turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            // a provider without a _data column, or one that refuses the query
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early return above.
                cursor.close();
            }
        }
        return null;
    }
}
