// Stand-in for Firestore's FieldValue: serverTimestamp() marks a field that the Firestore stand-in fills in
// with the time of writing.
package com.google.firebase.firestore;

public final class FieldValue {

    static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
