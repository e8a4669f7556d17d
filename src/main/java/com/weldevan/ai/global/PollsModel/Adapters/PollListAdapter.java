/*
 * Shows a list of user polls in a RecyclerView and opens a screen for the poll the user taps. The
 * adapter keeps its own list of UserPoll objects, which callers fill through add, addAll, clear
 * and remove. Each of these calls notifyDataSetChanged, so the whole list is rebound. Each row
 * holder remembers the poll it was last bound to and colours the row by whether that poll is
 * answered. On a tap it starts BarChartActivity for an answered poll or PollActivity for an
 * unanswered one, passing the poll as an intent extra.
 */
package com.weldevan.ai.global.PollsModel.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldevan.ai.global.PollsModel.Activities.BarChartActivity;
import com.weldevan.ai.global.PollsModel.Activities.PollActivity;
import com.weldevan.ai.global.PollsModel.Objects.UserPoll;
import com.weldevan.ai.global.PollsModel.TextViewImmacBytes;
import com.weldevan.ai.global.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_POLL;

public class PollListAdapter extends RecyclerView.Adapter<PollListAdapter.MyHolder>
{
    /**
     * Used to inflate rows, resolve colours and start activities from row taps.
     */
    private Context context;
    /**
     * Backing list in display order; it starts empty and changes only through the methods below.
     */
    private ArrayList<UserPoll> polls;

    public PollListAdapter(Context context)
    {
        this.context = context;
        this.polls = new ArrayList<>();
    }

    public void add(UserPoll newPoll)
    {
        // Inserts at index 0, so the most recently added poll is shown first: adding A then B
        // shows B above A.
        polls.add(0, newPoll);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<UserPoll> newPolls)
    {
        polls.addAll(newPolls);
        notifyDataSetChanged();
    }

    public void clear()
    {
        polls.clear();
        notifyDataSetChanged();
    }

    public void remove(UserPoll poll)
    {
        // ArrayList.remove drops the first element equal to the given poll and does nothing if
        // there is none; the list is refreshed either way.
        polls.remove(poll);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_list_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position)
    {
        holder.bind(polls.get(position));
    }

    @Override
    public int getItemCount() { return polls.size(); }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private View dot, sideView;
        private TextViewImmacBytes textTitle, textLocation, textAnswer, textTimeStamp, textIsAnswered;
        private UserPoll currentPoll;

        public MyHolder(View itemView)
        {
            super(itemView);

            textTitle = itemView.findViewById(R.id.pollRecyclerTitle);
            textLocation = itemView.findViewById(R.id.pollRecyclerLocation);
            textAnswer = itemView.findViewById(R.id.pollRecyclerTheAnswer);
            textTimeStamp = itemView.findViewById(R.id.pollRecyclerTimeStamp);
            sideView = itemView.findViewById(R.id.pollRecyclerView);
            dot = itemView.findViewById(R.id.pollRecyclerDot);
            textIsAnswered = itemView.findViewById(R.id.pollRecyclerIsAnswered);

            itemView.setOnClickListener(this);
        }

        /**
         * Records the poll for onClick and fills the row. Both branches set the answer text, the
         * label and its colour, the dot and the side bar, so a recycled holder never keeps the
         * look of the poll it showed before.
         */
        public void bind(UserPoll poll)
        {
            this.currentPoll = poll;
            textTitle.setText(currentPoll.getTitle());
            textLocation.setText(currentPoll.getLocation());

            // The timestamp is read as milliseconds since the epoch and shown as
            // day/month/two-digit year, two spaces, then 24-hour time with a trailing space.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy  HH:mm ");
            textTimeStamp.setText(dateFormat.format(new Date(currentPoll.getTimeStamp())));
            if(currentPoll.isAnswered())
            {
                textAnswer.setText(currentPoll.getAnswer());
                textIsAnswered.setText("Answered");
                textIsAnswered.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null));
                dot.setBackgroundResource(R.color.colorPrimary);
                sideView.setBackgroundResource(R.color.colorPrimary);
            }
            else
            {
                // An unanswered poll has no answer to show, so a fixed credit text takes its
                // place.
                textAnswer.setText("Credit: 0.25");

                textIsAnswered.setText("Unanswered");
                textIsAnswered.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorOrange, null));
                dot.setBackgroundResource(R.color.colorOrange);
                sideView.setBackgroundResource(R.color.colorOrange);
            }
        }

        @Override
        public void onClick(View view)
        {
            // Relies on bind having run for this holder, since currentPoll is only set there.
            Intent intent;
            if(currentPoll.isAnswered())
            {
                intent = new Intent(context, BarChartActivity.class);
                intent.putExtra(EXTRA_POLL, currentPoll);
            }
            else
            {
                intent = new Intent(context, PollActivity.class);
                intent.putExtra(EXTRA_POLL, currentPoll);
            }

            context.startActivity(intent);
        }
    }
}
