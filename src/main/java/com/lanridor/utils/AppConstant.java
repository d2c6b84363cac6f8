/*
 * Holds app-wide constants: image quality and thumbnail size, two result codes, theme ids, answer
 * codes, role names, truck, trailer and driver selection codes, and status and stage strings.
 */
package com.lanridor.utils;

public class AppConstant {

    public static final int CROPPED_IMAGE_QUALITY = 50;
    public static final int THUMBSIZE = 200;

    public static final int RESULT_FAILED = 400;
    public static final int SUCCESS = 200;


    public static final int BLUE_THEME = 2;
    public static final int ORANGE_THEME = 1;

    /**
     * The only non-final field here: it starts as the orange theme, and any code can reassign it,
     * which changes the value every later reader sees.
     */
    public static int SELECTED_APP_THEME = ORANGE_THEME;

    public static final String ANSWER_MAYBE = "2";
    public static final String ANSWER_NO = "3";
    public static final String ANSWER_YES = "1";

    /**
     * Role values are matched as exact strings, and two of them contain spaces.
     */
    public static final String ROLE_OUTER_YARD = "outer_yard";
    public static final String ROLE_DRIVER = "driver";
    public static final String ROLE_DISPATCH = "dispatch";
    public static final String ROLE_LOADING = "loading executor";
    public static final String ROLE_OFFLOADING = "offloading executor";
    public static final String ROLE_WORKSHOP = "workshop";
    public static final String ROLE_OBSERVER = "observer";

    public static final int SELECT_TRUCK_CODE = 101;
    public static final int SELECT_TRAILER_CODE = 102;
    public static final int SELECT_DRIVER_CODE = 103;

    public static final String STATUS_NEED_COMMENT = "need_comment";
    public static final String STATUS_SUCCEESS = "success";
    public static final String STAGE_COMPLETE = "complete";
}
