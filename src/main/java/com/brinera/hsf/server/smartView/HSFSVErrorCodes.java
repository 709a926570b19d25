/*
 * Fixed integer error codes for the smart view layer, written in hex with the decimal value beside
 * each one and grouped by feature area. The class holds no logic; other code compares or reports
 * these values as plain numbers. Values are not unique: 0xEA60 (60000) is shared by the
 * invalid-app-version, invalid-form and mass-allocate-not-granted codes, and several more overlaps
 * appear below. A receiver that sees only the number therefore cannot always tell which named
 * condition produced it.
 */
package com.brinera.hsf.server.smartView;

public class HSFSVErrorCodes {

    /**
     * 1000 is below every other value in this class, whose lowest is 4995, so it never collides
     * with them.
     */
    public static final int E_SV_HSP_ERROR = 1000; //custom error code when HSP Error code is unknown

    public static final int E_SV_NOT_VALID_XML = 0x2715; //10005
    public static final int E_SV_AUTHENTICATION_FAIL = 0x4e22; //20002

    public static final int E_SV_NO_PRIVILEGE = 0x2710; //10000
    public static final int E_SV_INVALID_APP = 0x4e23; //20003
    public static final int E_SV_INVALID_LOGIN = 0x4e21; //20001

    public static final int E_SV_INVALID_SESSION = 0x2711; // 10001
    public static final int E_SV_INVALID_SSO_TOKEN = 0x1383; // 4995
    public static final int E_SV_INVALID_MEMBER = 0x1384; // 4996
    public static final int E_SV_INVALID_DIMENSION = 0x1385; // 4997
    public static final int E_SV_INVALID_CUBE = 0xC34E; // 49998
    public static final int E_SV_INVALID_CALC = 0xC34F; // 49999

    // Alloc rule errors
    public static final int E_SV_INVALID_APP_VERSION = 0xEA60; // 60000
    /**
     * The task-list codes start the 50000 block and count up by one: 0xC350 is 50000, 0xC351 is
     * 50001, and so on.
     */
    public static final int E_SV_INVALID_TASKLIST = 0xC350; // 50000
    public static final int E_SV_INVALID_TASK = 0xC351; // 50001
    /**
     * Same value as E_SV_INVALID_APP_VERSION and E_SV_MASS_ALLOCATE_NOT_GRANTED (0xEA60), so these
     * three conditions cannot be told apart by number.
     */
    public static final int E_SV_INVALID_FORM = 0xEA60; // 60000
    public static final int E_SV_INVALID_TASK_OPERARION = 0xC352; // 50002
    public static final int E_SV_INVALID_ALIAS_TABLE = 0xC353; // 50003

    // Validate Alloc Rule Errors
    public static final int E_SV_TASK_LIST_REPORT_NOT_SELECTED = 0xC364; // 50020
    /**
     * The values 0xC364 to 0xC368 (50020 to 50024) used in this group and the next are reused by
     * promotion codes further down; for example, 0xC364 is also
     * E_SV_VALIDATION_REPORT_DOES_NOT_EXIST.
     */
    public static final int E_SV_TASK_LIST_REPORT_USER_NOT_SELECTED = 0xC365; // 50021
    public static final int E_SV_FAILED_GENERATE_PDF_REPORT = 0xC366; // 50022
    public static final int E_SV_FAILED_GENERATE_XLS_REPORT = 0xC367; // 50023

    // Start/Clear task list   & task
    public static final int E_SV_INVALID_TASK_LIST_NAME = 0xC368; // 50024
    public static final int E_SV_INVALID_TASK_NAME = 0xC369; // 50025
    public static final int E_SV_TASK_LIST_DOES_NOT_EXIST = 0xC36A; // 50026
    public static final int E_SV_TASK_DOES_NOT_EXIST = 0xC36B; // 50027

    // Promotion rule errors
    public static final int E_SV_ILLEGAL_PM_ACTION = 0x0C354; //50004
    /**
     * The leading zero in 0x0C354 does not change the value, which equals 0xC354 (50004).
     */
    public static final int E_SV_INVALID_PM_OWNER = 0xc355; //50005
    public static final int E_SV_INAVLID_PM_ACTION = 0x138E; // 5006
    public static final int E_SV_INVALID_USER = 0xc357; // 50007

