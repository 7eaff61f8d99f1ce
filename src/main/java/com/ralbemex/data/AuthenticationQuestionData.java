/*
 * Parcelable question carrying its option list and the chosen answer, so a question set can be
 * written into a Parcel and rebuilt. The options are nested as typed Parcelables of
 * AuthenticationOptionsData.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One identity check question with its options. answer is the chosen option index, 0 while
 * unanswered.
 */
public class AuthenticationQuestionData implements Parcelable {
    private int index;
    private String question;
    private List<AuthenticationOptionsData> options;
    /**
     * Holds the 1-based index of the chosen option; for example, picking the second option stores
     * 2.
     */
    private int answer;

    public AuthenticationQuestionData() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AuthenticationOptionsData> getOptions() {
        return options;
    }

    public void setOptions(List<AuthenticationOptionsData> options) {
        this.options = options;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.question);
        // Each option is written through its own writeToParcel. A null list is written as a marker
        // that createTypedArrayList reads back as null.
        dest.writeTypedList(this.options);
        // answer comes after the options, so reading must consume the whole option list before
        // readInt picks up the answer. The constructor below mirrors this order.
        dest.writeInt(this.answer);
    }

    protected AuthenticationQuestionData(Parcel in) {
        this.index = in.readInt();
        this.question = in.readString();
        // createTypedArrayList returns a new ArrayList of new option objects, not the instances
        // that were written.
        this.options = in.createTypedArrayList(AuthenticationOptionsData.CREATOR);
        this.answer = in.readInt();
    }

    public static final Parcelable.Creator<AuthenticationQuestionData> CREATOR = new Parcelable.Creator<AuthenticationQuestionData>() {
        @Override
        public AuthenticationQuestionData createFromParcel(Parcel source) {
            return new AuthenticationQuestionData(source);
        }

        @Override
        public AuthenticationQuestionData[] newArray(int size) {
            return new AuthenticationQuestionData[size];
        }
    };
}
