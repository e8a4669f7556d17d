package com.weldevan.ai.global.PollsModel.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A poll as stored in Firestore: options and answers are JSON array text, answers holding one vote
 * count per option in the same order. Parcelable so it can travel as an Intent extra.
 */
public class Poll implements Parcelable
{
    private String id;
    private String title;
    private String options;
    private String answers;
    private long timeStamp;
    private String location;

    /**
     * Needed by Firestore's toObject.
     */
    public Poll()
    {
    }

    public Poll(String id, String title, String options, String answers, long timeStamp, String location)
    {
        this.id = id;
        this.title = title;
        this.options = options;
        this.answers = answers;
        this.timeStamp = timeStamp;
        this.location = location;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected Poll(Parcel in)
    {
        id = in.readString();
        title = in.readString();
        options = in.readString();
        answers = in.readString();
        timeStamp = in.readLong();
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(options);
        parcel.writeString(answers);
        parcel.writeLong(timeStamp);
        parcel.writeString(location);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Poll> CREATOR = new Creator<Poll>()
    {
        @Override
        public Poll createFromParcel(Parcel in)
        {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size)
        {
            return new Poll[size];
        }
    };

    /**
     * The Firestore document of this poll, keyed by the field names that toObject reads back.
     */
    public Map<String, Object> toMap()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("options", options);
        map.put("answers", answers);
        map.put("timeStamp", timeStamp);
        map.put("location", location);
        return map;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getOptions() { return options; }

    public String getAnswers() { return answers; }

    public long getTimeStamp() { return timeStamp; }

    public String getLocation() { return location; }
}
