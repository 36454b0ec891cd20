// Stands in for the Fetch download library (not served).
package com.tonyodev.fetch2core;

import org.jetbrains.annotations.NotNull;

public interface Downloader {

    /**
     * The request a storage resolver is asked to give an output for.
     */
    final class ServerRequest {

        private final String url;
        private final String file;
        private final Extras extras;

        public ServerRequest(@NotNull String url, @NotNull String file, @NotNull Extras extras) {
            this.url = url;
            this.file = file;
            this.extras = extras;
        }

        @NotNull
        public String getUrl() {
            return url;
        }

        @NotNull
        public String getFile() {
            return file;
        }

        @NotNull
        public Extras getExtras() {
            return extras;
        }
    }
}
