/*
 * Shared keys and names: the Firestore collection, a notification channel, local table and column
 * names, the poll broadcast action, intent extra keys, and codes for which polls a list shows.
 * EXTRA_LIST_ALL, EXTRA_LIST_NEW and EXTRA_LIST_ANSWERED are the EXTRA_LIST values that
 * PollModelActivity passes for tabs 0, 1 and 2.
 */
package com.weldevan.ai.global.PollsModel;

public class Constants {
    /**
     * Firestore collection name.
     */
    public static final String FIREBASE_DB_POLLS = "polls";

    public static final String CHANNEL_MESSAGE_NAME = "Poll";
    public static final String CHANNEL_MESSAGE_ID = "com.example.shepoll.CHANNEL_MESSAGE";

    public static final String TABLE_NAME = "polls";

    public static final String COL_TITLE = "title";
    public static final String COL_ID = "id";
    public static final String COL_OPTIONS = "options";
    public static final String COL_ANSWERS = "answers";
    public static final String COL_TIME_STAMP = "time_stamp";
    public static final String COL_IS_ANSWERED = "is_answered";
    public static final String COL_ANSWER = "answer";
    public static final String COL_LOCATION = "location";

    public static final String ACTION_POLL = "com.example.shepoll.POLL_ACTION";

    public static final String EXTRA_LIST = "list_extra";
    public static final String EXTRA_POLL = "pool_extra";
    public static final String EXTRA_IS_STATISTICS = "is_statistics";

    public static final int EXTRA_LIST_ALL = 0;
    public static final int EXTRA_LIST_NEW = 1;
    public static final int EXTRA_LIST_ANSWERED = 2;
}
