// Stand-in for Firebase Storage's failure: carries the HTTP result code of the failed request
// (400 when the data to upload can't be read, 500 when the bucket can't be written).
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {

    private final int httpResultCode;

    StorageException(String message, int httpResultCode, Throwable cause) {
        super(message, cause);
        this.httpResultCode = httpResultCode;
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }
}
