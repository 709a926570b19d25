package com.brinera.hsf.config;

/**
 * HSF product configuration wizard constants tied to the names of the fields possibly used in both panels
 * (configuration wizard and menu panels).
 *
 */
public final class HSFPanelsConstants {
    /**
     * Only constants are held here, so the class is never instantiated.
     */
    private HSFPanelsConstants() {}

    /**
     * These are custom configuration property keys read by the task processors.
     */
    public static String HSF_DATADIRECTORY = "HSFDataDirectory";
    public static String HSF_SERVICEPORT = "HSFServicePort";
    public static String HSF_ENABLE_WEB_SERVICE = "enableWebService";
    public static String HSF_ENABLE_SVIEW_PROVIDER = "enableSViewProvider";
    public static String HSF_WEB_SERVICE_SERVER = "selectedWebServiceServer";
    public static String HSF_SMART_VIEW_SERVER = "selectedSmartViewServer";
}
