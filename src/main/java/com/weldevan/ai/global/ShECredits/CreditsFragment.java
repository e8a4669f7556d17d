package com.weldevan.ai.global.ShECredits;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldevan.ai.global.R;

/**
 * Lists the stored credit records, filtered by the "list_extra" argument: 0 for all, 1 for the
 * paid ones, 2 for the others.
 */
public class CreditsFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public CreditsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credits_list, container, false);
        int whichList = getArguments().getInt("list_extra");

        MyAdapter adapter = new MyAdapter(getContext());
        for (User user : new UserDBHelper(getContext()).getAllCredits()) {
            if (whichList == 0 || (whichList == 1) == user.isPaid()) {
                adapter.add(toRow(user));
            }
        }

        RecyclerView list = view.findViewById(R.id.listCredits);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    /**
     * One list row: uid, level, credits and xp of the record.
     */
    static String toRow(User user) {
        return user.getUid() + "  |  " + user.getUser_level() + "  |  " + user.getUser_credit() + " credits  |  "
                + user.getCredits_xp() + " xp";
    }
}
