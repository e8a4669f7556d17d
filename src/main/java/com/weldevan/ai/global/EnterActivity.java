/*
 * Runs the signed-in home screen. It reads the user's key, name and email from saved preferences
 * and, if the launching intent marks the user as new or gives no status, writes a starting user
 * record to Firestore. It then reads the user document and shows its name, level, credits and xp.
 * A navigation drawer opens the other screens. The chat button plays a short progress animation
 * through BarTask before opening the chatbot, while the floating button opens it at once.
 */
package com.weldevan.ai.global;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weldevan.ai.global.BuyModel.DesignActivity;
import com.weldevan.ai.global.Chatbot.ChatbotActivity;
import com.weldevan.ai.global.FaceTrack.FaceTrackerActivity;
import com.weldevan.ai.global.Notifications.Main2Activity;
import com.weldevan.ai.global.PollsModel.Activities.PollModelActivity;
import com.weldevan.ai.global.Settings.SettingsActivity;
import com.weldevan.ai.global.ShECredits.CreditsActivity;
import com.weldevan.ai.global.ShECredits.User;
import com.weldevan.ai.global.ShECredits.UserPage;

import java.util.HashMap;
import java.util.Map;

public class EnterActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    //DB
    private FirebaseFirestore db;
    /**
     * Points at user/{ukey}. It is set once in onCreate after ukey has been given its fallback.
     */
    private DocumentReference docRef;
    private String TAG;

    //Vars
    private String userName;
    private TextView textUserName, textCredits, textLevel, textXp;
    /**
     * Filled from the fetched User when the Firestore read completes. They stay 0 until then, or
     * if that read fails.
     */
    private long credits, xp;
    private String level;
    private User user;

    //Animate
    private AnimationDrawable animationDrawable;
    private ImageView imageBar;
    private TextView textBar;

    //Mem
    private SharedPreferences prefs;
    /**
     * Loaded from "MyPrefsFile" in onCreate. pushUserToFirebase reads ukey and uname, so the prefs
     * step must come before the status check.
     */
    private String ukey, uname, umail;
    private String userStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Text Views init inflated
        textUserName = findViewById(R.id.textview_user);
        textCredits = findViewById(R.id.textview_credits);
        textLevel = findViewById(R.id.textview_level);
        textXp = findViewById(R.id.textview_xp);

        //Animation init inflates
        textBar = findViewById(R.id.textbar);
        imageBar = findViewById(R.id.image_bar);
        // The frame animation is kept as the ImageView's background so BarTask can start and stop
        // it. The bar stays hidden until the chat button is pressed.
        imageBar.setBackgroundResource(R.drawable.animationbar);
        animationDrawable = (AnimationDrawable) imageBar.getBackground();
        imageBar.setVisibility(View.GONE);

        //Mem
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (prefs != null) {
            // When a key is absent, these defaults fill in: "Anonymous" for the key and "None" for
            // email and name. A first launch therefore reads and writes the document "Anonymous".
            ukey = prefs.getString("ukey", "Anonymous");
            umail = prefs.getString("uemail", "None");
            uname = prefs.getString("uname", "None");
        }

        //show animate and start chatbot
        findViewById(R.id.btnchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBar.setVisibility(View.VISIBLE);
                // Five counts at 200 ms each hold the bar on screen for about a second before
                // BarTask opens the chatbot.
                new BarTask().execute(5);
            }
        });

        // Push DATA to Firebase
        final Bundle extras = getIntent().getExtras();
        // get strings passed in
        if (extras != null) {
            // The match is on substrings, and "new" is tested first, so a status holding both
            // words is treated as new. A status holding neither word writes nothing and shows no
            // toast. With no extras at all, nothing is written either.
            userStatus = extras.getString("user");
            if (userStatus != null) {
                if (userStatus.contains("new")) {
                    pushUserToFirebase();
                    Toast.makeText(this, "User is new", Toast.LENGTH_SHORT).show();
                } else if (userStatus.contains("member")) {
                    Toast.makeText(this, "User is member", Toast.LENGTH_SHORT).show();
                }
            } else {
                pushUserToFirebase();
                Toast.makeText(this, "User is null", Toast.LENGTH_SHORT).show();
            }
        }

        /////////////////////////////////////////////////////////////////////////SHE/////////////////////////////////////////////////////////////////////////
        //REF DB
        db = FirebaseFirestore.getInstance();
        // This is reached only when prefs was null, so the read still has a valid document path.
        // pushUserToFirebase applies the same fallback, so both use the same document.
        if (ukey == null) {
            ukey = "UkeyIsNull";
        }
        docRef = db.collection("user").document(ukey);
        // The write above is awaited, so this read sees a new user's document.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @SuppressLint("NewApi")
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        if (document != null) {
                            try {
                                // Maps the document's fields onto User. Any exception from the
                                // mapping or the getters is printed and skips the setText calls,
                                // so the labels keep their layout text.
                                user = document.toObject(User.class);
                                userName = uname;
                                level = user.getUser_level();
                                credits = user.getUser_credit();
                                xp = user.getCredits_xp();

                                // set them
                                textUserName.setText(user.getUid() + "     ||    ");
                                textCredits.setText(" " + credits);
                                textLevel.setText(" " + level + "     ||    ");
                                textXp.setText(" " + xp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(EnterActivity.this, "User is NULL!!!", Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "DocumentSnapshot data: " + document.getData());
                    } else {
                        Log.d(TAG, "No such document");
                    }
                } else {
                    Log.d(TAG, "get failed with ", task.getException());
                }
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chatIntent = new Intent(EnterActivity.this, ChatbotActivity.class);
                startActivity(chatIntent);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * A back press first closes an open drawer. It only leaves the activity once the drawer is
     * shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intentSettings = new Intent(this,SettingsActivity.class);
            startActivity(intentSettings);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each drawer entry starts one activity. The entry ids come from the template menu, so
        // nav_camera opens credits, nav_gallery opens polls, and so on. An unknown id starts
        // nothing but still closes the drawer.
        if (id == R.id.nav_camera) {
            Intent creditsIntent = new Intent(this,CreditsActivity.class);
            startActivity(creditsIntent);
        } else if (id == R.id.nav_gallery) {
            Intent pollsIntent = new Intent(this, PollModelActivity.class);
            startActivity(pollsIntent);

        } else if (id == R.id.nav_slideshow) {
            Intent faceTrackerIntent = new Intent(this, FaceTrackerActivity.class);
            startActivity(faceTrackerIntent);
        } else if (id == R.id.nav_manage) {
            Intent mainIntent = new Intent(this, Main2Activity.class);
            startActivity(mainIntent);
        } else if (id == R.id.nav_share) {
            Intent pageIntent = new Intent(this, UserPage.class);
            startActivity(pageIntent);
        } else if (id == R.id.nav_send) {
            Intent designIntent = new Intent(this, DesignActivity.class);
            startActivity(designIntent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped entry as selected.
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////SHE DB///////////////////////////////////////////////////////////////////////

    class BarTask extends AsyncTask<Integer, Integer, String> {
        protected String doInBackground(Integer... counts) {
            // One step of progress per count, so the bar runs for a moment before the chat opens.
            for (int i = 1; i <= counts[0]; i++) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop early, but the method still returns normally.
                    // onPostExecute therefore still opens the chat.
                    break;
                }
                publishProgress(i);
            }
            // Twelve newlines come before "Task Completed.", which pushes the message down inside
            // textBar.
            return "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\nTask Completed.";
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread after the background loop. It hides the bar and stops the
            // animation before the next activity takes over.
            imageBar.setVisibility(View.GONE);
            textBar.setText(result);
            animationDrawable.stop();
            // Start Chat bot
            Intent chatIntent = new Intent(EnterActivity.this, ChatbotActivity.class);
            startActivity(chatIntent);
        }

        @Override
        protected void onPreExecute() {
            textBar.setText("Starting Chatbot...");
            // Started here on the UI thread, which owns the view the drawable belongs to.
            animationDrawable.start();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the step number from the loop, so the label reads "Running...1" up to
            // "Running...5" for a count of 5.
            textBar.setText("Running..." + values[0]);
        }
    }

    /**
     * Builds a starting record and writes it with set() to user/{ukey}, which replaces any fields
     * already in that document. The work runs on a new thread, and join() holds onCreate until
     * that thread has made the set() call.
     */
    private void pushUserToFirebase() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Start Thread
                    db = FirebaseFirestore.getInstance();
                    CollectionReference userRef = db.collection("user");

                    // Stored in whole seconds since the epoch, not milliseconds.
                    long timestamp = System.currentTimeMillis() / 1000;

                    Map<String, Object> log = new HashMap<>();
                    // uid holds the display name from prefs, and it is what the home screen later
                    // shows as the user name.
                    log.put("uid", uname);
                    log.put("credit_action_id", "Member Link");
                    log.put("action_source", "Member");
                    // Every counter starts at 0 and the level at "Stage 1", so a new user's screen
                    // shows credits 0 and level Stage 1.
                    log.put("user_level", "Stage 1");
                    log.put("user_credit", 0);
                    log.put("user_last_credit", 0);
                    log.put("credits_added", 0);
                    log.put("credits_sent", 0);
                    log.put("xp", 0);
                    log.put("credits_usd_paid", 0);
                    log.put("credits_timestamp", timestamp);
                    log.put("credits_is_paid", 0);
                    // rand is fixed, so the stored message is always "You done it! well done 3.".
                    // The key "massage" is written as spelled.
                    long rand = 3;
                    log.put("massage", "You done it! well done " + rand + ".");
                    if (ukey == null) {
                        ukey = "UkeyIsNull";
                    }
                    userRef.document(ukey).set(log);
                } catch (final Exception ex) {
                    // A failure is only printed. The screen still loads and then reads whatever
                    // document already exists.
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // Blocks the UI thread until run() returns. An interrupt here is printed, and onCreate
            // carries on without waiting.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
