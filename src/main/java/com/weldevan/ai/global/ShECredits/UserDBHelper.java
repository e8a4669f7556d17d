/*
 * Stores User records in a single credits table of the creditsDB SQLite database, one row per uid.
 * insertCredits, getAllCredits and updateUser each open the database, do one operation and close
 * it again. Column names are written as literals in each method, so renaming a column means
 * changing it in onCreate and in all three methods.
 */
package com.weldevan.ai.global.ShECredits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class UserDBHelper extends SQLiteOpenHelper {

    public UserDBHelper(Context context) {
        // onCreate runs only when this database file is first created, so table changes do not
        // reach devices that already have it at version 1.
        super(context, "creditsDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns follow the order of User's fields; uid is the primary key, so a second row with
        // the same uid is refused.
        final String CREATE_TABLE = String.format(
                "CREATE TABLE %s " +
                        "( " +
                        "%s TEXT PRIMARY KEY, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER )",
                "credits",
                "uid",
                "credit_action_id",
                "action_source",
                "user_level",
                "user_credit",
                "user_last_credit",
                "credits_added",
                "credits_sent",
                "credits_usd_paid",
                "credits_timestamp",
                "xp",
                "credits_is_paid"
        );

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Not yet implemented
    }

    /**
     * Adds one row; if the uid already exists insertOrThrow throws a constraint exception, a
     * subclass of SQLiteException, which is printed and the row is not added.
     */
    public void insertCredits(User credit) {

        SQLiteDatabase database = null;

        try {
            database = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("uid", credit.getUid());
            values.put("credit_action_id", credit.getAction_id());
            values.put("action_source", credit.getAction_source());
            values.put("user_level", credit.getUser_level());
            values.put("user_credit", credit.getUser_credit());
            values.put("user_last_credit", credit.getUser_last_credit());
            values.put("credits_added", credit.getCredits_added());
            values.put("credits_sent", credit.getCredits_sent());
            values.put("credits_usd_paid", credit.getCredits_usd_paid());
            values.put("credits_timestamp", credit.getCredits_timestamp());
            values.put("xp", credit.getCredits_xp());
            // The boolean is stored as 1 or 0 in an integer column.
            values.put("credits_is_paid", credit.isPaid());

            database.insertOrThrow("credits", null, values);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally covers both the success and the failure path.
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Null arguments select every column and every row with no filter or order; an empty table
     * gives an empty list.
     */
    public ArrayList<User> getAllCredits() {
        SQLiteDatabase database = getReadableDatabase();
        ArrayList<User> users = new ArrayList<>();

        Cursor c = database.query(
                "credits",
                null,
                null,
                null,
                null,
                null,
                null
        );

        // Each row becomes one User in the returned list
        while (c.moveToNext()) {
            String uid = c.getString(c.getColumnIndex("uid"));
            String action_id = c.getString(c.getColumnIndex("credit_action_id"));
            String action_source = c.getString(c.getColumnIndex("action_source"));
            String user_level = c.getString(c.getColumnIndex("user_level"));
            // These four columns are read as text and parsed with Integer.parseInt, so a stored
            // value outside int range or a NULL column throws NumberFormatException.
            int user_credit = Integer.parseInt(c.getString(c.getColumnIndex("user_credit")));
            int user_last_credit = Integer.parseInt(c.getString(c.getColumnIndex("user_last_credit")));
            int credits_added = Integer.parseInt(c.getString(c.getColumnIndex("credits_added")));
            int credits_sent = Integer.parseInt(c.getString(c.getColumnIndex("credits_sent")));
            long credits_usd_paid = c.getLong(c.getColumnIndex("credits_usd_paid"));
            long credits_timestamp = c.getLong(c.getColumnIndex("credits_timestamp"));
            long xp = c.getLong(c.getColumnIndex("xp"));
            // Stored as 1 or 0.
            boolean isPaid = c.getInt(c.getColumnIndex("credits_is_paid")) == 1;
            users.add(new User(uid, action_id, action_source, user_level, user_credit, user_last_credit,
                    credits_added, credits_sent, credits_usd_paid, credits_timestamp, xp, isPaid));
        }

        // The cursor is closed before its database.
        c.close();
        database.close();

        return users;
    }

    /**
     * Overwrites every column of the row whose uid matches; if no row matches, nothing is written
     * and no row is added.
     */
    public void updateUser(User user) throws SQLException {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("credit_action_id", user.getAction_id());
        values.put("action_source", user.getAction_source());
        values.put("user_level", user.getUser_level());
        values.put("user_credit", user.getUser_credit());
        values.put("user_last_credit", user.getUser_last_credit());
        // Stored as text, but the INTEGER column affinity makes SQLite convert numeric text such
        // as "5" to the integer 5.
        values.put("credits_added", String.valueOf(user.getCredits_added()));
        values.put("credits_sent", user.getCredits_sent());
        values.put("credits_usd_paid", user.getCredits_usd_paid());
        values.put("credits_timestamp", user.getCredits_timestamp());
        values.put("xp", user.getCredits_xp());
        values.put("credits_is_paid", user.isPaid());

        String whereClause = "uid=?";
        // String.valueOf turns a null uid into the text "null", which matches only a row whose uid
        // is literally that text.
        String[] whereArgs = {String.valueOf(user.getUid())};
        database.update("credits", values, whereClause, whereArgs);
        database.close();
    }

}
