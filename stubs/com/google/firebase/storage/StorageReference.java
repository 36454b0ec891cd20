// Stand-in for a Firebase Storage reference: a path in the bucket; put* start an UploadTask that writes
// the object to <bucket>/<path> and its custom metadata to <bucket>/<path>.metadata.json.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(target(), metadata, new File(uri.getPath()), null).start();
    }

    public UploadTask putStream(InputStream stream) {
        return putStream(stream, null);
    }

    public UploadTask putStream(InputStream stream, StorageMetadata metadata) {
        return new UploadTask(target(), metadata, null, stream).start();
    }

    private File target() {
        return new File(System.getProperty("firebase.storage.bucket", "target/bucket"), path);
    }
}
