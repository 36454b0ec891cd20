/*
 * Callback that hands a typed result of type T back to the caller.
 */
package com.ralvetix.database;

public interface OnQueryCompleted<T> {
        void result(T result);
    }
