/*
 * Collects the string keys of API JSON response fields: the status code, message and result
 * wrapper, then user id, role, another id and image URL and name.
 */
package com.lanridor.utils;

public class ApiResponseKeys {

    public static final String RES_KEY_CODE = "status_code";
    public static final String RES_KEY_MESSAGE = "message";
    public static final String RES_KEY_DATA = "result";


    public static final String RES_KEY_USERID = "userId";
    public static final String RES_KEY_ROLE = "role";

    public static final String RES_KEY_FACEBOOKID = "facebook_id";

    public static final String RES_KEY_IMAGEURL = "imageUrl";
    public static final String RES_KEY_IMAGENAME = "imageName";
}
