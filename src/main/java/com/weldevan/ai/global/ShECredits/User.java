/*
 * Carries one user's credit record: identity and action strings, counters and a paid flag. It
 * crosses component boundaries as a Parcelable, writing and reading the fields in one fixed order,
 * and UserDBHelper maps the same fields to and from columns of its credits table through the
 * getters and the full constructor. The fields are public as well as exposed through getters and
 * setters.
 */
package com.weldevan.ai.global.ShECredits;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public String uid;
    public String action_id;
    public String action_source;
    public String user_level;
    public long user_credit;
    public long user_last_credit;
    public long credits_added;
    public long credits_sent;
    public long credits_usd_paid;
    public long credits_timestamp;
    public long xp;
    public boolean isPaid;

    /**
     * Returns the static CREATOR instance itself.
     */
    public static Creator<User> getCREATOR() {
        return CREATOR;
    }

    public User(String uid, String action_id, String action_source, String user_level, long user_credit, long user_last_credit, long credits_added, long credits_sent, long credits_usd_paid, long credits_timestamp, long xp, boolean isPaid) {
        this.uid = uid;
        this.action_id = action_id;
        this.action_source = action_source;
        this.user_level = user_level;
        this.user_credit = user_credit;
        this.user_last_credit = user_last_credit;
        this.credits_added = credits_added;
        this.credits_sent = credits_sent;
        this.credits_usd_paid = credits_usd_paid;
        this.credits_timestamp = credits_timestamp;
        this.xp = xp;
        this.isPaid = isPaid;
    }

    /**
     * Leaves strings null, counters 0 and isPaid false until set.
     */
    public User() {
    }

    @Override
    public String toString() {
        return "User{" +
                "uid='" + uid + '\'' +
                ", action_id='" + action_id + '\'' +
                ", action_source='" + action_source + '\'' +
                ", user_level='" + user_level + '\'' +
                ", user_credit=" + user_credit +
                ", user_last_credit=" + user_last_credit +
                ", credits_added=" + credits_added +
                ", credits_sent=" + credits_sent +
                ", credits_usd_paid=" + credits_usd_paid +
                ", credits_timestamp=" + credits_timestamp +
                ", xp=" + xp +
                ", isPaid=" + isPaid +
                '}';
    }

    public User(User user, boolean paid) {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving one read without the
     * matching write shifts every later field, for example reading user_credit's long into
     * user_last_credit.
     */
    protected User(Parcel in) {
        uid = in.readString();
        action_id = in.readString();
        action_source = in.readString();
        user_level = in.readString();
        user_credit = in.readLong();
        user_last_credit = in.readLong();
        credits_added = in.readLong();
        credits_sent = in.readLong();
        credits_usd_paid = in.readLong();
        credits_timestamp = in.readLong();
        xp = in.readLong();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isPaid = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding a User from a
     * Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public long getUser_credit() {
        return user_credit;
    }

    public void setUser_credit(long user_credit) {
        this.user_credit = user_credit;
    }

    public long getCredits_sent() {
        return credits_sent;
    }

    public void setCredits_sent(long credits_sent) {
        this.credits_sent = credits_sent;
    }

    public long getUser_last_credit() {
        return user_last_credit;
    }

    public void setUser_last_credit(long user_last_credit) {
        this.user_last_credit = user_last_credit;
    }

    public long getCredits_usd_paid() {
        return credits_usd_paid;
    }

    public void setCredits_usd_paid(long credits_usd_paid) {
        this.credits_usd_paid = credits_usd_paid;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public long getCredits_added() {
        return credits_added;
    }

    public void setCredits_added(long credits_added) {
        this.credits_added = credits_added;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public long getCredits_timestamp() {
        return credits_timestamp;
    }

    public void setCredits_timestamp(long credits_timestamp) {
        this.credits_timestamp = credits_timestamp;
    }

    /**
     * Reads xp; UserDBHelper stores it in the xp column.
     */
    public long getCredits_xp() {
        return xp;
    }

    public void setCredits_xp(long xp) {
        this.xp = xp;
    }

    public String getAction_source() {
        return action_source;
    }

    public void setAction_source(String action_source) {
        this.action_source = action_source;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(action_id);
        dest.writeString(action_source);
        dest.writeString(user_level);
        dest.writeLong(user_credit);
        dest.writeLong(user_last_credit);
        dest.writeLong(credits_added);
        dest.writeLong(credits_sent);
        dest.writeLong(credits_usd_paid);
        dest.writeLong(credits_timestamp);
        dest.writeLong(xp);
        dest.writeByte((byte) (isPaid ? 1 : 0));
    }
}
