/*
 * Package-private callback receiving an error and a token from a fetch.
 */
package com.ralvetix.database;

interface OnTokenFetchedListener {
    void onTokenFetched(Exception error, String token);
}
