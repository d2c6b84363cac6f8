/*
 * Wraps a list of RecordInfo records in one package-private field.
 */
package com.lanridor.recordsmodel;

import java.util.ArrayList;

public class RootObject {
    ArrayList<RecordInfo> recordInfoArrayList;
}
