/*
 * Read-only pair of a trailer's id and trailer_no; nothing in the class changes either value.
 */
package com.lanridor.truckmodel;

/**
 * A trailer of the trailer list; field names are the JSON keys.
 */
public class TrailerInfo {

    private String id;
    private String trailer_no;

    public String getId() {
        return id;
    }

    public String getTrailer_no() {
        return trailer_no;
    }
}
