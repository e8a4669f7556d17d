/*
 * Shows one poll as a radio group and records a vote. onCreate parses the poll's options and
 * counts and adds one radio button per option. onClick takes the checked button, marks the poll
 * answered in the local database the first time, raises the local count, and asks Firestore for
 * the whole polls collection so it can raise the stored count of the matching poll. It then opens
 * BarChartActivity with the locally raised counts and finishes, while the Firestore update
 * completes in the background. The options and answers fields are shared by both methods and must
 * line up index by index.
 */
package com.weldevan.ai.global.PollsModel.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.weldevan.ai.global.PollsModel.DataBase.PollDBHelper;
import com.weldevan.ai.global.PollsModel.Objects.Poll;
import com.weldevan.ai.global.PollsModel.Objects.UserPoll;
import com.weldevan.ai.global.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;

import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_POLL;
import static com.weldevan.ai.global.PollsModel.Constants.FIREBASE_DB_POLLS;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.arrayToString;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.stringToArray;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.stringToArrayList;

public class PollActivity extends AppCompatActivity implements View.OnClickListener
{

    private RadioGroup radioGroupPoll;
    private TextView textTitlePoll;
    private UserPoll poll;
    private TextView textTimeStamp;
    /**
     * Filled in onCreate and read in onClick; both keep their empty defaults when parsing fails.
     */
    ArrayList<String> options;
    int[] answers;
    private FirebaseFirestore db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_activity);
        db = FirebaseFirestore.getInstance();

        poll = getIntent().getParcelableExtra(EXTRA_POLL);

        radioGroupPoll = findViewById(R.id.radioGroupPoll);
        textTitlePoll = findViewById(R.id.textTitlePoll);
        textTimeStamp = findViewById(R.id.textPollTimeStamp);

        findViewById(R.id.btnAnswerPoll).setOnClickListener(this);

        if (poll != null && poll.getAnswers() != null)
        {

            textTitlePoll.setText(poll.getTitle());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm\ndd/MM/yy");
            String currentDateAndTime = sdf.format(new Date(poll.getTimeStamp()));
            textTimeStamp.setText(currentDateAndTime);

            // Empty defaults keep the loop below and onClick away from null fields when parsing
            // throws.
            answers = new int[0];
            options = new ArrayList<>();
            try
            {
                answers = stringToArray(poll.getAnswers());
                options = stringToArrayList(poll.getOptions());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Radio button ids are the option indexes
            for (int i = 0; i < options.size(); i++)
            {
                RadioButton button = new RadioButton(this);
                button.setId(i);
                button.setText(options.get(i));
                button.setTextColor(Color.WHITE);
                button.setTextSize(16);
                radioGroupPoll.addView(button);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Nothing is sent until a button is checked; otherwise getCheckedRadioButtonId returns
        // View.NO_ID.
        if (radioGroupPoll.getCheckedRadioButtonId() != View.NO_ID)
        {
            final int choice = radioGroupPoll.getCheckedRadioButtonId();

            // Only the first vote on a poll saves the chosen option locally; a later vote still
            // raises the counts below.
            if (!poll.isAnswered())
            {
                poll.setAnswered(true);
                poll.setAnswer(options.get(choice));

                PollDBHelper helper = new PollDBHelper(this);
                helper.updatePoll(poll);
            }

            // This raised local copy feeds the chart, while the server is updated from its own
            // counts inside the callback.
            answers[choice]++;
            try
            {
                // The poll is rebuilt with the new counts string but keeps the original id, title,
                // options, timestamp and location.
                final Poll updatedPoll = new Poll(poll.getId(), poll.getTitle(), poll.getOptions(),
                        arrayToString(answers), poll.getTimeStamp(), poll.getLocation());

                // The query fetches every poll document and compares the poll id field, because
                // documents are added under generated ids.
                db.collection(FIREBASE_DB_POLLS)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
                        {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task)
                            {
                                if (task.isSuccessful())
                                {
                                    for (DocumentSnapshot document : task.getResult())
                                    {
                                        Poll serverPoll = document.toObject(Poll.class);
                                        // For example, choice 1 on stored counts 4,2 writes 4,3 to
                                        // that document, whatever this screen had loaded.
                                        if (updatedPoll.getId().equals(serverPoll.getId()))
                                        {
                                            // Raises the stored counts, not this device's copy,
                                            // so votes sent since the screen opened are kept.
                                            try
                                            {
                                                int[] serverAnswers = stringToArray(serverPoll.getAnswers());
                                                serverAnswers[choice]++;
                                                db.collection(FIREBASE_DB_POLLS).document(document.getId())
                                                        .update(Collections.<String, Object>singletonMap(
                                                                "answers", arrayToString(serverAnswers)));
                                            } catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                            }
                                            // Stops after the first document with a matching id.
                                            break;
                                        }
                                    }
                                } else
                                {
                                    // The application context is used because this callback can
                                    // run after the activity has finished.
                                    Toast.makeText(getApplicationContext(), "Vote not sent",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                Intent i = new Intent(this, BarChartActivity.class);
                // The chart receives the local counts, so it can differ from the stored ones if
                // others voted in the meantime.
                i.putExtra(EXTRA_POLL, new UserPoll(updatedPoll, poll.isAnswered(), poll.getAnswer()));

                startActivity(i);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // finish runs even when building the poll threw, so once an option is chosen the user
            // always leaves this screen, and going back from the chart skips it.
            finish();
        } else
        {
            Toast.makeText(this, "Please choose an option", Toast.LENGTH_SHORT).show();
        }
    }
}
