// Stand-in for a Firestore collection: documents by generated id, in the order they were written;
// getDocumentsData() lets a test (the host's part) read them back.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    CollectionReference() {
    }

    public DocumentReference document() {
        return new DocumentReference(this, UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    synchronized void put(String id, Map<String, Object> data) {
        documents.put(id, data);
    }

    public synchronized List<Map<String, Object>> getDocumentsData() {
        return new ArrayList<>(documents.values());
    }
}
