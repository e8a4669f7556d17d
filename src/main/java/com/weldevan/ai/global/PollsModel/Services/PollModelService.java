/*
 * Mirrors a Firestore poll collection into a local poll table and raises a notification for each
 * poll broadcast inside the app. onCreate builds the database helper, the notification channel and
 * the local receiver, then attaches a snapshot listener. Each snapshot re-reads the whole
 * collection and upserts every document through the helper, keeping any answer the user already
 * gave. PollReceiver turns an ACTION_POLL broadcast carrying a Poll into a notification that opens
 * PollModelActivity. onDestroy undoes the registrations made in onCreate.
 */
package com.weldevan.ai.global.PollsModel.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.weldevan.ai.global.PollsModel.Activities.PollModelActivity;
import com.weldevan.ai.global.PollsModel.DataBase.PollDBHelper;
import com.weldevan.ai.global.PollsModel.Objects.Poll;
import com.weldevan.ai.global.PollsModel.Objects.UserPoll;
import com.weldevan.ai.global.R;

import java.util.ArrayList;

import static android.content.ContentValues.TAG;
import static com.weldevan.ai.global.PollsModel.Constants.ACTION_POLL;
import static com.weldevan.ai.global.PollsModel.Constants.CHANNEL_MESSAGE_ID;
import static com.weldevan.ai.global.PollsModel.Constants.CHANNEL_MESSAGE_NAME;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_POLL;
import static com.weldevan.ai.global.PollsModel.Constants.FIREBASE_DB_POLLS;

public class PollModelService extends Service {

    /**
     * Must be the same instance passed to registerReceiver, because unregisterReceiver in
     * onDestroy only removes that object.
     */
    private PollReceiver receiver;
    /**
     * Reassigned on every received poll rather than set once in onCreate.
     */
    private NotificationManagerCompat notificationManager;
    private PollDBHelper helper;
    /**
     * Handle returned by addSnapshotListener; removing it in onDestroy stops further snapshot
     * callbacks.
     */
    private ListenerRegistration registration;

    public PollModelService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before the snapshot listener is attached, because the listener's callbacks read
        // and write through it.
        helper = new PollDBHelper(getApplicationContext());
        // PollReceiver posts on this channel, which must exist on Android 8.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_MESSAGE_ID, CHANNEL_MESSAGE_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Only intents sent through LocalBroadcastManager within this process with action
        // ACTION_POLL reach this receiver.
        receiver = new PollReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter(ACTION_POLL));

        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Firestore calls this once with the current contents, listing every document as a change,
        // and again after each change.
        registration = db.collection(FIREBASE_DB_POLLS).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshots,
                                FirebaseFirestoreException e) {
                // On error the snapshot is not used, so the method logs and returns without
                // touching the local table.
                if (e != null) {
                    Log.w(TAG, "listen:error", e);
                    return;
                }

                // The change itself is not read: each change starts one full read of the
                // collection, so a first snapshot of 5 documents runs 5 reads, each upserting all
                // 5.
                for (DocumentChange dc : snapshots.getDocumentChanges()) {
                    db.collection(FIREBASE_DB_POLLS)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        for (DocumentSnapshot document : task.getResult()) {
                                            Poll poll = document.toObject(Poll.class);

                                            // The whole local table is reloaded for every
                                            // document, so the scan below sees rows inserted for
                                            // earlier documents.
                                            ArrayList<UserPoll> pollArrayList = helper.getAllPolls();

                                            // Update the UserPoll if exists, else insert it

                                            boolean isExisted = false;

                                            // Matches by id and rebuilds the row from the remote
                                            // poll while keeping the local answered flag and
                                            // answer; every local row with that id is updated.
                                            for (int i = 0; i < pollArrayList.size(); i++) {
                                                if (pollArrayList.get(i).getId().equals(poll.getId())) {
                                                    isExisted = true;
                                                    helper.updatePoll(new UserPoll(poll, pollArrayList.get(i).isAnswered(), pollArrayList.get(i).getAnswer()));
                                                }
                                            }

                                            // A poll with no local row is stored as unanswered
                                            // with an empty answer.
                                            if (!isExisted)
                                                helper.insertPoll(new UserPoll(poll, false, ""));

                                            Log.d(TAG, document.getId() + " => " + document.getData());
                                        }
                                    } else {
                                        // A failed read only logs; the local table stays as it was
                                        // until the next snapshot.
                                        Log.d(TAG, "Error getting documents: ", task.getException());
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * Drops the receiver and the listener, so a recreated service does not add a second of each.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        registration.remove();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the restart call
        // may carry a null intent, which this method ignores.
        return START_STICKY;
    }

    /**
     * Non-static inner class, so it uses the service's application context and its
     * notificationManager field.
     */
    private class PollReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_POLL must match the sender's key exactly, or poll is null and nothing is shown.
            Poll poll = intent.getParcelableExtra(EXTRA_POLL);

            if (poll != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same
                // PendingIntent, each one updating it rather than adding another.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        getApplicationContext(),
                        0,
                        new Intent(getApplicationContext(), PollModelActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                notificationManager = NotificationManagerCompat.from(getApplicationContext());

                // The channel with this id is created in onCreate.
                Notification notification = new NotificationCompat.Builder(
                            getApplicationContext(),
                            CHANNEL_MESSAGE_ID
                        )
                            .setContentTitle("New Poll")
                            .setSmallIcon(R.drawable.ic_launcher_background)
                            .setContentText(poll.getTitle())
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(resultPendingIntent)
                            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setAutoCancel(true)
                            .build();

                // The id is the current time cast to int, keeping its low 32 bits, so
                // notifications posted in different milliseconds get different ids and stack
                // instead of replacing each other.
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            }
        }
    }
}
