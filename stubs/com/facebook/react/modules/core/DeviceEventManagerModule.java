// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
// Only the emitter's interface; ReactContext.getJSModule gives its host side.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
