package app.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cors.CorsConnection;
import app.cors.IdCallback;

/**
 * A phone maker's OAID provider that reads the id directly, from the maker's content provider or
 * framework; the callback gets the id, or an empty id when it cannot be read.
 */
abstract class DirectOaidProvider implements CorsConnection {
    public final Context context;

    DirectOaidProvider(Context context) {
        this.context = context;
    }

    abstract Object readId() throws Exception;

    @Override
    public void handleEvent(IdCallback resultCallback) {
        if (this.context == null || resultCallback == null) {
            return;
        }
        Object id;
        try {
            id = readId();
        } catch (Exception e) {
            id = null;
        }
        resultCallback.onIdObtained(id == null ? "" : id.toString());
    }

    boolean hasProvider(String authority) {
        try {
            return this.context != null && this.context.getPackageManager().resolveContentProvider(authority, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The "value" column of the provider's first row. */
    String queryValue(Uri uri, String[] selectionArgs) {
        try (Cursor cursor = this.context.getContentResolver().query(uri, null, null, selectionArgs, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("value")) : null;
        }
    }
}
