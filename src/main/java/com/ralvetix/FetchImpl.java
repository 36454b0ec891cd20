/*
 * Holds a single process-wide Fetch download manager whose storage resolver is
 * CipherStorageResolver, so encrypted requests are decrypted as they are written. Callers get it
 * through getInstance and enqueue downloads with enqueDownlaoad, which passes the encryption flag,
 * key and IV to the resolver as request extras. switchNetwork changes which networks every
 * download may use. Two optional refresh listeners are stored: refreshCount notifies the count
 * listener and then the general one, while callRefresh notifies only the general one. A
 * pause-on-start flag is also kept with a getter and setter.
 */
package com.ralvetix;

import android.content.Context;
import android.os.Environment;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2core.Func;

import java.util.HashMap;
import java.util.Map;

public class FetchImpl {

    private static final String TAG = "FetchImpl";
    private static volatile FetchImpl INSTANCE;
    private FetchConfiguration fetchConfiguration;
    private Fetch fetch;
    private boolean isToBePausedOnStart = false;
    private OnRefreshListener refreshCount;
    private OnRefreshListener onRefreshListener;

    private FetchImpl(Context context) {
        fetchConfiguration = getFetchConfiguration(context);
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
    }

    private FetchConfiguration getFetchConfiguration(Context context) {
        // One download at a time, progress reported every 200 ms, retry when the network comes
        // back, any network type allowed, and the resolver namespaced to the download cache
        // directory's path.
        return new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(1)
                .setProgressReportingInterval(200)
                .enableRetryOnNetworkGain(true)
                .setStorageResolver(new CipherStorageResolver(context, Environment.getDownloadCacheDirectory().getAbsolutePath()))
                .setGlobalNetworkType(NetworkType.ALL)
                .build();
    }

    /**
     * Only the first call's context builds the configuration, and later calls get the same
     * instance whatever context they pass.
     */
    public static synchronized FetchImpl getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FetchImpl(context);
        }
        return INSTANCE;
    }

    public void setRefreshCallback(OnRefreshListener onRefreshCallback) {
        this.onRefreshListener = onRefreshCallback;
    }

    public void setRefreshCountCallback(OnRefreshListener onRefreshCountCallback) {
        this.refreshCount = onRefreshCountCallback;
    }

    public void refreshCount() {
        if (this.refreshCount != null) {
            this.refreshCount.onRefresh();
        }
        callRefresh();
    }

    public Request enqueDownlaoad(String fromUrl, String toUrl, boolean encrypted, String encKey, String iv, Func<Error> onError) {
        Request request = new Request(fromUrl, toUrl);
        Map<String, String> hashMap = new HashMap<String, String>();
        // Extras hold strings only, so the flag travels as "true" or "false".
        hashMap.put("encrypted", String.valueOf(encrypted));
        hashMap.put("encKey", encKey);
        hashMap.put("iv", iv);
        Extras extras = new Extras(hashMap);
        request.setExtras(extras);
        // A rejected enqueue gets no listener callback, so its error goes to the caller.
        fetch.enqueue(request, updatedRequest -> {

        }, onError);
        // Returned at once, before Fetch reports whether the enqueue succeeded.
        return request;
    }

    public void switchNetwork(NetworkType networkType) {
        // Global setting, so it applies to all downloads managed by this Fetch, not just to new
        // ones.
        fetch.setGlobalNetworkType(networkType);
    }

    public Fetch getFetch() {
        return fetch;
    }

    public void callRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public boolean isToBePausedOnStart() {
        return isToBePausedOnStart;
    }

    public void setToBePausedOnStart(boolean toBePausedOnStart) {
        isToBePausedOnStart = toBePausedOnStart;
    }
}
