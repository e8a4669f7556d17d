/*
 * Shows the locally stored credit records at once, then fetches the current user's Firestore
 * document asynchronously and, when it exists, upserts it into the local UserDBHelper by uid and
 * redraws the list. The list is drawn twice, first from what was already stored and again after
 * the upsert, so a failed or empty read leaves the earlier rows on screen.
 */
package com.weldevan.ai.global.ShECredits;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weldevan.ai.global.R;

import java.util.ArrayList;

/**
 * Stores the current user's Firestore document user/ukey in the local UserDBHelper and lists every
 * stored record, one row each.
 */
public class CreditsActivity extends AppCompatActivity {

    private UserDBHelper helper;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_list);

        helper = new UserDBHelper(this);
        adapter = new MyAdapter(this, new ArrayList<String>());
        RecyclerView list = findViewById(R.id.listCredits);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showCredits();

        // The same key EnterActivity writes the user's document under.
        String ukey = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("ukey", "Anonymous");
        // When the ukey preference is missing, the default "Anonymous" is read above, so this
        // fetch then targets that document.
        FirebaseFirestore.getInstance().collection("user").document(ukey).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // A failed read and a missing document are both ignored, so toObject is
                        // only reached for a document that exists.
                        if (task.isSuccessful() && task.getResult().exists()) {
                            storeUser(task.getResult().toObject(User.class));
                            showCredits();
                        }
                    }
                });
    }

    /**
     * Inserts a record with a new uid and updates the one with a known uid.
     */
    private void storeUser(User user) {
        // Linear scan of every stored record; a stored record with a null uid never matches, so it
        // can't take the incoming user's place.
        for (User stored : helper.getAllCredits()) {
            if (stored.getUid() != null && stored.getUid().equals(user.getUid())) {
                helper.updateUser(user);
                return;
            }
        }
        helper.insertCredits(user);
    }

    private void showCredits() {
        // Cleared first because showCredits runs twice, and appending again would list every
        // record twice.
        adapter.clear();
        for (User user : helper.getAllCredits()) {
            adapter.add(CreditsFragment.toRow(user));
        }
    }
}
