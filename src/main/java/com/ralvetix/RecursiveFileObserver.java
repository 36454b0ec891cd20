/*
 * Watches a directory tree for changes to image and video files and to directories, and reports
 * each change to JavaScript as an "onFileChange" device event. startWatching walks the tree in a
 * background task and gives every non-hidden directory its own inner observer. Each inner observer
 * passes events with the full path to the outer onEvent. That method filters them, starts watching
 * newly created directories, and builds the payload with prepareData, which reads the file's media
 * store row and fills gaps from the file itself. The observer list is shared by the scan, the
 * event threads and stopWatching, and is only touched under the instance lock.
 */
package com.ralvetix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralvetix.Helpers.Utils;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RecursiveFileObserver extends FileObserver {
    private static final String TAG = "RecursiveFileObserver";
    /**
     * Null while not watching; otherwise the list of per-directory observers. Each startWatching
     * makes a new list instance, so a finished scan can tell whether it is still current.
     */
    private List<SingleFileObserver> mObservers;
    private String mPath;
    /**
     * Mask given to every per-directory observer. The two-argument constructor passes ALL_EVENTS,
     * but onEvent reports only five event kinds.
     */
    private int mMask;
    private ReactContext context;

    public RecursiveFileObserver(ReactContext context, String path) {
        this(context,path, ALL_EVENTS);
    }

    public RecursiveFileObserver(ReactContext context, String path, int mask) {
        super(path, mask);
        this.context = context;
        mPath = path;
        mMask = mask;
    }

    @Override
    public synchronized void startWatching() {
        // A second call while watching, or while a scan is still running, does nothing because the
        // list is already non-null.
        if (mObservers != null) return;

        mObservers = new ArrayList<SingleFileObserver>();
        final List<SingleFileObserver> observers = mObservers;
        Stack<String> stack = new Stack<String>();
        stack.push(mPath);
        // The directory tree is walked off the main thread. The observers are only started in
        // onPostExecute, so no events are reported until the whole scan has finished. This class
        // never calls super.startWatching, so every event comes through a SingleFileObserver.
        // The scan fills its own list; a stopWatching meanwhile leaves it unstarted.
        new AsyncTask<Void, Void, List<SingleFileObserver>>() {

            @Override
            protected List<SingleFileObserver> doInBackground(Void... voids) {
                // Walks depth first: each popped directory gets an observer, then its non-hidden
                // subdirectories are pushed. A hidden directory is skipped together with
                // everything below it.
                List<SingleFileObserver> scanned = new ArrayList<SingleFileObserver>();
                while (!stack.empty()) {
                    String parent = stack.pop();
                    scanned.add(new SingleFileObserver(parent, mMask));
                    File path = new File(parent);
                    File[] files = path.listFiles();
                    // listFiles gives null when the path is not a directory that can be listed.
                    // That directory keeps its observer, but its children are not visited.
                    if (files == null) continue;
                    for (File f : files) {
                        if (f.isDirectory() && !f.getName().equals(".")
                                && !f.getName().equals("..")&&!f.isHidden()) {
                            stack.push(f.getPath());
                        }
                    }
                }
                return scanned;
            }

            @Override
            protected void onPostExecute(List<SingleFileObserver> singleFileObservers) {
                super.onPostExecute(singleFileObservers);
                synchronized (RecursiveFileObserver.this) {
                    // stopWatching sets the field to null, and a later startWatching replaces it
                    // with a new list. In either case this result is dropped and none of its
                    // observers are started.
                    if (mObservers != observers) return;
                    for(SingleFileObserver o:singleFileObservers) {
                        mObservers.add(o);
                        o.startWatching();
                    }
                }
            }
        }.execute();

    }

    /**
     * Used for a directory created while watching. It watches only that directory, so
     * subdirectories already inside it at that moment get no observer. Does nothing once
     * stopWatching has run.
     */
    private synchronized void addObserver(String path) {
        if (mObservers == null) return;
        SingleFileObserver o = new SingleFileObserver(path, mMask);
        mObservers.add(o);
        o.startWatching();
    }

    @Override
    public synchronized void stopWatching() {
        if (mObservers == null) return;

        for (SingleFileObserver o : mObservers) {
            o.stopWatching();
        }
        mObservers.clear();
        // Setting null also marks any scan still in progress as stale; see onPostExecute.
        mObservers = null;
    }

    /**
     * Substring test, so any MIME type holding "image/" or "video/" counts. Null, which
     * getMimeType returns for an unknown extension or on error, counts as neither.
     */
    private boolean isImageOrVideo(String mimeType) {
        if(mimeType==null) {
            return false;
        }
        return mimeType.contains("image/")||mimeType.contains("video/");
    }

    /**
     * Watches one directory. FileObserver gives names relative to that directory, so onEvent joins
     * them to mPath before calling the outer onEvent; for example, "b.jpg" under "/sdcard/DCIM"
     * becomes "/sdcard/DCIM/b.jpg".
     */
    private class SingleFileObserver extends FileObserver {
        private String mPath;

        public SingleFileObserver(String path, int mask) {
            super(path, mask);
            mPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            String newPath = mPath + "/" + path;
            RecursiveFileObserver.this.onEvent(event, newPath);
        }


    }

    @Override
    public void onEvent(int event, String path) {
        if(path==null) {
            return;
        }
        // Masking keeps only bits inside ALL_EVENTS so the exact-value switch in getEventType can
        // match. Any other kind, such as an open or a close, yields null and is ignored.
        String eventType = getEventType(event & FileObserver.ALL_EVENTS);
        if(eventType==null) {
            return;
        }
        // The MIME type is guessed from the extension only. A deleted or moved-away file no longer
        // exists, so isFile is false and it passes this filter whatever its type; directories pass
        // too.
        String mimeType = getMimeType(path);
        File file = new File(path);
        if(file.isHidden()||(file.isFile()&&!isImageOrVideo(mimeType))) {
            return;
        }

        WritableMap result = Arguments.createMap();

        // Deletions and moves away carry no "bucket" key. Otherwise a regular file gets
        // bucket=false and a directory that is modified or moved in gets bucket=true. A path that
        // is neither a file nor a directory gets no key.
        if (!(eventType.equals("deleted") || eventType.equals("movedFrom"))) {
            if(!file.isDirectory()) {
                if(file.isFile()) {
                    result.putBoolean("bucket",false);
                }
            }else {
                if(eventType.equals("created")) {
                    // A new directory is not reported. It is only added to the watched set, so
                    // events inside it arrive later.
                    addObserver(path);
                    return;
                }else if(eventType.equals("modified")||eventType.equals("movedTo")) {
                    result.putBoolean("bucket",true);
                }
            }
        }
        result.putString("event",eventType);
        WritableMap map = Arguments.createMap();
        // Details are nested under "data" and keyed by the file URI. For a path that no longer
        // exists, such as a deletion, prepareData returns an empty map.
        map.putMap("file://"+path,prepareData(this.context,path));
        result.putMap("data",map);
        fireEvent( result);
    }


    private void fireEvent(WritableMap result) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onFileChange", result);
    }

    /**
     * Builds the description of one media file from its external media store row, with fallbacks
     * read from the file. It returns an empty map for a null or empty path, a failed query, no
     * matching row, or a path that is not an existing regular file. It also does so when the row
     * still lacks a name, a positive size or a MIME type after the fallbacks. On success the map
     * holds "node", an "_id" from Utils.generateUUID and "type", plus "resource_lastModified" for
     * images and videos.
     */
    public static WritableMap prepareData(Context context, String path) {
        WritableMap map =  Arguments.createMap();
        WritableMap data =  Arguments.createMap();
        WritableMap image =  Arguments.createMap();
        if(path==null||path.length()==0) {
            return map;
        }
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor =  null;
        try {
            Uri queryUri = MediaStore.Files.getContentUri("external");
            // Matches the row whose stored path equals the given path exactly. A query failure is
            // only printed and leaves the cursor null.
            String where = MediaStore.Files.FileColumns.DATA + "= ?";
            String[] selectionArgs = { path };
            cursor =  contentResolver.query(queryUri,null,where,selectionArgs,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        File file = new File(path);
        if(cursor!=null&&cursor.moveToFirst()&&file.exists()&&file.isFile()){
            try {
                int displayNameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                // Size and MIME type use getColumnIndexOrThrow, so a missing column throws out of
                // this method; the finally block still closes the cursor.
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
                int heightColumn =  cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT);
                int widthColumn =  cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH);
                int dateModifiedColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int dateTakenColumn =  cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int albumColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.ALBUM);
                int genreColumn = cursor.getColumnIndex(MediaStore.Audio.GenresColumns.NAME);
                int artistColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.ARTIST);
                int titleColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                int durationColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);

                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);

                String displayName = displayNameColumn<0?null:cursor.getString(displayNameColumn);
                long size = sizeColumn<0?0:cursor.getLong(sizeColumn);
                String type = mimeTypeColumn<0?null:cursor.getString(mimeTypeColumn);
                if(displayName==null) {
                    try {
                        displayName = file.getName();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A stored size of zero or less falls back to the file length; for example, a
                // stored 0 for a 2048-byte file gives 2048.
                if(size<=0) {
                    size = file.length();
                }
                if(displayName==null||size<=0||type==null) {
                    return map;
                }
                int height = heightColumn<0?0:cursor.getInt(heightColumn);
                int width = widthColumn<0?0:cursor.getInt(widthColumn);
                long timeStamp = dateModifiedColumn<0?0:cursor.getLong(dateModifiedColumn);
                long dateTaken = dateTakenColumn<0?0:cursor.getLong(dateTakenColumn);
                // the modification date is kept apart; the timestamp prefers the date taken
                long lastModified = timeStamp;
                // The timestamp prefers the date taken, in milliseconds. It falls back to the
                // modification date, in seconds, only when the date taken is missing or not positive.
                timeStamp = dateTaken<=0?timeStamp*1000:dateTaken;
                // Missing bucket and text columns become empty strings. A present column with no
                // value gives null, and only that null case is filled from the audio metadata
                // below.
                String bucketId = bucketIdColumn<0?"":cursor.getString(bucketIdColumn);
                String bucketDisplayName = bucketNameColumn<0?"":cursor.getString(bucketNameColumn);
                int orientation = Utils.getCameraPhotoOrientation(path);
                String album = albumColumn<0?"":cursor.getString(albumColumn);
                String genre = genreColumn<0?"":cursor.getString(genreColumn);
                String artist = artistColumn<0?"":cursor.getString(artistColumn);
                String title = titleColumn<0?"":cursor.getString(titleColumn);
                double playableDuration = durationColumn<0?0:cursor.getDouble(durationColumn);
                // The branches test prefixes of the store's MIME type. For a video, width and
                // height are read from the file only when the store lacks a positive pair. A
                // rotation tag, when present, replaces the orientation from Utils.
                if(type.startsWith("video")){
                    try {
                        AssetFileDescriptor af = contentResolver.openAssetFileDescriptor(Uri.parse("file://" + path), "r");
                        FileDescriptor fd = af.getFileDescriptor();
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                        try {
                            retriever.setDataSource(fd);
                            if(width<=0||height<=0) {
                                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            }
                            // The retriever reports milliseconds, which are cut to whole seconds;
                            // for example, 61500 gives 61. The value goes into the image map.
                            int videoDuration =  Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;

                            image.putInt("playableDuration",videoDuration);

                            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            if(rotation!=null) {
                                orientation = Integer.parseInt(rotation);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            // Release and close run whether reading worked or not. An exception
                            // from close is caught by the outer catch.
                            retriever.release();

                            if(af!=null) {
                                af.close();
                            }
                        }

                    }catch (Exception e){
                        // the video could not be opened; the values from the media store are kept
                    }
                }else if(type.startsWith("image")){
                    if(width<=0||height<=0){
                        AssetFileDescriptor af = null;
                        try {
                            af =  contentResolver.openAssetFileDescriptor(Uri.parse("file://"+path), "r");
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decoding only the bounds fills outWidth and outHeight without
                            // loading the pixels.
                            options.inJustDecodeBounds = true;
                            FileDescriptor fd = af.getFileDescriptor();
                            BitmapFactory.decodeFileDescriptor(fd, null, options);
                            width = options.outWidth;
                            height = options.outHeight;
                        }catch (Exception e){
                            e.printStackTrace();

                        }finally {
                            if(af!=null)
                                try {
                                    af.close();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                    }
                }else if(type.startsWith("audio")) {
                    try {
                        AssetFileDescriptor af = contentResolver.openAssetFileDescriptor(Uri.parse("file://" + path), "r");
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try{
                           mmr.setDataSource(af.getFileDescriptor());
                           // Each value is taken from the file only when the store gave none. The
                           // duration is parsed as a whole number of milliseconds.
                           if(album==null) {
                               album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                           }
                           if(artist==null) {
                               artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                           }
                           if(genre==null) {
                               genre = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
                           }
                           if(playableDuration<=0) {
                               playableDuration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                           }
                           if(title==null) {
                               title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

                           }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            if(af!=null) {
                                af.close();
                            }
                            mmr.release();
                        }

                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                int orientedWidth = width;
                int orientedHeight = height;
                // A quarter turn swaps the sides: 4000 by 3000 with orientation 90 gives
                // orientedWidth 3000 and orientedHeight 4000. Other orientations keep the sides.
                if(orientation==90||orientation==270) {
                    orientedHeight = width;
                    orientedWidth = height;
                }
                // Milliseconds become fractional seconds. A date taken of 2500 gives 2.5, and a
                // modification date of 1500 seconds, scaled to 1500000 above, gives 1500.0.
                data.putDouble("timestamp",timeStamp/1000.00);
                data.putString("type",type);
                data.putString("group_name", bucketDisplayName);
                data.putString("groupId", bucketId);
                // Images and videos nest their details under "image" and put the modification
                // date, in milliseconds, at the top level. Every other type puts flat fields in
                // the node and keeps the modification date in seconds.
                if(type.contains("image/")||type.contains("video/")){
                    image.putString("fileName",displayName);
                    image.putDouble("height",height);
                    image.putDouble("width",width);
                    image.putString("name",displayName);
                    image.putDouble("size",size);
                    image.putString("uri","file://"+path);
                    image.putInt("orientation",orientation);
                    image.putDouble("orientedHeight",orientedHeight);
                    image.putDouble("orientedWidth",orientedWidth);
                    data.putMap("image",image);
                    map.putDouble("resource_lastModified",lastModified*1000);
                }else{
                    // Audio stores the modification date under "lastModified"; any other type uses
                    // "mTime".
                    String lastKey = "mTime";
                    if(type.contains("audio/")){
                        lastKey = "lastModified";
                    }
                    data.putString("name",displayName);
                    data.putString("path","file://"+path);
                    data.putString("album",album);
                    data.putString("author",artist);
                    data.putDouble("duration",playableDuration);
                    data.putString("genre",genre);
                    data.putString("title",title);
                    data.putDouble("size",size);
                    data.putDouble(lastKey,lastModified);
                }

                map.putMap("node",data);
                map.putString("_id", Utils.generateUUID());
                map.putString("type",type);
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
            return map;
        }else{
            // No usable row or file: the cursor is closed here and the empty map is returned.
            if(cursor!=null){
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Takes the text after the last dot of the last path segment, so "/a/b.c/photo.jpg" gives
     * "jpg". A name without a dot gives a null extension, and any exception is printed and yields
     * null.
     */
    private static String getMimeType(final String path) {
        try {
            int lastIndex = path.lastIndexOf('/');
            String fileName = lastIndex >= 0 ? path.substring(lastIndex + 1) : path;
            lastIndex = fileName != null ? fileName.lastIndexOf('.') : -1;
            String ext = lastIndex >= 0 ? fileName.substring(lastIndex + 1) : null;
            return  MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Maps the five reported event kinds to the strings used in the JavaScript payload; every
     * other value stays null.
     */
    private String getEventType(int event) {
        String eventType = null;
        switch (event) {
            case MODIFY:
                eventType = "modified";
                break;
            case CREATE:
                eventType = "created";
                break;
            case MOVED_FROM:
                eventType = "movedFrom";
                break;
            case MOVED_TO:
                eventType = "movedTo";
                break;
            case DELETE:
                eventType = "deleted";
                break;
        }

        return eventType;
    }
}
