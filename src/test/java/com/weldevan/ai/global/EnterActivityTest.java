/*
 * Robolectric tests of the launcher screen, EnterActivity: its layout, the Firestore user document
 * it writes or reads depending on the "user" extra, the header built from that document, and the
 * screens its buttons, menu and drawer open. Firestore callbacks and posted UI work only run when
 * the main looper is idled, so the helpers idle after each start and each read. The static helpers
 * idle, userDocument, setPrefs and nextStarted are shared with the other test classes.
 */
package com.weldevan.ai.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weldevan.ai.global.BuyModel.DesignActivity;
import com.weldevan.ai.global.Chatbot.ChatbotActivity;
import com.weldevan.ai.global.FaceTrack.FaceTrackerActivity;
import com.weldevan.ai.global.Notifications.Main2Activity;
import com.weldevan.ai.global.PollsModel.Activities.PollModelActivity;
import com.weldevan.ai.global.Settings.SettingsActivity;
import com.weldevan.ai.global.ShECredits.CreditsActivity;
import com.weldevan.ai.global.ShECredits.UserPage;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored user document, read through Firestore as the app reads it. */
    public static Map<String, Object> userDocument(String ukey) {
        // The read is started first and idle() runs afterwards so the task completes before
        // getResult; getData is null when no document exists, which the extras test relies on.
        Task<com.google.firebase.firestore.DocumentSnapshot> read =
                FirebaseFirestore.getInstance().collection("user").document(ukey).get();
        idle();
        return read.getResult().getData();
    }

    public static void setPrefs(String ukey, String uname) {
        // commit writes synchronously, so the values are in place before the activity built next
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ukey", ukey).putString("uname", uname).commit();
    }

    private static EnterActivity start(Intent intent) {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Joins the four header views with no separator, so an untouched header reads as an empty
     * string and any separators in expected strings come from the views' own texts.
     */
    private static String header(Activity a) {
        return text(a, R.id.textview_user) + text(a, R.id.textview_credits) + text(a, R.id.textview_level)
                + text(a, R.id.textview_xp);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Really builds the activity the intent targets and checks it did not finish during setup, so
     * a target that fails to start or closes itself fails the test.
     */
    public static Class<?> nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
        assertFalse(opened.isFinishing());
        return opened.getClass();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherShowsToolbarDrawerAndHeader() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        idle();
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(6, nav.getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_user).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_bar).getVisibility());
        // A launch with no intent extras leaves all four header views empty.
        assertEquals("", header(activity));
    }

    @Test
    public void newUserWritesStartingDocumentAndShowsIt() {
        setPrefs("key-new", "Dana");
        EnterActivity activity = start(new Intent().putExtra("user", "new"));
        Map<String, Object> doc = userDocument("key-new");
        assertEquals("Stage 1", doc.get("user_level"));
        assertEquals("Dana", doc.get("uid"));
        // A "new" user gets a starting document whose uid is the uname preference and whose level
        // is "Stage 1", and the header shows it with zero credit and xp.
        assertEquals("Dana     ||     0 Stage 1     ||     0", header(activity));
    }

    @Test
    public void extrasWithoutUserCountAsNewAndNoExtrasWriteNothing() {
        // No extras at all: nothing is written, so the default "Anonymous" key has no document.
        start(new Intent());
        assertEquals(null, userDocument("Anonymous"));
        // Any extras without "user" count as a new user and write the starting document under the
        // default key.
        start(new Intent().putExtra("other", "x"));
        assertEquals("Stage 1", userDocument("Anonymous").get("user_level"));
    }

    @Test
    public void memberShowsStoredDocumentWithoutRewritingIt() {
        setPrefs("key-member", "Eli");
        Map<String, Object> stored = new HashMap<>();
        stored.put("uid", "eli-uid");
        stored.put("user_level", "Stage 3");
        stored.put("user_credit", 42);
        stored.put("xp", 7L);
        DocumentReference doc = FirebaseFirestore.getInstance().collection("user").document("key-member");
        doc.set(stored);
        EnterActivity activity = start(new Intent().putExtra("user", "member"));
        // The header shows the stored uid, credit, level and xp, and the stored credit is still 42
        // afterwards, so a member's document is only read.
        assertEquals("eli-uid     ||     42 Stage 3     ||     7", header(activity));
        assertEquals(42, userDocument("key-member").get("user_credit"));
    }

    @Test
    public void chatButtonShowsBarThenOpensChatbotAndFabOpensItDirectly() throws InterruptedException {
        EnterActivity activity = start(new Intent());
        activity.findViewById(R.id.btnchat).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_bar).getVisibility());
        assertEquals("Starting Chatbot...", text(activity, R.id.textbar));
        AnimationDrawable bar = (AnimationDrawable) activity.findViewById(R.id.image_bar).getBackground();
        boolean barRanWithProgress = false;
        // Up to 500 rounds of 10 ms, about five seconds: sleeping lets the background progress
        // work advance, idling runs its UI updates, and the loop stops as soon as an activity
        // start is recorded.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
            // Checked every round because the "Running..." text and the running animation are only
            // visible between the task's start and end.
            barRanWithProgress |= text(activity, R.id.textbar).startsWith("Running...") && bar.isRunning();
        }
        assertTrue(barRanWithProgress);
        assertEquals(View.GONE, activity.findViewById(R.id.image_bar).getVisibility());
        assertTrue(text(activity, R.id.textbar).endsWith("Task Completed."));
        assertEquals(ChatbotActivity.class, nextStarted(activity));

        activity.findViewById(R.id.fab).performClick();
        assertEquals(ChatbotActivity.class, nextStarted(activity));
    }

    @Test
    public void optionsMenuOpensSettings() {
        EnterActivity activity = start(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class, nextStarted(activity));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesDrawerFirst() {
        EnterActivity activity = start(new Intent());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Drawer items and the screens they must open, paired by index.
        int[] items = {R.id.nav_camera, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_manage, R.id.nav_share,
                R.id.nav_send};
        Class<?>[] screens = {CreditsActivity.class, PollModelActivity.class, FaceTrackerActivity.class,
                Main2Activity.class, UserPage.class, DesignActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], nextStarted(activity));
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // The drawer slides shut frame by frame.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            // Each round advances the clock by one 16 ms frame and lets the drawer's scroller
            // step; at most 100 frames are allowed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the activity finishes on the second.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
