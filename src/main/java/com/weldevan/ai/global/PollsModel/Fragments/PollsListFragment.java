/*
 * Shows one of three poll lists, chosen by an int in the fragment arguments: all polls, unanswered
 * polls or answered polls. Rows are read from the database through PollDBHelper and filtered into
 * PollListAdapter when the view is created and again on every resume, so changes made on other
 * screens appear when the user returns.
 */
package com.weldevan.ai.global.PollsModel.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldevan.ai.global.PollsModel.Adapters.PollListAdapter;
import com.weldevan.ai.global.PollsModel.DataBase.PollDBHelper;
import com.weldevan.ai.global.PollsModel.Objects.UserPoll;
import com.weldevan.ai.global.R;

import java.util.ArrayList;

import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST_ALL;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST_ANSWERED;
import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_LIST_NEW;

public class PollsListFragment extends Fragment
{
    private PollListAdapter adapter;
    private TextView listTitle;
    private PollDBHelper helper;
    /**
     * One of the EXTRA_LIST_* values, read from the arguments in onCreateView.
     */
    private int whichList;

    public PollsListFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads from the database, so a poll answered on another screen moves to the right list
        // when this fragment comes back.
        putList(whichList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_polls_list, container, false);

        // Arguments holding EXTRA_LIST must be set before the fragment creates its view.
        whichList = getArguments().getInt(EXTRA_LIST);

        adapter = new PollListAdapter(getContext());
        helper = new PollDBHelper(getContext());
        listTitle = view.findViewById(R.id.listTitle);

        putList(whichList);

        RecyclerView pollList = view.findViewById(R.id.listPollList);
        pollList.setLayoutManager(new LinearLayoutManager(getContext()));
        pollList.setAdapter(adapter);
        return view;
    }

    /**
     * Clears first so repeated calls do not duplicate rows. The all list keeps query order through
     * addAll, but the filtered lists use add, which puts each match at the front. So unanswered
     * rows A, B, C read in that order show as C, B, A. A value that matches no case leaves the
     * title unchanged and the list empty.
     */
    private void putList(int whichList)
    {
        adapter.clear();
        ArrayList<UserPoll> listPolls = helper.getAllPolls();

        switch (whichList)
        {
            case EXTRA_LIST_ALL:
                listTitle.setText("All Polls");
                adapter.addAll(listPolls);
                break;

            case EXTRA_LIST_NEW:
                listTitle.setText("New Polls");
                for (int i = 0; i < listPolls.size(); i++)
                    if (!listPolls.get(i).isAnswered())
                        adapter.add(listPolls.get(i));
                break;

            case EXTRA_LIST_ANSWERED:
                listTitle.setText("Answered Polls");
                for (int i = 0; i < listPolls.size(); i++)
                    if (listPolls.get(i).isAnswered())
                        adapter.add(listPolls.get(i));
                break;
        }
    }

}
