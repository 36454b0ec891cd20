// Stands in for the Fetch download library (not served): where the downloader writes a file's bytes.
package com.tonyodev.fetch2core;

import org.jetbrains.annotations.NotNull;

import java.io.Closeable;
import java.io.IOException;

public abstract class OutputResourceWrapper implements Closeable {

    public abstract void write(@NotNull byte[] buffer, int offset, int length) throws IOException;

    /**
     * Where the next write lands in the file: 0 for a new download, the bytes already downloaded
     * for a resumed one.
     */
    public abstract void setWriteOffset(long offset) throws IOException;

    public abstract void flush() throws IOException;

    @Override
    public abstract void close() throws IOException;
}
