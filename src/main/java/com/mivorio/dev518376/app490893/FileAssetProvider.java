/*
 * Serves files from the app's bundled assets through a content provider that only reads. The URI
 * path, less its leading slash, names the asset. The two open methods hand back the asset's file
 * descriptor, and query returns one metadata row describing the asset. Every asset is reported as
 * a JPEG image, and writes are accepted but change nothing. The AssetManager is captured in
 * onCreate, which must run before any open or query call.
 */
package com.mivorio.dev518376.app490893;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager m_assets;

    private static String assetPath(final Uri uri) {
        // Drops the first character, which is the leading slash, so "/images/a.jpg" becomes the
        // asset name "images/a.jpg". A null or empty path yields null, and the callers treat that
        // as not found.
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    private static String unableToOpenMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // The same type is returned whatever the URI, so non-JPEG assets are still labelled as
        // JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        m_assets = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        final String path = assetPath(uri);

        // A URI with no path is refused with the same localized message that is used when the
        // asset cannot be opened.
        if(null == path)
            throw new FileNotFoundException(unableToOpenMessage(uri));

        try {
            return m_assets.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        final String path = assetPath(uri);

        if(null == path)
            throw new FileNotFoundException(unableToOpenMessage(uri));

        try {
            return m_assets.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        final String path = assetPath(uri);

        // The size stays 0 when there is no path or openFd fails. In that case the row leaves out
        // the SIZE column altogether rather than report a size of zero.
        long size = 0;

        if(null != path) {
            try {
                AssetFileDescriptor fd = m_assets.openFd(path);

                if(null != fd) {
                    size = fd.getLength();

                    // The descriptor is opened only to read its length, so it is closed here. An
                    // error on close is ignored because the size has already been read.
                    try {
                        fd.close();
                    } catch (final IOException ignored) {}
                }
            } catch (IOException ignored) {}
        }

        // With a known size of, say, 2048, the cursor has four columns: DISPLAY_NAME, SIZE,
        // MIME_TYPE and DATA. Without one it has three, and each values array below must match
        // these columns in order.
        final String columns[] = size == 0 ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        final MatrixCursor cursor = new MatrixCursor(columns);

        // The last path segment fills both the display name and the DATA column, so for
        // "/images/a.jpg" both are "a.jpg".
        final Object values[] = size == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};

        cursor.addRow(values);

        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
