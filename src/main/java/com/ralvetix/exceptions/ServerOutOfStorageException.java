/*
 * Checked exception for a full cloud quota; `getLocalizedMessage` always returns fixed text,
 * whatever message the caller passed in.
 */
package com.ralvetix.exceptions;

public class ServerOutOfStorageException extends Exception {
    public static final String CODE = "uploader/limit-exceeds";

    public ServerOutOfStorageException(String message) {
        super(message);
    }

    public ServerOutOfStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getLocalizedMessage() {
        return "User don't have enough space at cloud";
    }
}
