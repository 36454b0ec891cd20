/*
 * Uploads one file at a time to Firebase Storage through a single shared instance. upload() first
 * asks the backend to reserve space for the file over Volley, then setUploadTask() sends the file:
 * plain files go as a file, and encrypted ones go as an AES/CTR stream keyed by a string that is
 * fetched and cached per Firebase uid. The instance registers itself as every listener on the
 * UploadTask, and each task event is relayed through the call* helpers to two Callbacks, a service
 * one and a module one. Pause, resume and cancel requests are stored as flags and acted on at the
 * next task event or async step, so the flags carry state between calls.
 */
package com.ralvetix.database;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.ralvetix.Callbacks;
import com.ralvetix.Constants;
import com.ralvetix.CustomRequest;
import com.ralvetix.Helpers.Logger;
import com.ralvetix.Helpers.OnAsyncTaskComplete;
import com.ralvetix.Helpers.OnEncryptionKeyFetched;
import com.ralvetix.Helpers.SharedPreference;
import com.ralvetix.Helpers.Theme;
import com.ralvetix.Helpers.Utils;
import com.ralvetix.Helpers.VolleySingleton;
import com.ralvetix.JsonArrayResponseRequest;
import com.ralvetix.exceptions.CancelledException;
import com.ralvetix.exceptions.ServerOutOfStorageException;
import com.ralvetix.uploader.BackgroundUploadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing all five task listener interfaces lets setUploadTask() register this single object
 * for every event of the current UploadTask.
 */
