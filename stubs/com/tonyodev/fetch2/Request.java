// Stands in for the Fetch download library (not served): what to download, and where to.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;

public class Request {

    private final String url;
    private final String file;
    private final int id;
    private Extras extras = new Extras(Collections.emptyMap());

    public Request(@NotNull String url, @NotNull String file) {
        this.url = url;
        this.file = file;
        // Stable id: the same url and file always make the same download.
        this.id = 31 * url.hashCode() + file.hashCode();
    }

    public int getId() {
        return id;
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

    public void setExtras(@NotNull Extras extras) {
        this.extras = extras;
    }
}
