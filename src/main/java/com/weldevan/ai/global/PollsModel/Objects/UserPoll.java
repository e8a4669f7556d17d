/*
 * Extends Poll with whether the user has answered it and the chosen answer. It is Parcelable so it
 * can be passed between activities as an intent extra.
 */
package com.weldevan.ai.global.PollsModel.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPoll extends Poll implements Parcelable
{
    private boolean isAnswered;
    private String answer;

    public UserPoll(String id, String title, String options, String answers, long timeStamp, String location, boolean isAnswered, String answer)
    {
        super(id, title, options, answers, timeStamp, location);
        this.isAnswered = isAnswered;
        this.answer = answer;
    }

    public UserPoll(Poll poll, boolean isAnswered, String answer)
    {
        super(poll.getId(), poll.getTitle(), poll.getOptions(), poll.getAnswers(), poll.getTimeStamp(), poll.getLocation());
        this.isAnswered = isAnswered;
        this.answer = answer;
    }

    /**
     * Reads the Poll fields first, then the answered flag as a byte, then the answer, in the same
     * order writeToParcel writes them; changing one order without the other misreads every field
     * after it.
     */
    public UserPoll(Parcel in)
    {
        super(in);
        isAnswered = in.readByte() != 0;
        answer = in.readString();
    }
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel,i);
        // The flag goes out as byte 1 or 0; the reading constructor treats any nonzero byte as
        // true.
        parcel.writeByte((byte) (isAnswered ? 1 : 0));
        parcel.writeString(answer);
    }

    /**
     * Used by Parcelable to rebuild UserPoll objects, and arrays of them, from a Parcel.
     */
    public static final Creator<UserPoll> CREATOR = new Creator<UserPoll>()
    {
        @Override
        public UserPoll createFromParcel(Parcel in)
        {
            return new UserPoll(in);
        }

        @Override
        public UserPoll[] newArray(int size)
        {
            return new UserPoll[size];
        }
    };
    public boolean isAnswered() { return isAnswered; }
    public void setAnswered(boolean answered) { isAnswered = answered; }

    public String getAnswer() { return answer; }

    public void setAnswer(String answer) { this.answer = answer; }
}
