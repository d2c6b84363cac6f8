/*
 * Carries a record from the list to the detail screen. It writes its eleven string fields to a
 * Parcel and reads them back through the protected constructor. The write order in writeToParcel
 * and the read order in the constructor must stay identical field for field, so a new field goes
 * at the same position in both. Every field, including flags such as has_waf, is a read-only
 * string with a getter only.
 */
package com.lanridor.recordsmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One inspection record as the server sends it; field names are the JSON keys. It travels to the
 * detail screen as the "recordinfo" extra.
 */
public class RecordInfo implements Parcelable {

    private String id;
    private String driver;
    private String vehicle;
    private String trailer;
    private String stage;
    private String action_by;
    private String has_waf;
    private String pre_ins_waf;
    private String outer_yard_waf;
    private String offloading_waf;
    private String loading_waf;

    /**
     * Reads in the order id, driver, vehicle, trailer, stage, action_by, has_waf, then the four
     * stage waf fields, matching writeToParcel. A mismatch would silently shift every later value
     * into the wrong field.
     */
    protected RecordInfo(Parcel in) {
        id = in.readString();
        driver = in.readString();
        vehicle = in.readString();
        trailer = in.readString();
        stage = in.readString();
        action_by = in.readString();
        has_waf = in.readString();
        pre_ins_waf = in.readString();
        outer_yard_waf = in.readString();
        offloading_waf = in.readString();
        loading_waf = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(driver);
        dest.writeString(vehicle);
        dest.writeString(trailer);
        dest.writeString(stage);
        dest.writeString(action_by);
        dest.writeString(has_waf);
        dest.writeString(pre_ins_waf);
        dest.writeString(outer_yard_waf);
        dest.writeString(offloading_waf);
        dest.writeString(loading_waf);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this when it unpacks the parcelled record from an Intent extra.
     */
    public static final Creator<RecordInfo> CREATOR = new Creator<RecordInfo>() {
        @Override
        public RecordInfo createFromParcel(Parcel in) {
            return new RecordInfo(in);
        }

        @Override
        public RecordInfo[] newArray(int size) {
            return new RecordInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDriver() {
        return driver;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getStage() {
        return stage;
    }

    public String getAction_by() {
        return action_by;
    }

    public String getHas_waf() {
        return has_waf;
    }

    public String getPre_ins_waf() {
        return pre_ins_waf;
    }

    public String getOuter_yard_waf() {
        return outer_yard_waf;
    }

    public String getOffloading_waf() {
        return offloading_waf;
    }

    public String getLoading_waf() {
        return loading_waf;
    }
}
