/*
 * Static Android helpers for a media backup app: device and network state, MediaStore gallery
 * scanning, thumbnails for downloaded files, file checksums, JSON request wrappers and endpoint
 * URLs built from SharedPreference values. Gallery import runs getImages through
 * getCursorForBucketData into getAllFileUploads, which turns MediaStore rows into queued
 * FileUploads. The folder picker runs getGalleryFoldersData through getAllBucketIdsCursor.
 * Thumbnails flow from getThumbnailInBackground through FirebaseUploader.fetchEncryptionKeyAndIV
 * to getThumbnail and then downloadBitmap, which can decrypt with AES-CTR. The class keeps no
 * mutable state, but several methods do blocking database, file or network work.
 */
package com.ralvetix.Helpers;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvetix.R;
import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.FileDownloads;
import com.ralvetix.database.FileUploads;
import com.ralvetix.database.FirebaseUploader;
import com.ralvetix.models.BucketData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Builds the expected name as the app package plus "." plus the fully qualified class name,
     * and builds each running service's name the same way from its component. For package p and
     * class p.S both sides become "p.p.S", so a match needs the service to run under this app's
     * package. Integer.MAX_VALUE asks for every running service the system will report.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        String serviceName = context.getPackageName() + "." + serviceClass.getName();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // On Android O and later getRunningServices reports only the caller's own services, which
        // is all this comparison needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String runningServiceName = service.service.getPackageName() + "." + service.service.getClassName();
            if (runningServiceName.equals(serviceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param targetURL String
     * @param key String
     * @param iv String
     * @return Bitmap
     */
    private static Bitmap downloadBitmap(String targetURL, String key, String iv) {
        // Passing 0 for both target sizes makes the full method skip subsampling and decode at
        // full resolution.
        return downloadBitmap(targetURL, key, iv, 0, 0);
    }

    /**
     * @param context Context instance from where it is called.
     * @return [boolean] True if powermode on otherwise false.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPowerSavingModeOn(Context context){
        // PowerManager.isPowerSaveMode needs API 21, hence the RequiresApi annotation;
        // verifyAndCreatePowerSaverNotification checks the SDK level before calling.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isPowerSaveMode();
    }

    /**
     * This method fetches the bitmap by downloading file using url. Also bitmap will be decrypted if
     * and only if key and iv are not null or empty.
     * @param targetURL String
     * @param key String
     * @param iv String
     * @param targetW int
     * @param targetH int
     * @return bitmap
     */
    private static Bitmap downloadBitmap(String targetURL, String key, String iv, int targetW, int targetH) {
        // The work runs on a new single-thread executor, but futureTask.get() blocks the caller
        // until it finishes, so this call is synchronous for its caller. Any failure ends in a
        // null return.
        Bitmap bitmap = null;
        // IOException is caught inside the task. Any other exception, such as an invalid AES key
        // length during cipher.init, leaves the callable, surfaces as ExecutionException from
        // get() and also yields null.
        FutureTask<Bitmap> futureTask = new FutureTask<>(() -> {
            Bitmap bmp = null;
            InputStream input = null;
            try {
                //Get the Url
                URL url = new URL(targetURL);
                URLConnection connection = url.openConnection();
                connection.connect();
                input = connection.getInputStream();
                // Decryption happens only when both key and iv are non-empty. Otherwise the stream
                // is decoded as plain image data, which is how getThumbnail(context, item) with
                // null key and iv fetches public thumbnails.
                if (key != null && iv != null && key.length() > 0 && iv.length() > 0) {
                    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    // Key and IV bytes come from String.getBytes with the platform default
                    // charset, so the strings must encode to a valid AES key length (16, 24 or 32
                    // bytes) and a 16-byte IV. CTR mode with NoPadding decrypts as a stream, so
                    // the CipherInputStream can be handed straight to the decoder.
                    byte[] kb = key.getBytes();
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(kb, "AES"),
                            new IvParameterSpec(iv.getBytes()));
                    input = new CipherInputStream(input, cipher);
                }
                // Subsampling applies only when both targets are non-zero. A zero in either one
                // decodes at full size.
                if (targetH != 0 && targetW != 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // Uses integer division by 38, so Math.ceil sees a whole number. For targetW
                    // 76 and targetH 114 this gives min(2, 3) = 2, a half-size decode. Targets
                    // below 38 give 0, which BitmapFactory treats as 1.
                    options.inSampleSize = (int) Math.ceil(Math.min((targetW / 38), (targetH / 38)));
                    bmp = BitmapFactory.decodeStream(input, null, options);
                } else {
                    bmp = BitmapFactory.decodeStream(input);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (input != null)
                    input.close();
            }
            return bmp;
        });
        // A fresh executor is created per call and shut down in the finally below, so no thread
        // outlives the download.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(futureTask);

        // Get the bitmap
        try {
            // get() waits with no timeout. A stalled connection blocks the caller until the
            // URLConnection gives up.
            bitmap = futureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            executorService.shutdown();
        }
        return bitmap;
    }

    /**
     * Resolves a drawable name, such as a theme icon value, to a resource id through React
     * Native's ResourceDrawableIdHelper and decodes it. Returns null when the name does not lead
     * to a decodable drawable, and getThumbnail then falls back to bundled drawables.
     */
    public static Bitmap getBitmapFromUri(Context context, String uri) {

        Bitmap bitmap = null;
        try {
            int iconId = ResourceDrawableIdHelper.getInstance().getResourceDrawableId(context, uri);
            bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * It will fetch thumbnail if thumbnail file exist else download and return the thumbnail after decryption.
     * @param context Context instance from where it is called.
     * @param item FileDownloads represents data stored in file download table.
     * @return Bitmap of the thumbnail of the file
     */
    public static Bitmap getThumbnail(Context context, FileDownloads item) {
        return getThumbnail(context, item, null, null);
    }
    /**
     * It will fetch thumbnail if thumbnail file exist else download and return the thumbnail after decryption.
     * @param context Context instance from where it is called.
     * @param item FileDownloads represents data stored in file download table.
     * @param key String
     * @param iv String
     * @return Bitmap of the thumbnail of the file
     */
    public static Bitmap getThumbnail(Context context, FileDownloads item, String key, String iv) {
        // Documents and audio never hit the network and get a theme icon or a bundled drawable.
        // Other types try a cached thumbnail file first and download only when it is missing or
        // unreadable. The download path blocks on network I/O, so this method must not run on the
        // main thread.
        String fileType = item.getFileType();
        Bitmap bitmap = null;
        // A theme icon is tried only when Theme supplies one. A null from getBitmapFromUri falls
        // through to the bundled drawable, so doc and audio items always get an icon bitmap when
        // the drawable decodes.
        if (fileType != null && fileType.equals("doc")) {
            if (Utils.isNotNull(Theme.getInstance().getDocIcon())){
                bitmap = getBitmapFromUri(context,Theme.getInstance().getDocIcon());
            }

            if(bitmap == null){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_doc);
            }
            return bitmap;

        } else if (fileType != null && fileType.equals("audio")) {
            if (Utils.isNotNull(Theme.getInstance().getMusicIcon())){
                bitmap = getBitmapFromUri(context,Theme.getInstance().getMusicIcon());

            }
            if (bitmap == null){

                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_music);
            }
            return bitmap;
        }

        // The cache name combines the resource's last-modified value, cast to long to drop any
        // fraction, with the thumbnail name. For example 1700.0 and "a.jpg" give
        // "thumbnail_1700_a.jpg". A changed last-modified value therefore misses the old cache
        // entry and triggers a fresh download.
        String fileThumbnailPath = "thumbnail_" + (long) item.getResource_lastModified() + "_" + item.getThumbnail_name();
        File thumbnailFile = new File(context.getCacheDir() + File.separator + fileThumbnailPath);
        // Only the existence of the cache file is checked. A read failure is logged and falls
        // through to the download below.
        if (thumbnailFile.exists()) {
            // Get the dimensions of the View
            int targetW = 38;
            int targetH = 38;

            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse("file://" + thumbnailFile.getPath()));
                // extractThumbnail center-crops and scales to exactly 38x38, matching the size
                // used for downloaded thumbnails.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, targetW, targetH);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cached thumbnail missing or unreadable, download it instead
        String targetURL = item.getThumbnail_url();
        // The three-argument overload decodes at full size. The cached path above scales to 38x38
        // instead.
        bitmap = downloadBitmap(targetURL, key, iv);
        return bitmap;
    }

    /**
     * Runs getThumbnail on an AsyncTask worker and delivers the bitmap through the callback rather
     * than through onPostExecute. The callback is therefore invoked from doInBackground, or from
     * whatever thread fetchEncryptionKeyAndIV calls back on, and not on the main thread.
     */
    public static void getThumbnailInBackground(Context context, FileDownloads item, OnBitmapGenerationComplete onBitmapGenerationComplete) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... voids) {

                String url = item.getThumbnail_url();

                // Only encrypted items whose thumbnail URL lacks the encoded "/PUBLIC_IMAGES%2F"
                // segment need the owner's key and IV. Items in that public path, and unencrypted
                // items, are fetched without decryption.
                if (item.isEncrypted() && url != null && !url.contains("/PUBLIC_IMAGES%2F")) {
                    FirebaseUploader.fetchEncryptionKeyAndIV(context, item.get_createdBy_firebaseUid(), item.getCollection___id(), ((error, key, iv) -> {
                        // A key fetch error reports null to the caller instead of trying an
                        // undecryptable download.
                        if (error != null) {
                            onBitmapGenerationComplete.onBitmapGenerationComplete(null);
                            return;
                        }

                        Bitmap bitmap = getThumbnail(context, item, key, iv);
                        onBitmapGenerationComplete.onBitmapGenerationComplete(bitmap);
                    }));
                } else {
                    Bitmap bitmap = getThumbnail(context, item);
                    onBitmapGenerationComplete.onBitmapGenerationComplete(bitmap);
                }
                // The bitmap is always delivered through the callback above, so the task result is
                // null and onPostExecute receives null.
                return null;
            }

            // Adds nothing beyond the superclass; the callback inside doInBackground is the only
            // delivery path.
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
            }
        }.execute();

    }

    /**
     * @param photoPath String path of the photo file
     * @return int orientation of the photo file
     */
    public static int getCameraPhotoOrientation(String photoPath) {
        int rotate = 0;
        try {
            photoPath = photoPath.replace("file://", "");
            File imageFile = new File(photoPath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Mirrored orientations,
            // ORIENTATION_NORMAL, missing EXIF data and any exception all return 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * It returns a unique id of the device.
     * @param context Context instance from where it is called.
     * @return String string representing the device id
     */
    public static String getDeviceUniqueId(Context context) {
        // Returns Settings.Secure.ANDROID_ID, which is fixed per device, app signing key and user
        // on Android O and later, and can change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * It generates a unique uuid.
     * @return String random uuid
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * It generates the checksum of the file using MD5 algorithm.
     * @param path String path of the file
     * @return String checksum of the file
     */
    public static String generateFileChecksum(String path) {
        try {
            path = path.replace("file://", "");
            File file = new File(path);

            // Streams the file through MD5 so large files are never held in memory. Any exception,
            // including a missing file, returns null instead of throwing.
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(file);
            is = new BufferedInputStream(is, 16000);
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 16000
            // bytes updates the digest with only the bytes actually read.
            byte[] buffer = new byte[16000];
            int len;
            try {
                while ((len = is.read(buffer)) >= 0) {
                    md5Digest.update(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            // The 16-byte digest is Base64 encoded with DEFAULT flags, which add a trailing line
            // break. Any comparison against this value must use the same encoding.
            return Base64.encodeToString(md5Digest.digest(), Base64.DEFAULT);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param context Context instance from where it is called.
     * @return boolean if READ_EXTERNAL_STORAGE is granted or not
     */
    public static boolean isStoragePermissionGranted(Context context) {
        // Checks only READ_EXTERNAL_STORAGE; it never requests the permission.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * @param context Context instance from where it is called.
     * @return boolean if network is connected or not
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is reported as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }

        return activeNetwork.isConnected();
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // May return null when no network is active, so callers must check before use.
        return cm.getActiveNetworkInfo();
    }


    /**
     * Get battery percentage of your phone
     * @param context Context instance from where it is called.
     * @return int battery percentage of the phone
     */
    public static int getBatteryPercentage(Context context) {

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last battery intent without leaving a receiver registered.
        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // The percentage is level divided by scale. Level 150 with scale 200 gives 0.75 and
        // returns 75. With no battery intent both values are -1, so the ratio is 1 and the method
        // returns 100.
        float batteryPct = level / (float) scale;

        return (int) (batteryPct * 100.0F);
    }

    /**
     * @param path String
     * @return String audio codec
     * @throws Exception if audio codec not extracted
     */
    public static String getAudioCodec(String path) throws Exception {
        // Uses FFmpegMediaMetadataRetriever instead of the platform retriever to read the
        // "audio_codec" key. Failures propagate to the caller, and release runs in every case.
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata("audio_codec");
        } finally {
            retriever.release();
        }
    }

    public static boolean isBatteryCharging(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // Only BATTERY_STATUS_CHARGING counts. A full battery on the charger reports a different
        // status and returns false, as does a missing battery intent.
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public static ArrayList<String> getSyncedFolderUris(Context context) {
        // The stored folders value is a JSON object keyed by folder identifier, each holding an
        // object with a boolean "sync". Keys whose "sync" is true are returned. Missing settings,
        // disabled uploads or a null folders value all give an empty list.
        ArrayList<String> syncedFolders = new ArrayList<>();
        com.ralvetix.database.Settings allSetting = AppDatabase.getAppDatabase(context).getSettingDAO().getAllSetting();
        if (allSetting != null && allSetting.isUploadEnabled()) {
            String selectedFolders = allSetting.getFolders();
            if (selectedFolders == null) return syncedFolders;
            try {
                JSONObject selectedFoldersJSON = new JSONObject(selectedFolders);
                Iterator<String> itr = selectedFoldersJSON.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    // Each entry is parsed on its own, so a malformed folder is skipped while the
                    // rest are still read.
                    try {
                        JSONObject folder = selectedFoldersJSON.getJSONObject(key);
                        if (folder != null && folder.has("sync") && folder.getBoolean("sync")) {
                            syncedFolders.add(key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                // A malformed top-level JSON string is logged and the list gathered so far, empty
                // in that case, is returned.
                Logger.getLogger(context, TAG).log("getSyncedFolderUris::" + e);
                e.printStackTrace();
            }
        }
        return syncedFolders;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqHeight, int reqWidth) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Both divisions are integer divisions done before Math.ceil. For a 4000x3000 image with
        // reqHeight 1000 and reqWidth 1000 this gives min(4, 3) = 3. A zero requested size throws
        // ArithmeticException. Note that height comes before width in the parameter list.
        return (int) Math.ceil(Math.min(height / reqHeight, width / reqWidth));
    }


    public static List<FileUploads> getImages(Context context, String bucketId, long lastSyncDate, int limit, int offset) {
        // Reads one page of a bucket's images and videos added on or after lastSyncDate. limit and
        // offset page the query, and 0 disables either. Any failure is logged and yields an empty
        // list.
        Cursor cursor = null;
        ContentResolver contentResolver;
        try{
            contentResolver = context.getContentResolver();
            cursor = getCursorForBucketData(contentResolver, lastSyncDate, bucketId, limit, offset);
            return getAllFileUploads(cursor, contentResolver);
        } catch (Exception e){
            Logger.getLogger(context, TAG).log("getImages::" + e);
            e.printStackTrace();
        } finally {

            // The finally closes the cursor after getAllFileUploads has read it, including when
            // the try block returns early.
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Gets the bucket id of a folder from the media store entry of the first visible file in it.
     * @param context Context instance from where it is called.
     * @param folderPath path of the folder
     * @return Bucket id of the folder.
     */
    public static String getBucketId(Context context, String folderPath) {
        try {
            // Picks the first non-hidden regular file in listFiles order, which the platform does
            // not define, and looks up its MediaStore row by exact path. The folder has a bucket
            // id only if that file is indexed. Empty folders, unindexed files and any exception
            // all return null.
            File folder = new File(folderPath);
            if (folder.exists() && folder.isDirectory()) {
                File firstFile = null;
                // listFiles returns null when the directory cannot be read. The resulting
                // exception is caught below and the method returns null.
                for (File file : folder.listFiles()) {
                    if (file != null && file.isFile() && !file.isHidden()) {
                        firstFile = file;
                        break;
                    }
                }
                if (firstFile != null) {
                    String filePath = firstFile.getAbsolutePath();
                    String[] projection = {"bucket_id"};
                    ContentResolver resolver = context.getContentResolver();
                    // The match is on the absolute path stored in the _data column, so a path that
                    // differs in form from MediaStore's stored one finds no row.
                    Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"),projection,"_data=? ",new String[]{filePath},null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int column = cursor.getColumnIndex("bucket_id");
                        String bucketId = cursor.getString(column);
                        cursor.close();
                        return bucketId;
                    }
                    if (cursor != null)
                        cursor.close();
                }
            }
        } catch (Exception e){
            Logger.getLogger(context, TAG).log("getBucketId::" + e);
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isFileExist(String filePath) {
        // Null paths count as missing instead of throwing.
        if (filePath == null) return false;
        File file = new File(filePath);
        return file.exists();
    }

    private static List<FileUploads> getAllFileUploads(Cursor cursor, ContentResolver contentResolver) {
        List<FileUploads> items = new ArrayList<>();
        // Converts each MediaStore row into a FileUploads marked "queued" from source "gallery",
        // skipping rows that cannot produce a usable name, size and image or video MIME type. An
        // empty or null cursor gives an empty list. The caller owns the cursor and closes it.
        if (cursor == null || !cursor.moveToFirst()) return items;
        int displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        // The file path column is required and throws if absent. The other columns are looked up
        // leniently, and several optional ones fall back to "" or 0 when their index is -1.
        int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int heightIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
        int widthIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
        int dateModifiedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        int nameIndex = cursor.getColumnIndex("name");
        int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        int dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
        int bucketIdIndex  = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID);
        int mimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        do {
            String mimeType = cursor.getString(mimeTypeIndex);
            String path = cursor.getString(pathIndex);
            String name = cursor.getString(displayNameIndex);
            double size = cursor.getDouble(sizeIndex);
            // In a do-while loop, continue jumps to the moveToNext condition, so a skipped row
            // still advances the cursor.
            if (mimeType == null || path == null) continue;
            if (!(mimeType.contains("image") || mimeType.contains("video"))) continue;
            // MediaStore can leave display name or size empty for freshly indexed files. Both fall
            // back to the file on disk, and the row is dropped only if either is still missing.
            if (name == null) {
                File file = new File(path);
                if (file.exists()) {
                    name = file.getName();
                }
            }
            if (size == 0) {
                File file = new File(path);
                if (file.exists()) {
                    size = file.length();
                }
            }
            if (name == null || size == 0) continue;
            int height = cursor.getInt(heightIndex);
            int width = cursor.getInt(widthIndex);
            // DATE_MODIFIED is in seconds; it is multiplied by 1000 below when building the item.
            long dateModified = cursor.getLong(dateModifiedIndex);
            String albumNameString = albumIndex < 0 ? "" : cursor.getString(albumIndex);
            String nameString = nameIndex < 0 ? "" : cursor.getString(nameIndex);
            String artistString = artistIndex < 0 ? "" : cursor.getString(artistIndex);
            String titleString = titleIndex < 0 ? "" : cursor.getString(titleIndex);
            double duration = durationIndex < 0 ? 0 : cursor.getDouble(durationIndex);
            String description =  "";
            long dateAdded = dateAddedIndex < 0 ? 0:cursor.getLong(dateAddedIndex);
            String bucketId = bucketIdIndex < 0 ? "" : cursor.getString(bucketIdIndex);
            Uri uri = Uri.parse("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));

            // Marks files over 15 MB as Wi-Fi-only; for example a 20 MB video gives 1.
            int onlyonWifi = getOnlyonWifi(size);
            /*
            If video has height and width missing then extract using videometadataretriever
             */
            if (mimeType.contains("video")) {
                // MediaStore may not hold video dimensions. The platform retriever reads them from
                // the file only when either one is missing. Unparseable metadata keeps the old
                // values, and any other failure is silently ignored.
                try {
                    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(assetFileDescriptor.getFileDescriptor());
                        if (width <= 0 || height <= 0) {
                            try {
                                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    } finally {
                        retriever.release();
                        assetFileDescriptor.close();
                    }
                } catch (Exception ex) { }
            }
            /*
            If image has height and width missing then extract using BitmapFactory
             */
            if (width <= 0 || height <= 0) {
                try {
                    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This second pass covers images and any video still lacking dimensions.
                    // inJustDecodeBounds reads only the header. For data BitmapFactory cannot
                    // decode, outWidth and outHeight become -1 and are stored as such.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
                    width = options.outWidth;
                    height = options.outHeight;
                    assetFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
            // Each item gets a fresh random id, and the modification time is converted from
            // seconds to milliseconds; 1700000 seconds becomes 1700000000 ms.
            FileUploads item = new FileUploads(generateUUID(), path, name, "queued", dateModified * 1000, height, width, "gallery", size, duration, albumNameString, artistString, nameString, titleString, description, onlyonWifi);
            item.setDateAdded(dateAdded);
            item.setBucketId(bucketId);
            // Rows reaching here contain "image" or "video" in the MIME type, so anything without
            // "image" is a video.
            item.setOriginalFileType(mimeType.contains("image") ? "image" : "video");
            items.add(item);
        } while (cursor.moveToNext());
        return items;
    }
    public static JSONObject getContextJSON(String authToken, String collection_id, String brand, JSONObject versionData) throws JSONException {

        // The result holds "brand" and "versionData" only when each is non-null, so both null give
        // an empty object.
        JSONObject contextJSON = new JSONObject();

        if (brand != null) {
            contextJSON.put("brand", brand);
        }

        if (versionData != null) {
            contextJSON.put("versionData",  versionData);
        }

        return contextJSON;
    }

    public static JSONObject createRequestData(String collection_id, JSONObject data, String brand) {

        JSONObject finalJSON = null;
        try {

            // Wraps a payload as {"data": data, "context": {...}}, with context taken from
            // getContextJSON and Theme's version data. A JSONException returns null, so callers
            // must handle a missing request body.
            finalJSON = new JSONObject();
            JSONObject context = Utils.getContextJSON("token", collection_id, brand, Theme.getInstance().getVersionData());
            finalJSON.put("data", data);
            finalJSON.put("context", context);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return finalJSON;
    }

    public static String getBaseUrl(Context context) throws Exception {
        // The stored "url" is a full endpoint. Removing its last two path segments gives the API
        // base, so "p/q/r/s" becomes "p/q". The literal "default" means no URL is configured and
        // returns null. A value with too few slashes makes substring throw, which the throws
        // clause passes to the caller.
        SharedPreference sharedPreference = new SharedPreference(context);
        String url = sharedPreference.getString("url");

        if (url.equals("default")) return null;

        String baseUrl = url.substring(0, url.lastIndexOf('/'));
        baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf('/'));
        return baseUrl;

    }

    public static String getUploadErrorUrl(Context context) throws Exception {

        // A stored "uploadErrorUrl" wins. Otherwise the endpoint is derived from "url" the same
        // way as getBaseUrl, so "p/q/r/s" gives "p/q/metadata/errorInUpload", and null when "url"
        // is also "default".
        SharedPreference sharedPreference = new SharedPreference(context);

        String url = sharedPreference.getString("uploadErrorUrl");

        // Without a stored error url, build one from the base "url" value
        if (url.equals("default")) {


            String baseApiUrl =sharedPreference.getString("url");

            if (baseApiUrl.equals("default")) return null;

            String baseUrl = baseApiUrl.substring(0, baseApiUrl.lastIndexOf('/'));
            baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf('/'));
            baseUrl = baseUrl + "/metadata/errorInUpload";

            return baseUrl;

        } else {

            return url;
        }
    }

    public static String getEncKeyIvUrl(Context context) throws Exception {
        // Same order as getUploadErrorUrl: a stored "fetchKeyIvUrl" is returned as is, otherwise
        // "p/q/r/s" gives "p/q/user/getUsersEncKey", and null when no base URL is stored.
        SharedPreference sharedPreference = new SharedPreference(context);
        String url = sharedPreference.getString("fetchKeyIvUrl");

        // Without a stored key/iv url, build one from the base "url" value
        if (url.equals("default")) {

            String baseApiUrl =sharedPreference.getString("url");

            if (baseApiUrl.equals("default")) return null;

            String baseUrl = baseApiUrl.substring(0, baseApiUrl.lastIndexOf('/'));
            baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf('/'));
            baseUrl = baseUrl + "/user/getUsersEncKey";

            return baseUrl;

        } else {

            return url;
        }
    }

    public static String getFileUriUsingContentUri(Context context, @NotNull String contentUri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(Uri.parse(contentUri), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (dataColumnIndex >= 0) {
                String filePath = cursor.getString(dataColumnIndex);
                cursor.close();
                return filePath;
            }
        }
        if (cursor != null){
            cursor.close();
        }
        return null;
    }

    private static List<BucketData> getAllBucketIdsCursor(Context context, List<String> excludedFolders, int mediaType) {
        // Scans every image and video in external storage and keeps one BucketData per bucket,
        // describing the bucket's most recently modified file. Buckets listed in excludedFolders
        // are left out. Query failures are logged and return whatever was collected.
        String[] projection = new String[]{MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DATA}; // projection : it is list of columns that are returned
        // selection = It states what kind of file must be returned
        // selectionArgs selection may include ? which is replaced with selectionArgs.
        // sortOrder sort the fetched files
        Cursor cursor = null;
        String sortOrder = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " ASC";

        String selction = "";
        String[] selectionArgs = null;
        // Each excluded bucket adds one "?" placeholder, with its id bound in selectionArgs. Three
        // exclusions give "?,?,?" once the trailing comma is removed.
        if (excludedFolders != null && excludedFolders.size() != 0) {
            StringBuilder excluded = new StringBuilder();
            selectionArgs = new String[excludedFolders.size()];
            for (int i = 0; i < excludedFolders.size(); i++) {
                excluded.append("?").append(",");
                selectionArgs[i] = String.valueOf(excludedFolders.get(i));
            }
            excluded.deleteCharAt(excluded.length() - 1);
            // The unbalanced parentheses pair up only once the whole selection is wrapped in one
            // outer pair of parentheses, as in (bucket_id NOT IN (?,?)) AND (media_type=image OR
            // media_type=video). Without exclusions the selection is just the media type
            // condition.
            selction = MediaStore.MediaColumns.BUCKET_ID + " NOT IN (" + excluded + ")) AND (";
        }

        String syncPhotoType = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String syncVideoType = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

        // Without the exclusion prefix the two media type conditions stand alone, joined by OR.
        String prepareQuery = selction + syncPhotoType + " OR " + syncVideoType;

        Map<String, BucketData> files = new HashMap<>();
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Files.getContentUri("external"), projection, prepareQuery, selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                        String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
                        // Keeps the newest file per bucket. Rows for bucket A with dates 100, 250
                        // and 200 leave the 250 row's name, date and path.
                        if (files.containsKey(bucketId)) {
                            BucketData existingBucketData = files.get(bucketId);
                            if (existingBucketData != null) {
                                if (existingBucketData.getDateModified() < dateModified) {
                                    existingBucketData.setBucketName(bucketName);
                                    existingBucketData.setBucketId(bucketId);
                                    existingBucketData.setDateModified(dateModified);
                                    existingBucketData.setFilePath(filePath);
                                }
                            } else {
                                files.put(bucketId, new BucketData(bucketName, bucketId, dateModified, filePath));
                            }
                        } else {
                            files.put(bucketId, new BucketData(bucketName, bucketId, dateModified, filePath));
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.getLogger(context, TAG).log("getAllBucketIdsCursor::" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list follows HashMap iteration order, not the query's name sort.
        return new ArrayList<>(files.values());
    }

    public static WritableArray getGalleryFoldersData(Context context, List<String> excludedFolders, int mediaType) {
        WritableArray folders = Arguments.createArray();

        try {
            List<BucketData> buckets = getAllBucketIdsCursor(context, excludedFolders, mediaType);
            for (BucketData bucketData : buckets) {
                String groupid = bucketData.getBucketId();
                String name = bucketData.getBucketName();
                String thumbnail = "file://" + bucketData.getFilePath();
                WritableMap folder = Arguments.createMap();
                folder.putString("groupId", groupid);
                folder.putString("groupName", name);
                folder.putString("groupImage", thumbnail);
                folders.pushMap(folder);
            }
        } catch (Exception e) {
            Logger.getLogger(context, TAG).log("getGalleryFoldersData::" + e);
            e.printStackTrace();
        }
        return folders;
    }

    private static Cursor getCursorForBucketData(ContentResolver contentResolver, long lastSyncDate, String bucketId, int limit, int offset) {
        // Only bucket_id is bound as an argument. lastSyncDate is inlined and compared with
        // DATE_ADDED, which MediaStore stores in seconds. The comparison is inclusive, so a file
        // added exactly at lastSyncDate is returned again.
        String selection = "bucket_id = ?" + " AND (" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") AND " + MediaStore.Files.FileColumns.DATE_ADDED + " >= " + lastSyncDate;

        String[] selectionArgs = {bucketId};

        String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " ASC";
        // Paging is done by appending LIMIT and OFFSET to the sort order string, which the
        // provider puts after ORDER BY. limit 50 and offset 100 give "date_added ASC LIMIT 50
        // OFFSET 100".
        if (limit > 0) {
            sortOrder += " LIMIT " + limit;
        }
        if (offset > 0) {
            sortOrder += " OFFSET " + offset;
        }
        // A null projection returns every column, which getAllFileUploads relies on for its
        // optional fields.
        return contentResolver.query(MediaStore.Files.getContentUri("external"), null, selection, selectionArgs, sortOrder);
    }

    public static Map<String, Map> getFileDataOfBucket(Context context, String bucketId) {

        // If the synced-directories lookup fails, lastSyncDate stays 0 and every image and video
        // in the bucket is returned.
        long lastSyncDate = 0;

        try {
            lastSyncDate = AppDatabase.getAppDatabase(context).getSyncedDirectoriesDAO().getLastReadDate(bucketId);
        }catch (Exception e){
            e.printStackTrace();
        }
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = getCursorForBucketData(contentResolver, lastSyncDate, bucketId, 0, 0);

        // The LinkedHashMap keeps the query's ascending date_added order. Each value is a map with
        // "uri" (the raw path), "dateAdded" in seconds and "size" in bytes.
        Map<String, Map> fileData = new LinkedHashMap<>();

        if (cursor != null){

            if (cursor.moveToFirst()){
                do {

                    String uri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                    Map<String, Object> file = new LinkedHashMap<>();
                    file.put("uri", uri);
                    file.put("dateAdded", dateAdded);
                    file.put("size", size);

                    // Entries are keyed by path, so a repeated path overwrites the earlier entry's
                    // data while keeping its original position.
                    fileData.put(uri, file);

                }while (cursor.moveToNext());
            }

            cursor.close();
        }


        return fileData;
    }

    public static String getUploadRequestUrl(Context context) {

        // Removes only the last path segment of the stored "url" before appending
        // "/uploadRequest", so "p/q/r/s" gives "p/q/r/uploadRequest". Unlike the other URL
        // helpers, an unconfigured "default" returns an empty string, not null.
        SharedPreference sharedPreference = new SharedPreference(context);
        String url = sharedPreference.getString("url");

        if (url.equals("default")) return "";

        String baseUrl = url.substring(0, url.lastIndexOf('/'));
        return baseUrl + "/uploadRequest";
    }

    public static void verifyAndCreatePowerSaverNotification(Context context){
        // The notification is raised only when four conditions hold, checked in this order: API 21
        // or later for isPowerSavingModeOn, a signed-in Firebase user, power saving on, and
        // uploads enabled in the stored settings. The database is read only after the cheaper
        // checks pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FirebaseAuth firebase = FirebaseAuth.getInstance();
            if (firebase.getCurrentUser() != null) {
                   if(isPowerSavingModeOn(context)) {
                    com.ralvetix.database.Settings allSetting = AppDatabase.getAppDatabase(context).getSettingDAO().getAllSetting();
                    if (allSetting != null && allSetting.isUploadEnabled()) {
                        UploadNotificationUtil.getInstance(context).createPowerSaverNotification();
                    }
                }
            }

        }
    }

    // Files larger than 15 MB are uploaded only on Wi-Fi
    public static int getOnlyonWifi(double size) {
        // The limit is 15 * 1024 * 1024 = 15728640 bytes, and the comparison is strict: a file of
        // exactly that size returns 0 and one byte more returns 1.
        return size > 15 * 1024 * 1024 ? 1 : 0;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
