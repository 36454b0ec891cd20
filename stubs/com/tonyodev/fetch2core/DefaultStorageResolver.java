// Stands in for the Fetch download library (not served): creates download files and writes them.
package com.tonyodev.fetch2core;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

public class DefaultStorageResolver {

    /**
     * The library keeps the parts of a download fetched in parallel in defaultTempDir; the
     * stand-in fetches each file in one piece and keeps no parts.
     */
    public DefaultStorageResolver(@NotNull Context context, @NotNull String defaultTempDir) {
    }

    /**
     * Creates the file and its folders when missing. With increaseCounter, an existing file is
     * kept and a free name "name (n).ext" beside it is used instead.
     */
    @NotNull
    public String createFile(@NotNull String file, boolean increaseCounter) {
        File target = new File(file);
        if (increaseCounter) {
            String name = target.getName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String extension = dot > 0 ? name.substring(dot) : "";
            for (int n = 1; target.exists(); n++) {
                target = new File(target.getParentFile(), base + " (" + n + ")" + extension);
            }
        }
        try {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            target.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return target.getAbsolutePath();
    }

    /**
     * Writes the bytes as they come, at the given offset of the request's file.
     */
    @NotNull
    public OutputResourceWrapper getRequestOutputResourceWrapper(@NotNull Downloader.ServerRequest serverRequest) {
        final RandomAccessFile file;
        try {
            file = new RandomAccessFile(serverRequest.getFile(), "rw");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new OutputResourceWrapper() {
            @Override
            public void write(@NotNull byte[] buffer, int offset, int length) throws IOException {
                file.write(buffer, offset, length);
            }

            @Override
            public void setWriteOffset(long offset) throws IOException {
                file.seek(offset);
            }

            @Override
            public void flush() {
                // RandomAccessFile keeps no buffer: every write is in the file already.
            }

            @Override
            public void close() throws IOException {
                file.close();
            }
        };
    }
}
