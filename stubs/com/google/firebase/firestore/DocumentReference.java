// Stand-in for Cloud Firestore's document reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.Callable;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        return db.deliver(new Callable<DocumentSnapshot>() {
            @Override
            public DocumentSnapshot call() {
                return db.snapshot(collection, id);
            }
        });
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        db.write(collection, id, data);
        return db.deliver(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
    }

    /** Changes the given fields of an existing document; fails when there is none. */
    public Task<Void> update(Map<String, Object> fields) {
        // Keys merge as plain top-level names, so a dotted key does not reach into a nested map as
        // in Firestore.
        final boolean found = db.update(collection, id, fields);
        return db.deliver(new Callable<Void>() {
            @Override
            public Void call() throws FirebaseFirestoreException {
                if (!found) {
                    throw new FirebaseFirestoreException("NOT_FOUND: " + collection + "/" + id);
                }
                return null;
            }
        });
    }
}
