/*
 * Stores UserPoll objects in one SQLite table, one row per poll, keyed by its text id. onCreate
 * builds the table the first time the database is opened. insertPoll and updatePoll copy every
 * poll field into a row, getAllPolls reads all rows back into new UserPoll objects, and deletePoll
 * removes a row. Each method gets its own database handle and closes it at its end, so callers
 * hold no connection between calls.
 */
package com.weldevan.ai.global.PollsModel.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldevan.ai.global.PollsModel.Objects.UserPoll;

import java.util.ArrayList;

public class PollDBHelper extends SQLiteOpenHelper
{
    public static final String DATABASE = "pollDB";
    public static final String TABLE_NAME = "polls";

    public static final String COL_ID = "id";
    public static final String COL_TITLE = "title";
    public static final String COL_OPTIONS = "options";
    public static final String COL_ANSWERS = "answers";
    public static final String COL_TIME_STAMP = "time_stamp";
    public static final String COL_LOCATION = "location";
    public static final String COL_IS_ANSWERED = "is_answered";
    public static final String COL_ANSWER = "answer";

    public PollDBHelper(Context context)
    {
        // Version 1 of the database named pollDB; SQLiteOpenHelper calls onCreate only when this
        // database does not exist yet.
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Builds the schema with id as the TEXT primary key, time_stamp and is_answered as INTEGER
        // columns and the rest as TEXT, in the same order as the column constants.
        String newTable = String.format
                (
                        "CREATE TABLE %s ( %s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s INTEGER," +
                                " %s TEXT, %s INTEGER, %s TEXT )",
                        TABLE_NAME, COL_ID, COL_TITLE, COL_OPTIONS, COL_ANSWERS,
                        COL_TIME_STAMP, COL_LOCATION, COL_IS_ANSWERED, COL_ANSWER
                );

        db.execSQL(newTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public void insertPoll(UserPoll poll) throws SQLException
    {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ID, poll.getId());
        values.put(COL_TITLE, poll.getTitle());
        values.put(COL_OPTIONS, poll.getOptions());
        values.put(COL_ANSWERS, poll.getAnswers());
        values.put(COL_TIME_STAMP, poll.getTimeStamp());
        values.put(COL_LOCATION, poll.getLocation());
        // The boolean is stored as 1 or 0; getAllPolls turns it back into true only for 1.
        values.put(COL_IS_ANSWERED, poll.isAnswered());
        values.put(COL_ANSWER, poll.getAnswer());
        // insertOrThrow raises SQLException instead of returning -1 when the insert fails, for
        // example when a row with the same id already exists, since id is the primary key.
        database.insertOrThrow(TABLE_NAME, null, values);
        database.close();
    }

    /**
     * Returns every row as a new UserPoll, in the order the unfiltered query yields them. An empty
     * table gives an empty list, not null. Columns are looked up by name, so their position in the
     * table does not matter here.
     */
    public ArrayList<UserPoll> getAllPolls()
    {
        SQLiteDatabase database = getReadableDatabase();
        ArrayList<UserPoll> tempPolls = new ArrayList<>();

        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);

        while (cursor.moveToNext())
        {
            String id = cursor.getString(cursor.getColumnIndex(COL_ID));
            String title = cursor.getString(cursor.getColumnIndex(COL_TITLE));
            String options = cursor.getString(cursor.getColumnIndex(COL_OPTIONS));
            String answers = cursor.getString(cursor.getColumnIndex(COL_ANSWERS));
            long timeStamp = cursor.getLong(cursor.getColumnIndex(COL_TIME_STAMP));
            String location = cursor.getString(cursor.getColumnIndex(COL_LOCATION));
            boolean isAnswered = cursor.getInt(cursor.getColumnIndex(COL_IS_ANSWERED)) == 1;
            String answer = cursor.getString(cursor.getColumnIndex(COL_ANSWER));

            UserPoll poll = new UserPoll(id, title, options, answers, timeStamp, location, isAnswered, answer);
            tempPolls.add(poll);
        }

        // The list is fully built before the cursor and the database are closed.
        cursor.close();
        database.close();
        return tempPolls;
    }

    public void deletePoll(int id)
    {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_NAME, COL_ID + "=" + id, null);
        database.close();
    }

    /**
     * Rewrites every column of the row whose id equals the poll's id; if no row matches, nothing
     * changes and no exception is thrown.
     */
    public void updatePoll(UserPoll poll) throws SQLException
    {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ID, poll.getId());
        values.put(COL_TITLE, poll.getTitle());
        values.put(COL_OPTIONS, poll.getOptions());
        values.put(COL_ANSWERS, poll.getAnswers());
        values.put(COL_TIME_STAMP, poll.getTimeStamp());
        values.put(COL_LOCATION, poll.getLocation());
        values.put(COL_IS_ANSWERED, poll.isAnswered());
        values.put(COL_ANSWER, poll.getAnswer());
        database.update(TABLE_NAME, values, COL_ID + "=?", new String[]{String.valueOf(poll.getId())});
        database.close();
    }
}