    public static final int E_SV_ANNOTATION_CONTENTS_TOO_LONG = 0xc358; // 50008
    public static final int E_SV_ANNOTATION_TITLE_TOO_LONG = 0xc359; // 50009
    public static final int E_SV_CANT_SAVE_ANN = 0xc35a; // 50010
    public static final int E_SV_ANNOTATION_INVALID_TITLE = 0xc35b; // 50011
    public static final int E_SV_NULL_PU = 0xc35c; // 50012
    public static final int E_SV_INVALID_PU = 0xc35d; // 50013
    public static final int E_SV_CANT_CHANGE_PU = 0xc35e; // 50014
    public static final int E_SV_NO_PU_STARTED = 0xc35f; // 50015
    public static final int E_SV_NO_PM_SCENARIOS = 0xc360; // 50016
    public static final int E_SV_NO_PM_VERSIONS = 0xc361; // 50017
    public static final int E_SV_MSG_NO_PUS = 0xc362; // 50018
    public static final int E_SV_UNKNOWN_PM_OWNER = 0xc363; // 50019
    /**
     * From here to E_SV_NO_PM_HIERARCHY the values repeat those of the report and task-list codes
     * above; for example, E_SV_CONCURRENCY_CONFLICT equals E_SV_FAILED_GENERATE_XLS_REPORT
     * (50023).
     */
    public static final int E_SV_VALIDATION_REPORT_DOES_NOT_EXIST = 0xC364; // 50020
    public static final int E_SV_CANT_START_PU = 0xC365; // 50021
    public static final int E_SV_CAN_EXCLUDE_PU = 0xC366; // 50022
    public static final int E_SV_CONCURRENCY_CONFLICT = 0xC367; // 50023
    public static final int E_SV_NO_PM_HIERARCHY = 0xC368; // 50024

    // Writeback errors
    public static final int E_SV_NO_WR_SCENARIOS = 0xC379; // 50041
    /**
     * Writeback codes start at 0xC379 (50041), so 50028 to 50040 are not assigned anywhere in this
     * class.
     */
    public static final int E_SV_NO_WR_VERSIONS = 0xC37A; // 50042
    public static final int E_SV_SAME_SOURCE_DEST_VERSION = 0xC37B; // 50043
    public static final int E_SV_NO_WR_SCENARIO = 0xC37C; // 50044
    public static final int E_SV_NO_WR_VERSION = 0xC37D; // 50045
    /**
     * E_SV_NO_PM_HIEARARCHY (50046) is a separate constant from E_SV_NO_PM_HIERARCHY (50024); the
     * two names differ in spelling and in value, so choose by the number the receiver expects.
     */
    public static final int E_SV_NO_PM_HIEARARCHY = 0xC37E; // 50046
    public static final int E_SV_COPY_ACROSS_DIFF_HIERARCHY = 0xC37F; // 50047
    public static final int E_SV_NO_READ_VERSION = 0xC380; // 50048
    public static final int E_SV_INVALID_ENTITY = 0xC381; // 50049
    public static final int E_SV_NO_ENTITY_SELECTED = 0xC382; // 50050

    // Update Manage Data Status errors
    public static final int E_SV_NOT_VALID_DATE_FORMAT = 0xC396;   // 50070
    public static final int E_SV_FAILED_DELETE_JOB = 0xC397;   // 50071
    /**
     * Shares 0xC397 (50071) with E_SV_FAILED_DELETE_JOB, so the two cannot be told apart by
     * number.
     */
    public static final int E_SV_UNKNOWN_JOB = 0xC397;   // 50071
    public static final int E_SV_NO_JOBS_SELECTED = 0xC398;   // 50072
    public static final int E_SV_UNKNOWN_JOB_TYPE = 0xC399;   // 50073
    public static final int E_SV_UNKNOWN_JOB_STATUS = 0xC39A;   // 50074

    // Update User Preferences errors
    public static final int E_SV_NO_USER_PREFS_SELECTED = 0xC3A0;   // 50080
    public static final int E_SV_FAILED_UPDATE_PRINT_OPTS = 0xC3A1;   // 50081
    public static final int E_SV_FAILED_UPDATE_USER_PREFS = 0xC3A2;   // 50082
    public static final int E_SV_FAILED_UPDATE_USER_VARS = 0xC3A3;   // 50083

    // Mass allocate errors
    public static final int E_SV_MASS_ALLOCATE_NOT_GRANTED = 0xEA60;   // 60000

    // Global driver errors
    public static final int E_SV_FAILED_TO_RUN_RULE_ON_LOAD = 0x11170;   // 70000


}
