/*
 * Callback delivering an exception together with iv and key strings in one call.
 */
package com.ralvetix.Helpers;

public interface OnEncryptionKeyFetched {
    void onKeyFetched(Exception e, String iv, String key);
}
