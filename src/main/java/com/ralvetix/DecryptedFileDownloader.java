/*
 * Downloads a file over HTTP and decrypts it with AES/CTR as it streams, then settles a React
 * Native promise. The result is a Base64 string of the plaintext when no target path is given;
 * otherwise the file is written to disk and the promise gets null. doInBackground reads fromUrl,
 * toUrl, key and iv from the map and runs the work on a new thread, so the task itself returns at
 * once. decryptAndDownload follows a single redirect, resumes on that redirected request from an
 * existing partial file, and calls itself again when a response comes up short, limited by two
 * retry counters held on the instance.
 */
package com.ralvetix;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class DecryptedFileDownloader extends AsyncTask<ReadableMap, Void, Void> {

    private static final String TAG = "DecryptedFileDownloader";
    /**
     * Limit on consecutive retries that made no progress, while ULTIMATE_RETRY_COUNT caps all
     * retries.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private static final int ULTIMATE_RETRY_COUNT =10;
    private final Promise promise;
    private boolean needOnlyBase64;
    /**
     * retryCount goes back to zero whenever a short response still moved forward, and
     * ultimateRetryCount is only cleared after a complete download.
     */
    private int retryCount = 0, ultimateRetryCount = 0;

    public DecryptedFileDownloader(Promise promise) {
        this.promise = promise;
    }

    @Override
    protected Void doInBackground(ReadableMap... maps) {
        // Only the first map is used.
        ReadableMap data = maps[0];
        String url = data.getString("fromUrl");
        String file = data.hasKey("toUrl") ?  data.getString("toUrl") : null;
        String encKey = data.getString("key");
        String iv = data.getString("iv");
        // Without toUrl the plaintext is collected in memory and returned as Base64 instead of
        // being written.
        this.needOnlyBase64 = file == null;
        // The promise is settled from this thread, after doInBackground has already returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    promise.resolve(decryptAndDownload(url, file, encKey, iv));

                } catch (Exception e) {
                    // Only the no-progress counter is reset here, and ultimateRetryCount keeps its
                    // value.
                    retryCount = 0;
                    e.printStackTrace();
                    promise.reject(e);
                }


            }
        }).start();
        return null;
    }

    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Example: "/a/b/file.enc" becomes "/file.enc" and then "/file", which File(parent,
            // child) resolves to "/a/b/file" next to the final "/a/b/file.enc".
            path = path.substring(path.lastIndexOf('/'));
            // A name without an extension is the whole name.
            return path.lastIndexOf('.') < 0 ? path : path.substring(0, path.lastIndexOf('.'));
        } else {
            return null;
        }
    }


    private String decryptAndDownload(String fromUrl, String toUrl, String encKey, String iv) throws Exception {

        URL url = new URL(fromUrl);
        File file = toUrl != null ? new File(toUrl) : null;


        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        CipherInputStream cis = null;
        HttpURLConnection urlConnection = null;
        File tempFile = null;
        ByteArrayOutputStream baos = null;
        try {
            // Partial download target next to the final file; none when only Base64 is wanted
            tempFile = file != null ? new File(file.getParent(), getFileName(toUrl)) : null;
            urlConnection = (HttpURLConnection) url.openConnection();
            // 5 seconds to connect and 15 seconds between reads.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(15000);

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            long size = getContentLength(urlConnection);
            long contentReceived = 0;
            // Check for redirects
            boolean isRedirect = false;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Only these four statuses count as redirects, and just one hop is followed.
                if (responseCode == 301 || responseCode == 302 ||
                        responseCode == 307 || responseCode == 308) {
                    isRedirect = true;
                }
            }

            if (isRedirect) {
                String location = urlConnection.getHeaderField("Location");
                urlConnection.disconnect();
                urlConnection = (HttpURLConnection) new URL(location).openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(15000);
                if (!needOnlyBase64) {
                    // Only the redirected request asks to resume. A direct 2xx response starts
                    // from byte 0 and overwrites the partial file, because contentReceived stays 0
                    // and the file is opened without append.
                    if (tempFile.exists()) {
                        contentReceived = tempFile.length();
                        // Example: 1000 bytes already on disk sends "bytes=1000-".
                        urlConnection.setRequestProperty("Range", "bytes=" + contentReceived + "-");
                    }
                }
                urlConnection.connect();
                responseCode = urlConnection.getResponseCode();
                size = getContentLength(urlConnection);
            }

            // Any 2xx response, including 206 Partial Content, is read. Other statuses resolve the
            // promise with null rather than rejecting it.
            if (responseCode >= 200 && responseCode < 300) {
                bis = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                return null;
            }

            byte[] key = encKey.getBytes("UTF-8");
            byte[] ivb = iv.getBytes("UTF-8");
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // A resumed read starts the keystream at the offset it resumes from.
            CipherOutputResourceWrapper.initAt(cipher, skeySpec, ivb, contentReceived);
            // Example: resuming at 1000 gives counter IV + 62 and 8 skipped keystream bytes, since
            // 1000 = 62 × 16 + 8, so decryption continues at plaintext byte 1000.
            cis = new CipherInputStream(bis, cipher);


            if (needOnlyBase64) {
                baos = new ByteArrayOutputStream();
            } else {
                // Appends when resuming so the earlier part of the temp file is kept.
                fos = new FileOutputStream(tempFile, contentReceived != 0);
            }

            // Kept so the length check below counts only the bytes this response delivered.
            long startOffset = contentReceived;
            byte[] data = new byte[8192];
            int c;
            while ((c = cis.read(data)) != -1) {
                contentReceived += c;
                if (fos != null)
                    fos.write(data, 0, c);
                if (baos != null)
                    baos.write(data, 0, c);
            }
            if (fos != null)
                fos.flush();
            if (!needOnlyBase64) {
                // This response's bytes against its length. A size of -1 means the server sent no
                // length, and that case counts as complete.
                if (size == -1 || size == contentReceived - startOffset) {
                    retryCount = 0;
                    ultimateRetryCount = 0;
                    if (tempFile.exists()) {
                        tempFile.renameTo(file);
                    }
                } else {
                    // Checked before incrementing. Three short responses in a row without progress
                    // get retryCount to 0, then 1, then 2, and the third one throws, so at most
                    // two such retries happen and no more than ten retries in total.
                    if (retryCount >= MAX_RETRY_COUNT || ultimateRetryCount >= ULTIMATE_RETRY_COUNT) {
                        throw new IllegalStateException("MAX RETRY COUNT LIMIT REACHED");
                    }
                    // if progress is there then reset
                    if (contentReceived > startOffset)
                        retryCount = 0;
                    retryCount++;
                    ultimateRetryCount++;
                    // The nested call's result is ignored, which is null in file mode anyway, and
                    // any exception it throws reaches the promise through the caller.
                    decryptAndDownload(fromUrl, toUrl, encKey, iv);
                }
            }
            if (baos != null) {
                byte[] byteArray = baos.toByteArray();
                // NO_WRAP yields one line with no inserted newlines.
                return Base64.encodeToString(byteArray, Base64.NO_WRAP);
            }


        } finally {
            // Runs on every exit, including after a nested retry has returned or thrown.
            if (fos != null)
                fos.close();
            if (baos != null)
                baos.close();
            if (bis != null)
                bis.close();
            if (cis != null)
                cis.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    /**
     * The long getter exists from API 24. Both return -1 when the server sent no length.
     */
    private long getContentLength(HttpURLConnection httpURLConnection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return httpURLConnection.getContentLengthLong();
        } else {
            return httpURLConnection.getContentLength();
        }
    }
}
