/*
 * Holds one checklist question together with the answer the user picked, and flattens itself into
 * a Parcel so it can travel inside an Intent. writeToParcel and the Parcel constructor must handle
 * id, value and answer in the same order.
 */
package com.lanridor.PreInspectionModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One checklist question ({id, value} from the server) with the answer the user picked. Flagged
 * answers travel to LeaveCommentsActivity, hence Parcelable.
 */
public class PreInspectionInfo implements Parcelable {

    private String id;
    private String value;
    private String answer;

    /**
     * Reads the three strings in exactly the order writeToParcel wrote them. Reordering either
     * side would swap the fields on arrival without any error.
     */
    protected PreInspectionInfo(Parcel in) {
        id = in.readString();
        value = in.readString();
        answer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild single instances and arrays when the Parcel is unpacked.
     */
    public static final Creator<PreInspectionInfo> CREATOR = new Creator<PreInspectionInfo>() {
        @Override
        public PreInspectionInfo createFromParcel(Parcel in) {
            return new PreInspectionInfo(in);
        }

        @Override
        public PreInspectionInfo[] newArray(int size) {
            return new PreInspectionInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * This is the only setter. id and value never change after construction; only the answer does.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
