// Stands in for the Fetch download library (not served): the settings of a Fetch instance.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.DefaultStorageResolver;

import org.jetbrains.annotations.NotNull;

public class FetchConfiguration {

    final int concurrentLimit;
    final long progressReportingInterval;
    final DefaultStorageResolver storageResolver;
    final NetworkType globalNetworkType;

    private FetchConfiguration(Builder builder) {
        concurrentLimit = builder.concurrentLimit;
        progressReportingInterval = builder.progressReportingInterval;
        storageResolver = builder.storageResolver != null ? builder.storageResolver
                : new DefaultStorageResolver(builder.context, builder.context.getCacheDir().getAbsolutePath());
        globalNetworkType = builder.globalNetworkType;
    }

    public static class Builder {

        private final Context context;
        private int concurrentLimit = 1;
        private long progressReportingInterval = 2000;
        private DefaultStorageResolver storageResolver;
        private NetworkType globalNetworkType = NetworkType.ALL;

        public Builder(@NotNull Context context) {
            this.context = context;
        }

        @NotNull
        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        @NotNull
        public Builder setProgressReportingInterval(long milliseconds) {
            progressReportingInterval = milliseconds;
            return this;
        }

        /**
         * The library restarts downloads cut by a lost connection when the device's network comes
         * back. The stand-in watches no device network: its only network switch is
         * Fetch.setGlobalNetworkType, which starts the waiting downloads itself.
         */
        @NotNull
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        @NotNull
        public Builder setStorageResolver(@NotNull DefaultStorageResolver resolver) {
            storageResolver = resolver;
            return this;
        }

        @NotNull
        public Builder setGlobalNetworkType(@NotNull NetworkType networkType) {
            globalNetworkType = networkType;
            return this;
        }

        @NotNull
        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
