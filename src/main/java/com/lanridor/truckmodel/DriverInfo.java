/*
 * Read-only pair of a driver's id and name, with no setters.
 */
package com.lanridor.truckmodel;

/**
 * A driver of the driver list; field names are the JSON keys.
 */
public class DriverInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
