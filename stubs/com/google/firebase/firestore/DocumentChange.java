// Stand-in for Cloud Firestore's document change (see FirebaseFirestore): one changed document.
package com.google.firebase.firestore;

public class DocumentChange {

    private final DocumentSnapshot document;

    DocumentChange(DocumentSnapshot document) {
        this.document = document;
    }
}
