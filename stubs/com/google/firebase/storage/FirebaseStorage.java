// Stand-in for Firebase Storage (a server that can't be had): objects are files under the bucket folder
// named by the system property firebase.storage.bucket (default target/bucket).
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
