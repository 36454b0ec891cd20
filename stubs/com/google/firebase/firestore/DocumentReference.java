// Stand-in for a Firestore document: set() keeps a copy of the data in its collection, every
// FieldValue.serverTimestamp() replaced by the time of writing.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * The returned task is already complete, and server timestamps take this device's clock. In
     * Firestore the server fills them in.
     */
    public Task<Void> set(Map<String, Object> data) {
        collection.put(id, resolve(data, Timestamp.now()));
        return Tasks.forResult(null);
    }

    private static Map<String, Object> resolve(Map<?, ?> data, Timestamp now) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value == FieldValue.SERVER_TIMESTAMP)
                value = now;
            else if (value instanceof Map)
                value = resolve((Map<?, ?>) value, now);
            copy.put(String.valueOf(entry.getKey()), value);
        }
        return copy;
    }
}
