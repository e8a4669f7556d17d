/*
 * Robolectric tests of the credits module: CreditsActivity copying the current user's Firestore
 * document into the local UserDBHelper and listing every record, and UserPage splitting the
 * records across three filtered tabs. Rows are compared as the text read from each bound row view,
 * in list order.
 */
package com.weldevan.ai.global.ShECredits;

import static com.weldevan.ai.global.EnterActivityTest.idle;
import static com.weldevan.ai.global.EnterActivityTest.setPrefs;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.weldevan.ai.global.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    private final UserDBHelper db = new UserDBHelper(RuntimeEnvironment.getApplication());

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition finds only rows the RecyclerView has laid out, so
            // this reads bound rows.
            TextView row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView4);
            rows.add(row.getText().toString());
        }
        return rows;
    }

    private static List<String> startCredits() {
        CreditsActivity activity = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        idle();
        return rows((RecyclerView) activity.findViewById(R.id.listCredits));
    }

    private static User user(String uid, long credit, boolean paid) {
        // Every test record has level Stage 1 and 3 xp; only the uid, credit and paid flag vary.
        return new User(uid, "a", "s", "Stage 1", credit, 0, 0, 0, 0, 0, 3, paid);
    }

    @Test
    public void creditsScreenStoresCurrentUserOnceAndListsEveryRecord() {
        setPrefs("key-c", "Cara");
        db.insertCredits(user("older", 1, false));
        Map<String, Object> doc = new HashMap<>();
        doc.put("uid", "cara");
        doc.put("user_level", "Stage 2");
        doc.put("user_credit", 5);
        doc.put("xp", 9);
        FirebaseFirestore.getInstance().collection("user").document("key-c").set(doc);
        // The pre-stored record comes first, then the fetched document's user, inserted as a new
        // record because no stored uid equals its uid.
        assertEquals("[older  |  Stage 1  |  1 credits  |  3 xp, cara  |  Stage 2  |  5 credits  |  9 xp]",
                startCredits().toString());

        // The second start finds that uid already stored and updates the credit from 5 to 8
        // instead of inserting, so the count stays at two.
        doc.put("user_credit", 8);
        FirebaseFirestore.getInstance().collection("user").document("key-c").set(doc);
        assertEquals("[older  |  Stage 1  |  1 credits  |  3 xp, cara  |  Stage 2  |  8 credits  |  9 xp]",
                startCredits().toString());
        assertEquals(2, db.getAllCredits().size());
    }

    @Test
    public void userPageListsAllPaidAndOtherRecordsOnItsTabs() {
        db.insertCredits(user("payer", 10, true));
        db.insertCredits(user("free", 2, false));
        UserPage activity = Robolectric.buildActivity(UserPage.class).setup().get();
        idle();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_layout1)).getTabCount());
        String[] expected = {"[payer  |  Stage 1  |  10 credits  |  3 xp, free  |  Stage 1  |  2 credits  |  3 xp]",
                "[free  |  Stage 1  |  2 credits  |  3 xp]", "[payer  |  Stage 1  |  10 credits  |  3 xp]"};
        for (int position = 0; position < 3; position++) {
            ((ViewPager) activity.findViewById(R.id.view_pager1)).setCurrentItem(position);
            idle();
            // Tab positions map to list_extra 0, 2 and 1, so the second tab shows the unpaid
            // record and the third the paid one.
            int listExtra = new int[]{0, 2, 1}[position];
            List<String> shown = new ArrayList<>();
            // The pager keeps neighbouring page fragments alive, so the page is picked by its
            // list_extra argument, not by position.
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page.getArguments().getInt("list_extra") == listExtra) {
                    shown.addAll(rows((RecyclerView) page.getView().findViewById(R.id.listCredits)));
                }
            }
            assertEquals(expected[position], shown.toString());
        }
    }
}
