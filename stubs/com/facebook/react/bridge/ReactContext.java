// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
// The host's side: onHostResume(Activity) sets the current activity and tells the lifecycle
// listeners, onHostDestroy() clears it and tells them too; each device event emitted through
// getJSModule(RCTDeviceEventEmitter.class) is printed on one line and kept, in order, for
// getEmittedEvents().
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private volatile Activity currentActivity;
    private final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> {
        System.out.println("event " + eventName + ": " + data);
        emittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    };

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> type) {
        return type.cast(emitter);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostDestroy() {
        currentActivity = null;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }

    /** The events emitted so far, oldest first: event name as key, payload as value. */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return new ArrayList<>(emittedEvents);
    }
}
