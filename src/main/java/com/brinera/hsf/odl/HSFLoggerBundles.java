package com.brinera.hsf.odl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

/**
 * Holds the ListResourceBundle classes behind the ODL logger. Their names follow ResourceBundle
 * lookup. For example, a German request for HSFLogMessageBundle finds the nested class
 * HSFLogMessageBundle_de by its suffix.
 */
public class HSFLoggerBundles {
	
	public static final String LOG_MESSAGE_BUNDLE_NAME = "HSFLogMsgs";

    public static class HSFLogMessageBundle extends ListResourceBundle implements MessageIdKeyResourceBundle {
        /**
         * Built once, when the class initialises, with English text.
         */
        private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, Locale.ENGLISH);

        @Override 
        protected Object[][] getContents() { return contents; }
    }

    /**
     * Each locale class needs its own static contents and getContents override. Without them it
     * would return the parent's English table.
     */
    public static class HSFLogMessageBundle_ar	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("ar")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_da	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("da")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_de	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("de")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_es	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("es")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_fi	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("fi")); @Override protected Object[][] getContents() { return contents; } } 
    public static class HSFLogMessageBundle_fr	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("fr")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_it	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("it")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_ja	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("ja")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_ko	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("ko")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_nl	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("nl")); @Override protected Object[][] getContents() { return contents; } } 
    public static class HSFLogMessageBundle_no	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("no")); @Override protected Object[][] getContents() { return contents; } } 
    public static class HSFLogMessageBundle_pl	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("pl")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_pt_BR extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("pt", "BR")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_ru	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("ru")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_sv	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("sv")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_tr	extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("tr")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_zh_CN extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("zh", "CN")); @Override protected Object[][] getContents() { return contents; } }
    public static class HSFLogMessageBundle_zh_TW extends HSFLogMessageBundle { private static Object[][] contents = loadLogContents(LOG_MESSAGE_BUNDLE_NAME, new Locale("zh", "TW")); @Override protected Object[][] getContents() { return contents; } }
    
    /**
     * Builds one row {key, text} for each declared field of HSFODLMsgs. The key is the field's
     * static value. The text comes from the HSFLogMsgs bundle by field name, or else from the
     * field's HSFMsgInfo message.
     */
    private static Object[][] loadLogContents(String bundleName, Locale locale) {
        ResourceBundle rb = null;
        try {
            // A missing locale file falls back through the default locale to the base HSFLogMsgs.
            // rb is null only when no bundle at all is found, and then every text comes from
            // annotations.
            rb = ResourceBundle.getBundle(bundleName, locale);
        } catch (MissingResourceException x) {
            //Ignore it. Bundle for this locale may not be present.
        }
        ArrayList<Object[]> contentsArr = new ArrayList<Object[]>();
        //Traverse all the declared constant fields in the HSFODLMsgs class
        Field[] fields = HSFODLMsgs.class.getDeclaredFields();
        for (Field field: fields) {
            try {
                // Needs static fields. An instance field throws here, is reported on stderr, and
                // gets no row.
                Object key = field.get(null);
                Object value = null;
                try {
                    if (rb != null) {
                        //Get the locale specific value for this field
                        value = rb.getObject(field.getName());
                    }
                } catch (Throwable x) {
                    //It is ok if you dont find a locale level value
                }
                // Each field needs a bundle entry or an annotation. ListResourceBundle throws
                // NullPointerException on a null value when it builds its lookup.
                if (value == null) {
                    HSFMsgInfo msgInfo = field.getAnnotation(HSFMsgInfo.class);
                    if (msgInfo != null) {
                        value = msgInfo.message();
                    }
                }
                Object[] msg = {key, value};
                contentsArr.add(msg);
            } catch (Throwable x) {
                System.err.println("Error occurred when loading resource bundles for ODL Logger. " + x);
            }
        }
        // The row count equals the number of fields that loaded, and each row holds two entries.
        return contentsArr.toArray(new Object[contentsArr.size()][2]);
    }
}
