/*
 * Resolves a Uri to a file path by trying, in order, the file scheme, a storage-framework document
 * Uri, and any other content Uri queried for its DATA column. getPath is the only entry point. A
 * document Uri is either mapped straight to a path on the primary volume or turned into a
 * downloads or MediaStore Uri that goes through the same queryData lookup. A Uri that cannot be
 * resolved gives null.
 */
package core.app.base.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * File path of a picked image Uri (file://, content:// and document Uris from the system
 * picker). Returns null when the Uri has no file behind it.
 */
public class UriUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Checked before the plain content case because document Uris also use the content scheme;
        // the SDK test guards DocumentsContract, which exists from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        // A document id such as "image:42" splits into type and id; an id without a colon gives a
        // one-element array.
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Only the primary volume is mapped: "primary:DCIM/a.jpg" gives the external storage
            // directory plus "/DCIM/a.jpg", and any other volume gives null.
            return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                    ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            try {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(split[split.length - 1]));
                return queryData(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            // Looks the row up by _id in the matching external MediaStore table, e.g. "video:7"
            // queries the Video table for _id 7.
            return queryData(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested and only the first row is read; a null cursor or
            // an empty result gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; the catch below handles it as a RuntimeException, as it does a
                // SecurityException from the query.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            Log.w("UriUtil", "cannot read path of " + uri, e);
        } finally {
            // Closing in finally releases the cursor on the early return above as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
