/*
 * Converts Android content and metadata inputs for uploads. getFileNameFromUri asks the content
 * resolver for a URI's display name. convertStringToMetadata turns a flat JSON string into
 * Firebase Storage custom metadata, with each top-level key becoming one custom entry.
 */
package com.ralvetix.Helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.google.firebase.storage.StorageMetadata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHelper {

    /**
     * Returns the display name reported by the content provider, or null when the query returns no
     * cursor or no row.
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        String filename = null;
         // Passing null for the projection returns all columns, which includes DISPLAY_NAME for
         // openable providers.
         Cursor cursor = context.getContentResolver().query(uri,  null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            // The cursor is closed on both the empty and the non-empty path, and the name string
            // was already copied out.
            cursor.close();
        }
        return filename;
    }

    public static StorageMetadata convertStringToMetadata(String meta) {
          JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(meta);
        }catch ( Exception ex ){
            ex.printStackTrace();
        }
         StorageMetadata.Builder metaBuilder = new StorageMetadata.Builder();
        try {
            if ( jsonObject != null ) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    // getString converts non-string values to text, so {"size": 12} is stored as
                    // the custom value "12".
                    metaBuilder.setCustomMetadata(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metaBuilder.build();

    }
}