public class FirebaseUploader implements OnProgressListener<UploadTask.TaskSnapshot>, OnPausedListener<UploadTask.TaskSnapshot>
        , OnSuccessListener<UploadTask.TaskSnapshot>, OnFailureListener, OnCanceledListener {

    /**
     * Static cache from Firebase uid to a pair of (key string, IV string), where the IV is the
     * key's first Constants.AES_CTR_IV_LENGTH characters; it is created lazily by
     * fetchEncryptionKeyAndIV() and shared by every caller in the process.
     */
    private static Map<String, Pair<String, String>> encData;
    private static final String TAG = "FirebaseUploader";
    /**
     * Endpoint for the space-reservation POST; getInstance() reads it from the "url" preference
     * only while it is still null.
     */
    public static String API;
    private static volatile FirebaseUploader INSTANCE;
    /**
     * Uid of the user who started the previous upload; upload() refuses to run once the signed-in
     * uid differs from it.
     */
    private String prevUserUid = null;
    private FirebaseAuth firebaseAuth;
    private StorageReference storageReference;
    private Context mCtx;
    private UploadTask uploadTask;
    private FileUploads activeUpload;
    private Logger logger;
    private boolean isPaused = false;
    private String pauseNotificationMsg = "Backup Paused";
    /**
     * A pending pause: onProgress() turns it into a real SDK pause, and while it is set, success
     * and most failures are kept from the module callback.
     */
    private boolean isToBePausedNext = false;
    /**
     * When set, the next onPaused() resumes the task at once instead of reporting a pause.
     */
    private boolean isToBeResumeNext = false;
    private boolean finalizing = false;
    /**
     * Resource id the user asked to cancel; each async step compares it with the upload in hand
     * through isCurrentUploadCanceledByUser().
     */
    private String toCancelUploadResource = null;
    private Callbacks cModule;
    private Callbacks cService;
    /**
     * Fallback divisor for progress when the snapshot has no total; -1 means the size is unknown.
     */
    private long MAX_BYTES_COUNT = -1;
    /**
     * True from the moment the SDK accepts pause() until onPaused, onSuccess or onFailure arrives;
     * it stops repeat pause requests and suppresses progress reports in between.
     */
    private boolean firebasePauseInProgress=false;
    private SharedPreference sharedPreference;

    /**
     * Private so that instances are only made through getInstance(); this context is kept for
     * logging, preferences, Volley and the database.
     */
    private FirebaseUploader(Context context) {
        this.mCtx = context;
        logger = Logger.getLogger(mCtx, TAG);
        firebaseAuth = FirebaseAuth.getInstance();
        sharedPreference = new SharedPreference(context);
    }

    /**
     * Resolves API before creating the singleton, so an unconfigured url of "default" throws and
     * no instance is made. Only the context from the call that creates the instance is stored;
     * later contexts only matter for reading the url.
     */
    public synchronized static FirebaseUploader getInstance(Context context) throws Exception {

        if (API == null) {
            API = new SharedPreference(context).getString("url");
            if (API.equals("default")) {
                Logger.getLogger(context, TAG).log("firebase getInstance: FirebaseUploader couldn't initialized correctly");
                throw new Exception("Looks like you forgot to inilialize");
            }
        }

        if (INSTANCE == null)
            INSTANCE = new FirebaseUploader(context);
        return INSTANCE;
    }

    /**
     * Does nothing without a context; the logger is recreated on demand if it was cleared.
     */
    public void log(String msg) {

        if (mCtx == null)
            return;

        if (logger == null)
            logger = Logger.getLogger(mCtx, TAG);

        logger.log(msg);
    }

    /**
     * Resets per-session upload state. It leaves the module callback, API, the static key cache,
     * firebasePauseInProgress and MAX_BYTES_COUNT untouched.
     */
    public void unsetPropertiesOnDestroy() {
        prevUserUid = null;
        uploadTask = null;
        activeUpload = null;
        isPaused = false;
        pauseNotificationMsg = "Backup Paused";
        isToBePausedNext = false;
        toCancelUploadResource = null;
        isToBeResumeNext = false;
        cService = null;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public FileUploads getActiveUpload() {
        return activeUpload;
    }

    /**
     * Clearing the pause-in-flight flag lets a later pause() reach the SDK again before the
     * failure is relayed.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
        firebasePauseInProgress=false;
        callFailed(e);
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        firebasePauseInProgress=false;
        callSuccess();
    }

    /**
     * Only a running task can be canceled here; the SDK then reports it through onCanceled().
     */
    public void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    @Override
    public void onCanceled() {
        markUploadCanceled();
    }

    /**
     * Clears the pending cancel id so the next upload is not treated as canceled, then reports a
     * CancelledException, which callFailed() forwards to the module even when a pause is pending.
     */
    public void markUploadCanceled() {


        try {
            toCancelUploadResource = null;
            callFailed(new CancelledException());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The SDK confirmed a pause, so the pending-pause and in-flight flags are cleared. If a resume
     * was requested meanwhile, the task is resumed with no pause reported; otherwise the pause is
     * reported with the last message given to pause().
     */
    @Override
    public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {

        isToBePausedNext = false;
        firebasePauseInProgress=false;

        if (isToBeResumeNext) {
            if (Utils.isNotNull(uploadTask))
                uploadTask.resume();

            isToBeResumeNext = false;
        } else {
            callPaused(true, pauseNotificationMsg);
        }


    }

    /**
     * Also where a deferred pause takes effect: with isToBePausedNext set and no pause in flight,
     * the active row is saved as paused with reason "manual", the SDK pause is requested and the
     * event is not reported. While a pause is in flight, progress events are dropped.
     */
    @Override
    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

        if (isToBePausedNext &&!firebasePauseInProgress) {
            if (Utils.isNotNull(uploadTask)) {

                if(Utils.isNotNull(activeUpload) && (activeUpload.getStatus() == null || !activeUpload.getStatus().equals("paused"))) {
                    activeUpload.setStatus("paused");
                    activeUpload.setPauseReason("manual");
                    activeUpload.update(mCtx);
                }

                firebasePauseInProgress=uploadTask.pause();
            }

            return;
        }else if(firebasePauseInProgress){
            return;
        }

        double bytesTransferred = taskSnapshot.getBytesTransferred();
        // The snapshot total is preferred and MAX_BYTES_COUNT is used only when that total is not
        // positive; e.g. 512 of 2048 bytes gives round(0.25 * 100) = 25.
        double totalBytes = taskSnapshot.getTotalByteCount() > 0 ? taskSnapshot.getTotalByteCount() : MAX_BYTES_COUNT;
        int percentage = (int) Math.round((bytesTransferred / totalBytes) * 100);

        // The first progress event after a reported pause means bytes are moving again, so one
        // resume is reported and the paused flag is cleared.
        if (isPaused) {
            this.isToBeResumeNext = false;
            callResume();
            this.setPaused(false);
        }

        callProgress(percentage);

    }


    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    /**
     * getIdToken(false) returns the user's current ID token without forcing a refresh. The
     * listener gets either an error with a null token or a null error with the token; a missing
     * user is reported synchronously.
     */
    public static void getFirebaseUploadToken(FirebaseUser firebaseUser,@NotNull OnTokenFetchedListener tokenFetchedListener){

        if(firebaseUser==null){
            tokenFetchedListener.onTokenFetched(new Exception("firebase user is null"),null);
            return;
        }

        firebaseUser.getIdToken(false)
                .addOnSuccessListener(taskResult -> tokenFetchedListener.onTokenFetched(null,taskResult.getToken()))
                .addOnFailureListener(e -> {
                    tokenFetchedListener.onTokenFetched(e,null);
                });

    }


    /**
     * Returns this at once; the outcome arrives only through the callbacks. If a pause was pending
     * and the previous failure of this upload was a network error, the pending pause is dropped.
     * The network-error mark is then cleared for the new attempt.
     */
    public FirebaseUploader upload(FileUploads fileUploads) {

        this.activeUpload = fileUploads;
        if (isToBePausedNext && activeUpload.isByException())
            isToBePausedNext = false;

        activeUpload.setByException(false);

        storageReference = FirebaseStorage.getInstance().getReference();
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

        if (firebaseUser == null) {
            callFailed(new Exception("firebase user is null"));
            return this;
        }


        // The first upload records the uid; a different uid later fails the upload instead of
        // writing under the previous user's paths.
        if (prevUserUid == null) {
            //it's fine
        } else if (!firebaseAuth.getCurrentUser().getUid().equals(prevUserUid)) {
            callFailed(new Exception("firebase user has been changed"));
            return this;
        }

        prevUserUid = firebaseAuth.getCurrentUser().getUid();

        // A row that already holds a reservation skips the backend and starts the Storage upload
        // with its stored path and metadata.
        if(fileUploads.isSpaceReserved()){
            setUploadTask(fileUploads);
            return this;
        }

        getFirebaseUploadToken(firebaseUser,(error, token) -> {

            if(error!=null){
                callFailed(error);
                return;
            }

            // Rows not yet ready go through the array-shaped upload request, whose response
            // listener reserves space and starts the upload; ready rows go to API with a single
            // object.
            if(!fileUploads.isReadyToUpload()){

                JsonArrayResponseRequest stringRequest = getJSONUploadRequest(Utils.getUploadRequestUrl
                        (mCtx),token,fileUploads);
                stringRequest.setHeaders(token);
                VolleySingleton.getInstance(mCtx).
                        addToRequestQueue(stringRequest);
                return;
            }

            JSONObject jsonObject = createJSONObject(fileUploads,token);

            if (!fileUploads.isSpaceReserved()) {
                CustomRequest stringRequest = new CustomRequest(Request.Method.POST, API, jsonObject.toString(),
                        response -> {
                            try {

                                // The user may cancel while the request is in flight, so the
                                // cancel mark is checked before the response is used.
                                if (isCurrentUploadCanceledByUser(fileUploads)) {
                                    markUploadCanceled();
                                    return;
                                }

                                if (response.has("error")) {

                                    String errorMsg = response.getJSONObject("error").getString("message");
                                    // The error code "uploader/limit-exceeds" becomes a
                                    // ServerOutOfStorageException, which callFailed() passes to
                                    // the service callback but not to the module.
                                    Exception e = response.getJSONObject("error").getString("code").equals("uploader/limit-exceeds") ? new ServerOutOfStorageException(errorMsg) : new Exception(errorMsg);
                                    callFailed(e);

                                    return;
                                }

                                if (response.has("token")) {
                                    fileUploads.setAuthToken(response.getString("token"));
                                }

                                // The path, metadata and reservation time are persisted before the
                                // upload starts, so a later attempt takes the isSpaceReserved()
                                // shortcut.
                                fileUploads.setPath(response.getString("path"));
                                fileUploads.setMetadataAsString(response.getString("customMetadata"));
                                fileUploads.setSpaceReserved(1);
                                fileUploads.setSpaceReservedOn(System.currentTimeMillis());

                                fileUploads.update(mCtx);

                                setUploadTask(fileUploads);

                            } catch (JSONException e) {

                                if (isCurrentUploadCanceledByUser(fileUploads)) {
                                    markUploadCanceled();
                                    return;
                                }

                                log("JSON Exception in "
                                        + API + ": error: " + e);

                                callFailed(e);
                                e.printStackTrace();
                            }
                        }, volleyError -> {

                            if (isCurrentUploadCanceledByUser(fileUploads)) {
                                markUploadCanceled();
                                return;
                            }

                            callFailed(volleyError);


                        });

                stringRequest.setHeaders(token);


                VolleySingleton.getInstance(mCtx).
                        addToRequestQueue(stringRequest);

            } else {
                setUploadTask(fileUploads);
            }

        });



        return this;
    }


    /**
     * AES/CTR with no padding produces exactly one output byte per input byte. available() is
     * overridden to report the file stream's count, because CipherInputStream only reports bytes
     * already processed; setUploadTask() uses it as a size estimate.
     */
    private InputStream encryptFile(String inputFile, byte[] keyBytes, byte[] ivBytes) throws FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {

        FileInputStream fis = new FileInputStream(inputFile);

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        return new CipherInputStream(fis, cipher) {

            @Override
            public int available() throws IOException {
                return fis.available();
            }
        };


    }

    /**
     * Checks only that the string is non-null and has Constants.AES_256_KEY_LENGTH characters;
     * anything else throws.
     */
    private static void ensureAES256KeyValidation(String keyString) throws Exception {

        if (keyString != null && keyString.length() == Constants.AES_256_KEY_LENGTH)
            return;

        throw new Exception("AES KEY or IV Validation Failed");
    }


    /**
     * Uses the signed-in user's uid and sends no collection data.
     */
    public static void fetchEncryptionKeyAndIV(Context context,@NonNull OnEncryptionKeyFetched onEncryptionKeyFetched) {
        fetchEncryptionKeyAndIV(context,null,null,onEncryptionKeyFetched);
    }


    /**
     * All outcomes, including a missing URL or user, are passed to the callback with null key and
     * IV on error. A cached pair is returned synchronously; otherwise an ID token is fetched and
     * the key is POSTed for.
     */
    public static void fetchEncryptionKeyAndIV(Context context,final String uid,final String collectionId,@NonNull OnEncryptionKeyFetched onEncryptionKeyFetched) {

        String endpoint;
        FirebaseUser firebaseUser;

        try {

            endpoint = Utils.getEncKeyIvUrl(context);

            if (endpoint == null) {
                throw new Exception("URL is null");
            }

            firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser == null) {
                throw new Exception("current user is null");
            }

            // An explicit uid overrides the signed-in user's for both the cache lookup and the
            // request body.
            final String finalUid = uid==null?firebaseUser.getUid():uid;

            if (encData == null) {
                encData = new HashMap<>();
            }


            // The cache is keyed by uid alone, so collectionId only affects the request made on a
            // cache miss.
            Pair<String, String> cachedKeyAndIv = encData.get(finalUid);
            if (cachedKeyAndIv != null && cachedKeyAndIv.first != null && cachedKeyAndIv.second != null) {
                onEncryptionKeyFetched.onKeyFetched(null, cachedKeyAndIv.first, cachedKeyAndIv.second);
                return;
            }

            getFirebaseUploadToken(firebaseUser,(e, token) -> {

                if(e!=null){
                    onEncryptionKeyFetched.onKeyFetched(e,null,null);
                    return;
                }

                JsonObjectRequest jsonObjectRequest;
                JSONObject jsonPostData = new JSONObject();
                JSONObject contextData = new JSONObject();
                try {
                    jsonPostData.put("context",contextData);
                    // Without collectionId the body carries only the empty "context" object.
                    if(collectionId!=null){
                        JSONObject requestData = new JSONObject();
                        requestData.put("firebaseUid",finalUid);
                        requestData.put("collectionId",collectionId);
                        jsonPostData.put("data",requestData);
                    }


                    jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, endpoint, jsonPostData,
                            response -> {
                                if (response != null && response.has("EC")) {

                                    try {
                                        String EC = response.getString("EC");
                                        ensureAES256KeyValidation(EC);

                                        // The IV is the first Constants.AES_CTR_IV_LENGTH
                                        // characters of the key string; both are cached under the
                                        // uid before the caller is told.
                                        String IV = EC.substring(0, Constants.AES_CTR_IV_LENGTH);
                                        encData.put(finalUid, new Pair<>(EC, IV));
                                        onEncryptionKeyFetched.onKeyFetched(null, EC, IV);

                                    } catch (Exception e1) {
                                        onEncryptionKeyFetched.onKeyFetched(e1, null, null);
                                    }
                                } else {
                                    onEncryptionKeyFetched.onKeyFetched(new Exception("no key in the server's answer"), null, null);
                                }
                            }, error -> onEncryptionKeyFetched.onKeyFetched(error, null, null)) {

                        // The ID token is sent in a "token" header rather than in the body.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", token);
                            return map;
                        }
                    };
                    VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                } catch (JSONException e2) {
                    e2.printStackTrace();
                    onEncryptionKeyFetched.onKeyFetched(e2, null, null);
                }
            });

        } catch (Exception e) {
            onEncryptionKeyFetched.onKeyFetched(e, null, null);
            return;
        }

    }

    /**
     * Reads the size from the content resolver's descriptor; an IOException leaves the previous
     * value in place, and a NullPointerException resets it to unknown.
     */
    private void setFileSize(Uri fileUri) {

        try {
            ParcelFileDescriptor fd = mCtx.getContentResolver().openFileDescriptor(fileUri, "r");

            if (fd != null) {
                MAX_BYTES_COUNT = fd.getStatSize();
                fd.close();
            }

        }catch (NullPointerException npe) {
            MAX_BYTES_COUNT = -1;
        }
        catch (IOException e) {
            //do nothing
        }

    }

    private void setUploadTask(FileUploads fileUploads) {


        Uri fileUri = fileUploads.getUriAsUri();
        StorageMetadata metadata = fileUploads.getMetadataAsStorageMetadata();
        String uriPath = fileUri.toString();
        if (uriPath.startsWith("file://")) {
            uriPath = uriPath.replace("file://", "");
        }
        File file = new File(uriPath);


        if (file.exists() && file.isFile()) {

            if (!fileUploads.isEncrypted()) {

                fileUri = Uri.fromFile(file);

                // The cancel mark is checked before the task is created; after the listeners are
                // attached it is checked again and the task is canceled, so the SDK reports the
                // cancel through onCanceled().
                if (isCurrentUploadCanceledByUser(fileUploads)) {
                    markUploadCanceled();
                    return;
                }

                try {

                    if (metadata == null) {
                        uploadTask = storageReference.child(fileUploads.getPath()).
                                putFile(fileUri);
                    } else {
                        uploadTask = storageReference.child(fileUploads.getPath()).
                                putFile(fileUri, metadata);
                    }

                    // The start event is withheld when a pause is pending, and it is sent before
                    // the null check on the task.
                    if (!isToBePausedNext)
                        callStart();

                    if (uploadTask == null) {
                        callFailed(new Exception("Upload task is null"));
                        return;
                    }

                    // Registers this instance for all five task events, so each event flows
                    // through the listener methods above.
                    uploadTask.addOnSuccessListener(this)
                            .addOnProgressListener(this)
                            .addOnPausedListener(this)
                            .addOnFailureListener(this)
                            .addOnCanceledListener(this);


                    if (isCurrentUploadCanceledByUser(fileUploads)) {
                        uploadTask.cancel();
                    }


                } catch (Exception e) {
                    callFailed(e);
                }

            } else {
                fetchEncryptionKeyAndIV(mCtx,(e, EC, IV) -> {

                    if (e != null) {
                        callFailed(e);
                        return;
                    }

                    try {

                        Uri localFileUri = Uri.fromFile(file);

                        if (isCurrentUploadCanceledByUser(fileUploads)) {
                            markUploadCanceled();
                            return;
                        }


                        // The key and IV strings are turned into bytes with the platform charset;
                        // the key's byte length must suit AES or init() throws into the catch
                        // below.
                        InputStream in = encryptFile(localFileUri.getPath(), EC.getBytes(), IV.getBytes());


                        // The size comes from the file descriptor first, then from the stream's
                        // available() count; a size of zero is turned back into -1 so it is never
                        // used as a zero divisor in onProgress().
                        setFileSize(localFileUri);

                        if (MAX_BYTES_COUNT == -1) {
                            long availableSize = in.available();
                            if (availableSize > 0)
                                MAX_BYTES_COUNT = availableSize;

                        }

                        if (MAX_BYTES_COUNT == 0) {
                            MAX_BYTES_COUNT = -1;
                        }


                        if (metadata == null) {

                            uploadTask = storageReference.child(fileUploads.getPath())
                                    .putStream(in);

                        } else {

                            uploadTask = storageReference.child(fileUploads.getPath())
                                    .putStream(in, metadata);

                        }


                        if (!isToBePausedNext)
                            callStart();

                        if (uploadTask == null) {
                            callFailed(new Exception("Upload task is null"));
                            return;
                        }

                        uploadTask.addOnSuccessListener(this)
                                .addOnProgressListener(this)
                                .addOnPausedListener(this)
                                .addOnFailureListener(this)
                                .addOnCanceledListener(this);

                        if (isCurrentUploadCanceledByUser(fileUploads)) {
                            uploadTask.cancel();
                        }

                    } catch (Exception e1) {
                        callFailed(e1);
                        e1.printStackTrace();
                    }


                });
            }


        } else {
            callFailed(new FileNotFoundException(uriPath + " doesn't exist"));
        }

    }

    /**
     * A StorageException with HTTP code 0 is reported as a pause instead of a failure. Network
     * errors mark the row so a later upload() can drop a pending pause. The service always hears
     * of other failures; the module hears of a cancel at any time, and of other errors only when
     * no pause is pending and the error is not ServerOutOfStorageException.
     */
    private void callFailed(Exception e) {

        if (e instanceof StorageException && ((StorageException) e).getHttpResultCode() == 0) {

            callPaused(true, pauseNotificationMsg);
            return;
        }

        FileUploads fileUploads = this.activeUpload;

        if(fileUploads!=null)
            fileUploads.setByException(e instanceof NoConnectionError || e instanceof FirebaseNetworkException);

        Callbacks service = this.cService;

        if (service != null)
            service.onFailure(e, fileUploads);

        Callbacks caller = this.cModule;

        if (caller != null && (e instanceof CancelledException || (!isToBePausedNext && !(e instanceof ServerOutOfStorageException))))
            caller.onFailure(e, fileUploads);
    }

    /**
     * Applies the same pause and filter rules to an explicitly given upload, but notifies only the
     * module and leaves activeUpload alone.
     */
    public void callFailedFor(Exception e, FileUploads fileUploads) {

        if (e instanceof StorageException && ((StorageException) e).getHttpResultCode() == 0) {

            callPaused(true, pauseNotificationMsg);
            return;
        }

        if(fileUploads!=null)
            fileUploads.setByException(e instanceof NoConnectionError || e instanceof FirebaseNetworkException);

        Callbacks caller = this.cModule;

        if (caller != null && (e instanceof CancelledException || (!isToBePausedNext && !(e instanceof ServerOutOfStorageException))))
            caller.onFailure(e, fileUploads);
    }

    /**
     * The service is always told; the module is told only when no pause is pending.
     */
    private void callSuccess() {

        FileUploads fileUploads = this.activeUpload;

        Callbacks service = this.cService;
        if (service != null)
            service.onSuccess(fileUploads);

        Callbacks caller = this.cModule;

        if (caller != null && !isToBePausedNext) {
            caller.onSuccess(fileUploads);
        }

    }

    /**
     * Only the module callback receives queue notices.
     */
    public void callQueued(FileUploads... fileUploads) {

        Callbacks caller = this.cModule;

        if (caller != null) {
            caller.onQueued(fileUploads);
        }

    }

    /**
     * Unlike callFailed(), this has no pause or error-type filter and skips the service.
     */
    public void callFailForModule(Exception e, FileUploads fileUploads) {

        Callbacks caller = this.cModule;

        if (caller != null) {
            caller.onFailure(e, fileUploads);
        }

    }


    /**
     * The service is notified before the module, the same order used by the other relays except
     * callOnAdded().
     */
    private void callStart() {

        FileUploads fileUploads = this.activeUpload;

        Callbacks service = this.cService;
        if (service != null)
            service.onStart(fileUploads);

        Callbacks caller = this.cModule;
        if (caller != null)
            caller.onStart(fileUploads);

    }

    private void callProgress(int percentage) {

        FileUploads fileUploads = this.activeUpload;

        Callbacks service = this.cService;
        if (service != null)
            service.onProgress(percentage, fileUploads);

        Callbacks caller = this.cModule;
        if (caller != null)
            caller.onProgress(percentage, fileUploads);
    }

    /**
     * Setting isPaused is what lets the next onProgress() report a resume; both callbacks always
     * receive true as their first argument.
     */
    private void callPaused(boolean showNotification, String pausedMsg) {
        this.isPaused = true;

        FileUploads fileUploads = this.activeUpload;

        Callbacks service = this.cService;
        if (service != null)
            service.onPaused(true, pausedMsg, fileUploads);

        Callbacks caller = this.cModule;
        if (caller != null)
            caller.onPaused(true, pausedMsg, fileUploads);
    }

    private void callResume() {
        FileUploads fileUploads = this.activeUpload;

        Callbacks service = this.cService;
        if (service != null)
            service.onResumed(true, fileUploads);

        Callbacks caller = this.cModule;

        if (caller != null)
            caller.onResumed(true, fileUploads);
    }

    /**
     * The module is notified before the service here.
     */
    public void callOnAdded() {

        Callbacks caller = this.cModule;

        if (caller != null)
            caller.onAdded();

        Callbacks service = this.cService;
        if (service != null)
            service.onAdded();

    }

    /**
     * Builds {"data": row JSON, "context": token/brand/version, "skipUploadToken": true}; on a
     * JSONException it logs and returns whatever was filled in.
     */
    private JSONObject createJSONObject(FileUploads fileUploads,String token) {

        JSONObject jsonObject = new JSONObject();

        JSONObject dataJSON = fileUploads.getJSON();

        try {

            JSONObject version = Theme.getInstance().getVersionData();
            String brand = sharedPreference.getString("brand", null);

            JSONObject context = Utils.getContextJSON("token", token, brand, version);

            jsonObject.put("data", dataJSON);
            jsonObject.put("context", context);
            jsonObject.put("skipUploadToken", true);


        } catch (JSONException e) {
            log("createJSONObject JSONException: " + e);
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * With no task, the pause is reported and false returned. If the SDK task is already paused,
     * the device is offline or a pause is in flight, the pause is reported directly and true
     * returned. Otherwise the SDK pause is requested, and its result is returned, with the report
     * following later in onPaused().
     */
    public boolean pause(String PauseNotificationMsg) {

        this.pauseNotificationMsg = PauseNotificationMsg;
        this.isToBeResumeNext = false;

        if (uploadTask == null) {
            callPaused(true, this.pauseNotificationMsg);
            return false;
        }

        //if firebase sdk is already paused the upload or if the network is not connected, then call paused
        if (uploadTask.isPaused() || !Utils.isConnected(mCtx) || firebasePauseInProgress) {
            callPaused(true, this.pauseNotificationMsg);
            return true;
        }

        firebasePauseInProgress=uploadTask.pause();
        return firebasePauseInProgress;
    }

    public boolean isToBeResumeNext() {
        return isToBeResumeNext;
    }

    public void setToBeResumeNext(boolean toBeResumeNext) {
        isToBeResumeNext = toBeResumeNext;
    }

    /**
     * Clears any pending pause, then resumes the live task if there is one. With no task and no
     * active upload, a background thread requeues the first paused row whose reason is null,
     * "null" or "manual" and starts the upload service; rows paused for other reasons stay paused.
     * That path and the case with an active upload but no task both return false.
     */
    public boolean resume() {

        isToBePausedNext = false;
        if (Utils.isNotNull(uploadTask))
            return uploadTask.resume();
        else if (!isResumable()) {
            new Thread(() -> {

                List<FileUploads> fileUploads = AppDatabase.getAppDatabase(mCtx).getFileUploadDAO().getAllFileUploadsWithStatusNonObservable("paused");

                for (FileUploads fileUpload : fileUploads) {
                    if (fileUpload.getPauseReason() == null || fileUpload.getPauseReason().equals("null") || fileUpload.getPauseReason().equals("manual")) {

                        activeUpload = fileUpload;
                        activeUpload.setStatus("queued");
                        activeUpload.setPauseReason("");
                        activeUpload.update(mCtx);
                        BackgroundUploadService.start(mCtx);
                        return;
                    }
                }
            }).start();

        }


        return false;
    }

    /**
     * True whenever an upload is active, whether or not a task exists.
     */
    public boolean isResumable() {
        return (activeUpload != null);
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    /**
     * Detaches the success, failure, progress and paused listeners so later events from the old
     * task no longer reach the callbacks.
     */
    public void destroy() {
        if (Utils.isNotNull(uploadTask))
            uploadTask.removeOnSuccessListener(this)
                    .removeOnFailureListener(this)
                    .removeOnProgressListener(this)
                    .removeOnPausedListener(this);
    }

    public FirebaseUploader addModuleCallback(@NonNull Callbacks listener) {
        this.cModule = listener;
        return this;
    }

    /**
     * Reports an upload error for a resource to the server. A missing endpoint or user, a token
     * error or a null request body ends it silently; onTaskComplete runs only on a successful
     * response, and errors are just printed.
     */
    public void markUploadFailOnServer(String id, String uploadError,@NotNull OnAsyncTaskComplete onAsyncTaskComplete) {
        try {

            JSONObject data = new JSONObject();
            data.put("resourceId", id);
            data.put("upload_error", uploadError);

            String ENPOINT = Utils.getUploadErrorUrl(mCtx);
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

            if (ENPOINT == null || firebaseUser==null)
                return;

            getFirebaseUploadToken(firebaseUser,(e, token) -> {

                if(e!=null)
                    return;

                JSONObject jsonPostData = Utils.createRequestData(token,data,sharedPreference.getString("brand",null));

                if (jsonPostData == null)
                    return;

                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ENPOINT, jsonPostData, response -> {

                    onAsyncTaskComplete.onTaskComplete();

                }, Throwable::printStackTrace) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", token);
                        return map;
                    }
                };

                VolleySingleton.getInstance(mCtx).addToRequestQueue(jsObjRequest);
            });

        } catch (Exception e) {
            log("markUploadFailOnServer: " + e);
            e.printStackTrace();
        }
    }




    /**
     * Accepts an error object only if it carries code 6; any other error throws with the error
     * text. The reservation flag, path and metadata are saved before a missing reservation throws
     * ServerOutOfStorageException, so e.g. {"spaceReserved": false, ...} leaves the row stored
     * with spaceReserved 0.
     */
    private void handleResponse(Context context, JSONObject response, FileUploads fileUploads) throws Exception {

        if (fileUploads == null) {
            throw new NullPointerException("Fileupload is null");

        } else if ((response.has("error") && (!response.getJSONObject("error").has("code") || (response.getJSONObject("error").getInt("code") != 6)))) {
            throw new Exception(response.getString("error"));

        }

        boolean spaceReserved = response.getBoolean("spaceReserved");
        String encryptedPath = response.getString("path");
        JSONObject customMetadata = response.getJSONObject("customMetadata");
        boolean encrypted = customMetadata.optBoolean("encrypted", false);

        int spaceReservedValue = spaceReserved ? 1 : 0;
        int encryptedValue = encrypted ? 1 : 0;

        fileUploads.setMetadata(customMetadata.toString());
        fileUploads.setEncrypted(encryptedValue);
        fileUploads.setSpaceReserved(spaceReservedValue);

        if (spaceReservedValue != 0) {
            fileUploads.setSpaceReservedOn(System.currentTimeMillis());
        }

        fileUploads.setPath(encryptedPath);

        fileUploads.update(context);

        if (spaceReservedValue == 0) {
            throw new ServerOutOfStorageException("Not enough free space");
        }

    }


    /**
     * The upload-request endpoint takes an array; only this row is sent.
     */
    private JSONArray createDataArray(Context context, FileUploads upload) {
        JSONArray array = new JSONArray();
        array.put(upload.getUploadRequestJSON(context));
        return array;
    }


    /**
     * Also has a side effect: checking an upload whose resource differs from the stored cancel id
     * clears that id. For example, with id "B" stored, checking upload "A" returns false and
     * forgets "B". A null upload leaves the id as it is.
     */
    public boolean isCurrentUploadCanceledByUser(FileUploads fileUpload) {

        boolean canceled = false;

        if (fileUpload != null) {

            if (toCancelUploadResource != null && fileUpload.getResource().equals(toCancelUploadResource)) {
                canceled = true;
            }


            if (!canceled)
                toCancelUploadResource = null;
        }

        return canceled;
    }


    /**
     * Builds the array-shaped reservation request whose listener processes the first response
     * element with handleResponse() and then starts the upload. A failure while building the body
     * is reported, and the request is still returned with the fields set so far.
     */
    private JsonArrayResponseRequest getJSONUploadRequest(String url,String token,FileUploads fileUploads) {


        JSONObject jsonObject = new JSONObject();

        try {

            JSONObject version = Theme.getInstance().getVersionData();
            JSONArray dataArray = createDataArray(mCtx, fileUploads);
            String brand = sharedPreference.getString("brand", null);

            JSONObject context = Utils.getContextJSON("token", token, brand, version);

            jsonObject.put("data", dataArray);
            jsonObject.put("context", context);
            jsonObject.put("skipUploadToken", true);


        } catch (Exception e) {

            log("getJSONUploadRequest: "+e);

            callFailed(e);

        }

        return new JsonArrayResponseRequest(Request.Method.POST, url, jsonObject.toString(),
                response -> {

                    if (response == null) {
                        callFailed(new Exception("Response in null"));
                        return;
                    }


                    try {

                        if (isCurrentUploadCanceledByUser(fileUploads)) {
                            markUploadCanceled();
                            return;
                        }

                        // Only the first element is read, matching the single-row array sent in
                        // the body.
                        JSONObject resObjectData = response.getJSONObject(0);
                        handleResponse(mCtx, resObjectData, fileUploads);

                        setUploadTask(fileUploads);


                    } catch (Exception e) {

                        if (isCurrentUploadCanceledByUser(fileUploads)) {
                            markUploadCanceled();
                            return;
                        }

                        callFailed(e);
                    }


                }, error -> {

                    if (isCurrentUploadCanceledByUser(fileUploads)) {
                        markUploadCanceled();
                        return;
                    }

                    callFailed(error);

                });

    }

    /**
     * Replaces any earlier service callback; unsetPropertiesOnDestroy() clears it.
     */
    public void addServiceCallback(@NonNull Callbacks listener) {
        this.cService = listener;
    }


    public boolean isToBePausedNext() {
        return isToBePausedNext;
    }

    /**
     * The flag takes effect at the next onProgress() event, not at once.
     */
    public void setIsToBePaused(boolean toBePaused) {
        isToBePausedNext = toBePaused;
    }


    /**
     * Pairs with cancelUpload(): the id catches uploads still in the reservation or key steps,
     * which have no task to cancel yet.
     */
    public void setToCancelUploadResource(String toCancelUploadResource) {
        this.toCancelUploadResource = toCancelUploadResource;
    }


    public void setActiveUpload(FileUploads activeUpload) {
        this.activeUpload = activeUpload;
    }

    public Callbacks getcModule() {
        return cModule;
    }

    public void setcModule(Callbacks cModule) {
        this.cModule = cModule;
    }

    public Callbacks getcService() {
        return cService;
    }

    public void setcService(Callbacks cService) {
        this.cService = cService;
    }

    /**
     * The flag is only stored and returned in this class; no upload step here reads it.
     */
    public boolean isFinalizing() {
        return finalizing;
    }

    public void setFinalizing(boolean finalizing) {
        this.finalizing = finalizing;
    }

    /**
     * Chooses the JSON key name: "fsToken" when true, "token" otherwise.
     */
    public static String getFsTokenKey(boolean useFsToken) {
        return useFsToken ? "fsToken" : "token";
    }
}
