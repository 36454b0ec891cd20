// Stands in for the device's media store (a device part that Robolectric doesn't have): a content
// provider for authority "media" over an in-memory SQLite table of indexed files. It answers
// queries as the device does: the selection goes inside one pair of parentheses, LIMIT and OFFSET
// may end the sort order, and the images, video and audio collections keep to their media type.
// The host registers it (under Robolectric: Robolectric.setupContentProvider(MediaStoreProvider.class,
// "media")) and indexes files with index(context, file); like the device's media scanner, it also
// indexes the file named by an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast.
package mediastore;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps indexed files as rows of one table. index builds a file's values and sends them through
 * the resolver to insert, which updates the row of a path already present instead of adding one.
 * query narrows rows by the uri's collection and item id.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table lives only in memory, so its rows are gone whenever the provider is created
        // anew, unlike the device's store, which keeps its index on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER,"
                + " date_modified INTEGER, date_added INTEGER, datetaken INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, media_type INTEGER, duration INTEGER, album TEXT, artist TEXT,"
                + " title TEXT, orientation INTEGER)");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                File file = new File(intent.getData().getPath());
                if (file.isFile()) {
                    index(context, file);
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return true;
    }

    /**
     * Indexes a file on disk as the device's scanner does (a file indexed again keeps its id and
     * date_added) and returns its content uri.
     */
    public static Uri index(Context context, File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        File parent = file.getAbsoluteFile().getParentFile();
        String mimeType = URLConnection.guessContentTypeFromName(name);
        int mediaType = mediaType(mimeType);
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", mimeType);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        values.put("media_type", mediaType);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            // This is always the file's modification time, while the device's scanner takes the
            // date from EXIF when an image has one.
            values.put("datetaken", file.lastModified());
        }
        // Video files get no width, height or duration here, though the device's scanner fills
        // these in.
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                values.put("width", options.outWidth);
                values.put("height", options.outHeight);
            }
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                values.put("orientation", orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            } catch (Exception ignored) {
                // no readable EXIF: no orientation
            }
        } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            try {
                AudioFile audio = AudioFileIO.read(file);
                // jaudiotagger gives whole seconds, so durations are multiples of 1000 ms, where
                // the device stores the exact milliseconds.
                values.put("duration", audio.getAudioHeader().getTrackLength() * 1000L);
                Tag tag = audio.getTag();
                if (tag != null) {
                    values.put("album", tag.getFirst(FieldKey.ALBUM));
                    values.put("artist", tag.getFirst(FieldKey.ARTIST));
                    if (!tag.getFirst(FieldKey.TITLE).isEmpty()) {
                        values.put("title", tag.getFirst(FieldKey.TITLE));
                    }
                }
            } catch (Exception ignored) {
                // unreadable audio: the file's own values only
            }
        }
        return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private static int mediaType(String mimeType) {
        if (mimeType == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        } else if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String sql = "SELECT " + (projection == null ? "*" : String.join(", ", projection)) + " FROM " + TABLE;
        String where = where(uri, selection);
        if (where != null) {
            sql += " WHERE " + where;
        }
        if (sortOrder != null) {
            sql += " ORDER BY " + sortOrder;
        }
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Joins the collection's media type, the row id of an item uri and the caller's selection.
     * Uris: content://media/VOLUME/file[/ID] and content://media/VOLUME/(images|video|audio)/media[/ID].
     */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        String collection = segments.size() > 1 ? segments.get(1) : "";
        int idIndex = 3;
        List<String> parts = new ArrayList<>();
        if (collection.equals("file")) {
            idIndex = 2;
        } else if (segments.size() > 2 && segments.get(2).equals("media") && collection.equals("images")) {
            parts.add("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        } else if (segments.size() > 2 && segments.get(2).equals("media") && collection.equals("video")) {
            parts.add("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        } else if (segments.size() > 2 && segments.get(2).equals("media") && collection.equals("audio")) {
            parts.add("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        } else {
            // Other uris that the device serves, such as audio albums or artists, fail here.
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        if (segments.size() > idIndex) {
            parts.add("_id=" + Long.parseLong(segments.get(idIndex)));
        }
        if (selection != null && !selection.isEmpty()) {
            parts.add("(" + selection + ")");
        }
        return parts.isEmpty() ? null : String.join(" AND ", parts);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            // Only item uris get a type. A collection uri gives null here, where the device
            // returns its directory type.
            return uri.getLastPathSegment().matches("\\d+") && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Adds the file's row, or updates the row of its path, and returns the row's content uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        try (Cursor cursor = db.rawQuery("SELECT _id FROM " + TABLE + " WHERE _data = ?",
                new String[]{values.getAsString("_data")})) {
            id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
        if (id >= 0) {
            ContentValues changed = new ContentValues(values);
            changed.remove("date_added");
            db.update(TABLE, changed, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            id = db.insert(TABLE, null, values);
        }
        Integer mediaType = values.getAsInteger("media_type");
        Uri collection = MediaStore.Files.getContentUri("external");
        if (mediaType != null && mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType != null && mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType != null && mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return ContentUris.withAppendedId(collection, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows can't be removed or changed through the resolver, unlike the device's store.
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }
}
