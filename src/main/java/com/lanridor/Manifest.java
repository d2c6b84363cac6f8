/*
 * Holds the app's custom permission name as a string constant.
 */
package com.lanridor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lanridor.permission.C2D_MESSAGE";
  }
}
