// Stands in for the Fetch download library (not served): why a download failed.
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    /** The server answered 404. */
    HTTP_NOT_FOUND,
    /** The server answered with another status outside 2xx. */
    REQUEST_NOT_SUCCESSFUL,
    CONNECTION_TIMED_OUT,
    /** The file of the request could not be created. */
    FILE_NOT_CREATED,
    /** Any other failure while connecting, reading or writing; the throwable tells which. */
    UNKNOWN
}
