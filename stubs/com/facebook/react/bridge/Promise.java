// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
// The host hands the module an implementation of this interface for each call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
