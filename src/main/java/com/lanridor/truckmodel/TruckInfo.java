/*
 * Read-only pair of a truck's id and reg_no, with no setters.
 */
package com.lanridor.truckmodel;

/**
 * A truck of the truck list; field names are the JSON keys.
 */
public class TruckInfo {

    private String id;
    private String reg_no;

    public String getId() {
        return id;
    }

    public String getReg_no() {
        return reg_no;
    }
}
