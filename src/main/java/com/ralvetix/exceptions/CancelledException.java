/*
 * Checked exception whose message is always "Cancelled by user".
 */
package com.ralvetix.exceptions;

public class CancelledException extends Exception {
    public CancelledException() {
        super("Cancelled by user");
    }
}
