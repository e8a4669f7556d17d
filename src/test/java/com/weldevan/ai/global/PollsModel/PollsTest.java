/*
 * Robolectric tests of the polls module end to end: the three-tab list screen, the form that
 * creates a poll, the service that syncs Firestore's "polls" collection into the local
 * PollDBHelper and posts a notification, the voting screen and the bar chart. Each test seeds
 * local rows or Firestore documents, builds the component under test, and idles the main looper so
 * Firestore tasks and callbacks settle before asserting. Helpers read back the whole Firestore
 * collection, switch the ViewPager to a page and find its fragment, and reach that page's title
 * and list views.
 */
package com.weldevan.ai.global.PollsModel;

import static com.weldevan.ai.global.EnterActivityTest.idle;
import static com.weldevan.ai.global.EnterActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.weldevan.ai.global.PollsModel.Activities.BarChartActivity;
import com.weldevan.ai.global.PollsModel.Activities.EnterPollActivity;
import com.weldevan.ai.global.PollsModel.Activities.PollActivity;
import com.weldevan.ai.global.PollsModel.Activities.PollModelActivity;
import com.weldevan.ai.global.PollsModel.DataBase.PollDBHelper;
import com.weldevan.ai.global.PollsModel.Objects.Poll;
import com.weldevan.ai.global.PollsModel.Objects.UserPoll;
import com.weldevan.ai.global.PollsModel.Services.PollModelService;
import com.weldevan.ai.global.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PollDBHelper db = new PollDBHelper(app);

    /** LocalBroadcastManager is one per process: a new app starts without earlier receivers. */
    @Before
    public void newBroadcastManager() throws ReflectiveOperationException {
        // Setting the private static mInstance field to null makes the next getInstance build a
        // fresh manager with no receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static UserPoll poll(String id, String answers, boolean answered, String answer) {
        // Every test poll has the two options Yes and No and a fixed timestamp and location; only
        // the id, vote counts, answered flag and answer vary.
        return new UserPoll(id, "Poll " + id, "[\"Yes\",\"No\"]", answers, 1_700_000_000_000L, "IL", answered, answer);
    }

    private static List<Map<String, Object>> firestorePolls() {
        // Idles before the query as well as after, so work the test queued runs before the
        // collection is read.
        idle();
        Task<QuerySnapshot> read = FirebaseFirestore.getInstance().collection("polls").get();
        idle();
        List<Map<String, Object>> polls = new ArrayList<>();
        for (DocumentSnapshot document : read.getResult()) {
            polls.add(document.getData());
        }
        return polls;
    }

    private static Fragment page(PollModelActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        idle();
        // The tag follows the format FragmentPagerAdapter uses for its pages; setCurrentItem
        // followed by idle makes sure the fragment at that position exists.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static String title(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.listTitle)).getText().toString();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.listPollList);
    }

    @Test
    public void pollsScreenHasThreeFilteredTabsStartsServiceAndFabOpensForm() {
        db.insertPoll(poll("1", "[0,0]", false, ""));
        db.insertPoll(poll("2", "[1,0]", true, "Yes"));
        PollModelActivity activity = Robolectric.buildActivity(PollModelActivity.class).setup().get();
        idle();
        // Opening the list screen starts the sync service.
        assertEquals(PollModelService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"All Polls", "New Polls", "Answered Polls"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], title(page(activity, i)));
            assertEquals(titles[i], ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getPageTitle(i));
            // Tab 0 lists both seeded polls; tabs 1 and 2 list one each, the unanswered and the
            // answered poll respectively.
            assertEquals(i == 0 ? 2 : 1, list(page(activity, i)).getAdapter().getItemCount());
        }

        activity.findViewById(R.id.fab).performClick();
        assertEquals(EnterPollActivity.class, nextStarted(activity));
    }

    @Test
    public void sentPollReachesFirestoreLocalDatabaseAndNotification() {
        // Created before the form so the service is already set up when the poll is sent; the
        // notification checked below comes from it.
        Robolectric.buildService(PollModelService.class).create();
        idle();
        EnterPollActivity activity = Robolectric.buildActivity(EnterPollActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.editTitleEnterPoll);
        EditText option = activity.findViewById(R.id.editOptionEnterPoll);
        title.setText("Lunch?");
        for (String text : new String[]{"Pizza", "Soup", "Salad"}) {
            option.setText(text);
            activity.findViewById(R.id.btnAddEnterPoll).performClick();
        }
        // Simulates a context-menu delete on the option at position 1, the second option "Soup",
        // by overriding getMenuInfo; the target view is null.
        RoboMenuItem delete = new RoboMenuItem(R.id.menuDelete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
            }
        };
        // Deleting "Soup" leaves Pizza and Salad, which is why Firestore receives two options and
        // two zero counts.
        assertTrue(activity.onContextItemSelected(delete));
        activity.findViewById(R.id.btnSendPoll).performClick();
        idle();

        List<Map<String, Object>> polls = firestorePolls();
        assertEquals(1, polls.size());
        assertEquals("Lunch?", polls.get(0).get("title"));
        assertEquals("[\"Pizza\",\"Salad\"]", polls.get(0).get("options"));
        assertEquals("[0,0]", polls.get(0).get("answers"));
        UserPoll local = db.getAllPolls().get(0);
        assertEquals("Lunch?", local.getTitle());
        assertFalse(local.isAnswered());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(Constants.CHANNEL_MESSAGE_ID));
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals(Constants.CHANNEL_MESSAGE_ID, notifications.get(0).getChannelId());
        assertEquals("Lunch?", shadowOf(notifications.get(0)).getContentText());

        // After a successful send the form is cleared: empty title and no options left.
        assertEquals("", title.getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listEnterPoll)).getAdapter().getCount());
    }

    @Test
    public void formRejectsEmptyOptionEmptyTitleAndFewerThanTwoOptions() {
        EnterPollActivity activity = Robolectric.buildActivity(EnterPollActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.editTitleEnterPoll);
        EditText option = activity.findViewById(R.id.editOptionEnterPoll);
        // Add with an empty option field only shows a toast and adds nothing.
        activity.findViewById(R.id.btnAddEnterPoll).performClick();
        assertEquals("Please Enter a poll answer", ShadowToast.getTextOfLatestToast());

        option.setText("Only");
        activity.findViewById(R.id.btnAddEnterPoll).performClick();
        // With one option and no title the title error comes first; once a title is set, fewer
        // than two options puts the error on the option field, and nothing reaches Firestore in
        // either case.
        activity.findViewById(R.id.btnSendPoll).performClick();
        assertEquals("Please enter a title", title.getError().toString());
        title.setText("Title");
        activity.findViewById(R.id.btnSendPoll).performClick();
        assertEquals("Please enter at least 2 options", option.getError().toString());
        assertTrue(firestorePolls().isEmpty());
    }

    @Test
    public void syncInsertsNewPollsUnansweredAndUpdatesKnownOnesKeepingTheLocalAnswer() {
        db.insertPoll(poll("known", "[0,0]", true, "No"));
        // Firestore holds new counts for the known poll while its local row is answered with "No";
        // the sync must take Firestore's counts but keep the local flag and answer, and insert the
        // unknown poll as unanswered with an empty answer.
        FirebaseFirestore.getInstance().collection("polls").add(poll("known", "[3,4]", false, "").toMap());
        FirebaseFirestore.getInstance().collection("polls").add(poll("fresh", "[0,1]", false, "").toMap());
        // Creating the service runs the sync against the two Firestore documents.
        Robolectric.buildService(PollModelService.class).create();
        idle();

        ArrayList<UserPoll> local = db.getAllPolls();
        assertEquals(2, local.size());
        assertEquals("[3,4]", local.get(0).getAnswers());
        assertTrue(local.get(0).isAnswered());
        assertEquals("No", local.get(0).getAnswer());
        assertEquals("fresh", local.get(1).getId());
        assertFalse(local.get(1).isAnswered());
        assertEquals("", local.get(1).getAnswer());
    }

    @Test
    public void answeredAndUnansweredRowsDifferAndOpenChartOrVote() {
        db.insertPoll(poll("1", "[0,0]", false, ""));
        db.insertPoll(poll("2", "[1,0]", true, "Yes"));
        PollModelActivity activity = Robolectric.buildActivity(PollModelActivity.class).setup().get();
        RecyclerView list = list(page(activity, 0));
        String[] labels = {"Unanswered", "Answered"};
        // An unanswered row shows the credit text and an answered row the chosen answer; the
        // labels also differ in colour.
        String[] answers = {"Credit: 0.25", "Yes"};
        int[] colors = {R.color.colorOrange, R.color.colorPrimary};
        Class<?>[] opens = {PollActivity.class, BarChartActivity.class};
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView label = row.findViewById(R.id.pollRecyclerIsAnswered);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(app.getColor(colors[i]), label.getCurrentTextColor());
            assertEquals(answers[i], ((TextView) row.findViewById(R.id.pollRecyclerTheAnswer)).getText().toString());
            // Clicking an unanswered row opens the voting screen, an answered row opens the chart.
            row.performClick();
            assertEquals(opens[i], nextStarted(activity));
        }
    }

    @Test
    public void voteNeedsAChoiceThenStoresAnswerRaisesCountAndOpensChart() {
        UserPoll poll = poll("v", "[1,0]", false, "");
        db.insertPoll(poll);
        Task<DocumentReference> added = FirebaseFirestore.getInstance().collection("polls").add(poll.toMap());
        PollActivity activity = Robolectric.buildActivity(PollActivity.class,
                new Intent().putExtra(Constants.EXTRA_POLL, poll)).setup().get();
        idle();
        // Another user votes "Yes" after this screen opened with [1,0].
        added.getResult().update(Collections.<String, Object>singletonMap("answers", "[2,0]"));
        RadioGroup group = activity.findViewById(R.id.radioGroupPoll);
        assertEquals(2, group.getChildCount());

        activity.findViewById(R.id.btnAnswerPoll).performClick();
        // Without a choice the button only shows a toast and the screen stays open.
        assertEquals("Please choose an option", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Checks the radio button with view id 1, which the assertions below show is the "No"
        // option.
        group.check(1);
        activity.findViewById(R.id.btnAnswerPoll).performClick();
        assertTrue(activity.isFinishing());
        UserPoll stored = db.getAllPolls().get(0);
        assertTrue(stored.isAnswered());
        assertEquals("No", stored.getAnswer());
        // Firestore gets [2,1] because the vote is added to the current remote counts [2,0], not
        // to the [1,0] the screen opened with, while the chart intent carries the locally
        // incremented [1,1].
        assertEquals("[2,1]", firestorePolls().get(0).get("answers"));
        Intent chart = shadowOf(activity).peekNextStartedActivity();
        assertEquals("[1,1]", ((UserPoll) chart.getParcelableExtra(Constants.EXTRA_POLL)).getAnswers());
        assertEquals(BarChartActivity.class, nextStarted(activity));
    }

    @Test
    public void chartShowsTitlePercentagesVotesAndTotal() {
        UserPoll poll = new UserPoll("c", "Colour", "[\"Red\",\"Blue\",\"Green\"]", "[1,2,0]", 0, "IL", true, "Red");
        BarChartActivity activity = Robolectric.buildActivity(BarChartActivity.class,
                new Intent().putExtra(Constants.EXTRA_POLL, poll)).setup().get();
        assertEquals("Colour", ((TextView) activity.findViewById(R.id.textChartPollTitle)).getText().toString());
        // Percentages are truncated: 2 of 3 votes shows 66% and 1 of 3 shows 33%; the total is the
        // sum 1+2+0.
        assertEquals("Red: 33% (1 Votes)\nBlue: 66% (2 Votes)\nGreen: 0% (0 Votes)\n\nTotal Votes: 3",
                ((TextView) activity.findViewById(R.id.textPollData)).getText().toString());
        // Timestamp 0 is formatted in the default time zone as hour:minute over day/month/year, so
        // the expected text is built with the same pattern rather than written out.
        assertEquals(new java.text.SimpleDateFormat("HH:mm\ndd/MM/yy").format(new java.util.Date(0)),
                ((TextView) activity.findViewById(R.id.textStatisticsTimeStamp)).getText().toString());
        // MyValueFormatter(3) turns bar value 2 out of a total of 3 into 66%; MyXAxisFormatter
        // maps x index 1 to the second label.
        assertEquals("66%", activity.new MyValueFormatter(3).getFormattedValue(2, null, 0, null));
        assertEquals("Blue", activity.new MyXAxisFormatter(new ArrayList<>(Arrays.asList("Red", "Blue")))
                .getFormattedValue(1, null));
    }
}
