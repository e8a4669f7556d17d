// Stand-in for Cloud Firestore, which is not served here: a small in-memory store with only the
// members the app calls. One store per process (per Application, so a new app starts empty).
// Writes apply at once; results and listener events are delivered later on the main thread
// through real Tasks, and a read takes the store as it is when it is delivered.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    private static Object instanceApp;

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseFirestore();
            instanceApp = app;
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Completes the returned task on the main thread with what read gives then. */
    <T> Task<T> deliver(final Callable<T> read) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(read.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collection, documents);
        }
        return documents;
    }

    private List<EventListener<QuerySnapshot>> listeners(String collection) {
        List<EventListener<QuerySnapshot>> list = listeners.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(collection, list);
        }
        return list;
    }

    synchronized DocumentSnapshot snapshot(String collection, String id) {
        Map<String, Object> data = documents(collection).get(id);
        return new DocumentSnapshot(id, data == null ? null : new HashMap<>(data));
    }

    /** The collection now; its changes are the given document, or every document when null. */
    synchronized QuerySnapshot query(String collection, DocumentSnapshot changed) {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (String id : documents(collection).keySet()) {
            documents.add(snapshot(collection, id));
        }
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot document : changed == null ? documents : Collections.singletonList(changed)) {
            changes.add(new DocumentChange(document));
        }
        return new QuerySnapshot(documents, changes);
    }

    synchronized void write(final String collection, String id, Map<String, Object> data) {
        documents(collection).put(id, new HashMap<>(data));
        final DocumentSnapshot changed = snapshot(collection, id);
        for (final EventListener<QuerySnapshot> listener : listeners(collection)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(query(collection, changed), null);
                }
            });
        }
    }

    /** Merges fields into an existing document; false when there is none. */
    synchronized boolean update(String collection, String id, Map<String, Object> fields) {
        Map<String, Object> data = documents(collection).get(id);
        if (data == null) {
            return false;
        }
        Map<String, Object> merged = new HashMap<>(data);
        merged.putAll(fields);
        write(collection, id, merged);
        return true;
    }

    /** The listener gets the current documents first, then one event per change until removed. */
    synchronized ListenerRegistration listen(final String collection, final EventListener<QuerySnapshot> listener) {
        listeners(collection).add(listener);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(query(collection, null), null);
            }
        });
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    listeners(collection).remove(listener);
                }
            }
        };
    }
}
