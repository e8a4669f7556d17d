/*
 * Lets the user compose a new poll: options typed into one field are collected into a list shown
 * in a ListView, and a long-press context menu removes them. On send, after checking for a title
 * and at least two options, it builds a Poll with every count at zero, broadcasts it locally under
 * ACTION_POLL with the poll as EXTRA_POLL, and adds it to the Firestore polls collection, then
 * clears the form. The strings list backs the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.weldevan.ai.global.PollsModel.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weldevan.ai.global.PollsModel.DataBase.PollDBHelper;
import com.weldevan.ai.global.PollsModel.Objects.Poll;
import com.weldevan.ai.global.R;

import java.util.ArrayList;

import org.json.JSONException;

import static com.weldevan.ai.global.PollsModel.Constants.ACTION_POLL;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_POLL;
import static com.weldevan.ai.global.PollsModel.Constants.FIREBASE_DB_POLLS;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.arrayListToString;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.arrayToString;

public class EnterPollActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Backing list of the adapter; its positions match the list rows, which the context-menu
     * delete depends on.
     */
    private ArrayList<String> strings;
    private ArrayAdapter<String> adapter;
    private EditText editOption;
    private EditText editTitle;
    private PollDBHelper helper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_poll_activity);
        strings = new ArrayList<>();
        helper = new PollDBHelper(this);
        // The adapter holds strings itself, so edits to strings show up once notifyDataSetChanged
        // is called.
        adapter = new ArrayAdapter<>(this, R.layout.list_view_item_layout, strings);

        editTitle = findViewById(R.id.editTitleEnterPoll);
        editOption = findViewById(R.id.editOptionEnterPoll);
        ListView list = findViewById(R.id.listEnterPoll);
        list.setAdapter(adapter);

        findViewById(R.id.btnAddEnterPoll).setOnClickListener(this);
        findViewById(R.id.btnSendPoll).setOnClickListener(this);

        // A long-press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(list);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnSendPoll:

                if (allOK(editTitle.getText().toString(), strings))
                {
                    Intent intent = new Intent(ACTION_POLL);

                    Poll poll = null;
                    try
                    {
                        // The current time in milliseconds serves as the id string and again as
                        // the timestamp. The answers string comes from a zero-filled int array
                        // with one slot per option, so three options start as three zero counts.
                        // Location is fixed to "IL".
                        poll = new Poll(System.currentTimeMillis() + "", editTitle.getText().toString(), arrayListToString(strings),
                                arrayToString(new int[strings.size()]), System.currentTimeMillis(), "IL");
                        intent.putExtra(EXTRA_POLL, poll);
                        // A local broadcast reaches only receivers in this app that are registered
                        // for ACTION_POLL.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                        // Firestore generates the document id; the poll's own id travels inside
                        // the map, and PollActivity matches on that id when a vote is cast.
                        FirebaseFirestore db = FirebaseFirestore.getInstance();

// Add a new document with a generated ID
                        db.collection(FIREBASE_DB_POLLS)
                                .add(poll.toMap())
                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>()
                                {
                                    @Override
                                    public void onSuccess(DocumentReference documentReference)
                                    {
                                        Log.d("TAG", "DocumentSnapshot added with ID: " + documentReference.getId());
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener()
                                {
                                    @Override
                                    public void onFailure(@NonNull Exception e)
                                    {
                                        Log.w("TAG", "Error adding document", e);
                                    }
                                });


                        // The toast appears as soon as the write is queued, before success or
                        // failure is logged.
                        Toast.makeText(this, "Poll has sent", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // Clearing runs after the try, so the form resets even when building the poll
                    // threw.
                    strings.clear();
                    adapter.notifyDataSetChanged();
                    editTitle.setText("");
                    editOption.setText("");
                }

                break;
            case R.id.btnAddEnterPoll:
                // Empty input is rejected with a toast; text made only of spaces is accepted.
                if (!editOption.getText().toString().isEmpty())
                {
                    strings.add(editOption.getText().toString());
                    adapter.notifyDataSetChanged();
                    editOption.setText("");
                } else
                {
                    Toast.makeText(this, "Please Enter a poll answer", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Checks the title first, so only one error is shown at a time: an empty title with one option
     * reports only the title. Returns true for a non-empty title with two or more options.
     */
    private boolean allOK(String title, ArrayList<String> options)
    {
        if (title.isEmpty())
        {
            editTitle.setError("Please enter a title");
            return false;
        } else if (options.size() < 2)
        {
            editOption.setError("Please enter at least 2 options");

            return false;
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menu_enter_poll_layout, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId())
        {
            case R.id.menuDelete:
                // info.position indexes strings directly because the list rows come from that same
                // list.
                strings.remove(info.position);
                adapter.notifyDataSetChanged();
                return true;
        }

        return super.onContextItemSelected(item);
    }
}
