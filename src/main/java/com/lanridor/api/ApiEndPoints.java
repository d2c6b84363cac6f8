package com.lanridor.api;

/**
 * Endpoint URLs of the backend API.
 */
public class ApiEndPoints {
  public static final String API_PRODUCTION_URL = "https://backend.example/app/api/data/";
  /**
   * Every endpoint below is built from this prefix. It ends in a slash, so each suffix is appended
   * without one, and changing it moves all endpoints at once. The system property "api.base.url"
   * points it at another server (a local backend); it defaults to the production URL.
   */
  public static final String API_BASE_URL = System.getProperty("api.base.url", API_PRODUCTION_URL);

  public static final String API_STAGING_URL = "http://devweb.backend.example/api/data/";
  public static final String NEW_API_STAGING_URL = "http://devweb-020.backend.example/api/data/";

  /**
   * Built from API_BASE_URL when this class is loaded, so the property must be set before that.
   */
  public static final String LOGIN = API_BASE_URL + "login";
  public static final String VERIFY_OTP = API_BASE_URL+"verify-otp";
  public static final String CREATE_RECORD = API_BASE_URL+"create-record";
  public static final String TRUCK_LIST = API_BASE_URL+"truck";
  public static final String TRAILER_LIST = API_BASE_URL+"trailer";
  public static final String DRIVER_LIST = API_BASE_URL+"driver";
  public static final String INSPECTION_RECORDS =API_BASE_URL+"inspection-record";
  public static final String FORGOT_PASSWORD = API_BASE_URL+"forgot-password";
  public static final String CHANGE_PASSWORD = API_BASE_URL+"edit-password";
  public static final String DRIVER_CHECKLIST = API_BASE_URL+"driver-check";
  public static final String CREATE_CHECKED = API_BASE_URL+"create-checked";
  public static final String WORKSHOP_CHECKLIST = API_BASE_URL+"workshop-checklist";
  public static final String VIEW_CHECKLIST = API_BASE_URL+"view-checklist";
  public static final String CHECKLIST_BY = API_BASE_URL+"checklist-by";
  public static final String INSPECTION_COMMENT = API_BASE_URL+"ins-comment";
  public static final String REQUESTWAF_INSPECTION = API_BASE_URL+"request-waf";
  public static final String CREATEWAF_INSPECTION = API_BASE_URL+"create-waf";
  public static final String APPROVE_INSPECTION = API_BASE_URL+"approve";
  public static final String DELETE_INSPECTION = API_BASE_URL+"end-record";
  public static final String SEARCH_RECORDS = API_BASE_URL+"search";

}
