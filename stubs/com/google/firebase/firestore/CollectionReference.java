// Stand-in for Cloud Firestore's collection reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class CollectionReference {

    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path, id);
    }

    /** Stores data as a new document with a generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        // The id is 20 hex digits of a random UUID, while Firestore's generated ids draw from
        // letters and digits.
        final DocumentReference reference = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        reference.set(data);
        return db.deliver(new Callable<DocumentReference>() {
            @Override
            public DocumentReference call() {
                return reference;
            }
        });
    }

    public Task<QuerySnapshot> get() {
        return db.deliver(new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() {
                return db.query(path, null);
            }
        });
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(path, listener);
    }
}
