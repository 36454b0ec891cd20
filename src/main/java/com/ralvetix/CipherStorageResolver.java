/*
 * Chooses how each download's bytes reach disk. When the request's extras mark it encrypted and
 * carry a non-empty key and IV, the file is written through CipherOutputResourceWrapper.
 * Otherwise, or when building that wrapper throws, the library's default writer is used and the
 * bytes are stored unchanged. FetchImpl.enqueDownlaoad puts the three extras on each request.
 */
package com.ralvetix;

import android.content.Context;

import com.tonyodev.fetch2core.DefaultStorageResolver;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2core.OutputResourceWrapper;

import org.jetbrains.annotations.NotNull;

public class CipherStorageResolver extends DefaultStorageResolver {


    public CipherStorageResolver(@NotNull Context context, @NotNull String namespace) {
        super(context, namespace);
    }

    @NotNull
    @Override
    public String createFile(@NotNull String file, boolean increaseCounter) {
        return super.createFile(file, increaseCounter);
    }

    @NotNull
    @Override
    public OutputResourceWrapper getRequestOutputResourceWrapper(@NotNull Downloader.ServerRequest serverRequest) {
        Extras extras = serverRequest.getExtras();
        boolean encrypted = extras.getBoolean("encrypted", false);
        String encKey = extras.getString("encKey", "");
        String iv = extras.getString("iv", "");
        if (encrypted && encKey.length() > 0 && iv.length() > 0) {
            try {

                return new CipherOutputResourceWrapper(serverRequest.getFile(), encKey, iv);
            } catch (Exception ex) {

            }
        }
        return super.getRequestOutputResourceWrapper(serverRequest);
    }


}
