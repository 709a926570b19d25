/*
 * Static helpers that write XML text straight to a PrintWriter without building a tree. They cover
 * the declaration, leaf elements with escaped or CDATA content, separate open and close tags, and
 * opening tags whose attributes come from a Properties object. Callers keep the nesting balanced
 * themselves by pairing each open with closeXMLelement. Values and attribute values pass through
 * HSFUtils.escapeForXML, while tag names, attribute names and CDATA content are printed as given.
 * Opening and leaf tags start with one space; closing tags do not.
 */
package com.brinera.hsf.odl;

import com.brinera.hsf.common.HSFUtils;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

public class HSFODLXMLWriter
{
	/**
	 * getXMLEncoding returns UTF_CODE_8, so the one-argument openXML always declares UTF-8.
	 */
	public static String UTF_CODE_8 = "UTF-8";
    public static String UTF_CODE_16 = "UTF-16";
    
    public static String XML_TRUE = "Y";
    public static String XML_FALSE = "N";
    
    /**
     * Delimiters for the CDATA form of addXMLelement.
     */
    public static String CDATA_START = "<![CDATA[";
    public static String CDATA_END = "]]>";
    
    public static String getXMLEncoding()
    {
        return UTF_CODE_8;
    }

	/**
	 * Create new XML - writes the XML declaration
	 * 
	 * @param PW
	 *            PrintWriter
	 */
	public static void openXML(PrintWriter PW)
	{
        PW.print("<?xml version=\"1.0\" encoding=\"");
        PW.print(HSFODLXMLWriter.getXMLEncoding());
		PW.println("\" ?>");
	}
    
    // Overload for when a specific ENCODING is required
    public static void openXML(PrintWriter pw, String ENCODING)
    {
        pw.print("<?xml version=\"1.0\" encoding=\"");
        pw.print(ENCODING);
        pw.println("\" ?>");        
    }

	/**
	 * Add xml element
	 * 
	 * @param pw
	 *            PrintWriter
	 * @param TAG
	 *            String
	 * @param Value
	 *            String
	 */
	public static void addXMLelement(PrintWriter pw, String TAG, String Value)
    {
        // Only the value is escaped. The tag name is written raw, and the element ends with a
        // newline.
        pw.print(" <");
        pw.print(TAG);
        pw.print(">");
        pw.print(HSFUtils.escapeForXML(Value));
        pw.print("</");
        pw.print(TAG);
        pw.println(">");
    }

	/**
	 * Add xml element with option to add CDATA
	 * 
	 * @param pw
	 *            PrintWriter
	 * @param sTAG
	 *            String
	 * @param Value
	 *            String
	 * @param isCDATA
	 *            boolean
	 */
    public static void addXMLelement(PrintWriter pw, String sTAG, String Value, boolean isCDATA)
    {
        // CDATA content is printed unescaped, so a value containing "]]>" would end the section
        // early. A null value prints as the text "null".
        if (isCDATA)
        {
            pw.print(" <");
            pw.print(sTAG);
            pw.print(">");
            pw.print(CDATA_START);
            pw.print(Value);
            pw.print(CDATA_END);
            pw.print("</");
            pw.print(sTAG);
            pw.println(">");
        }
        else
            addXMLelement(pw, sTAG, Value);
    }

    /**
     * The CDATA flag takes precedence over handleNullValue. Without CDATA, handleNullValue passes
     * the escaped value through HSFUtils.nullToEmpty before printing.
     */
    public static void addXMLelement(PrintWriter pw, String TAG, String Value, boolean isCData, boolean handleNullValue)
    {
        if (isCData)
            addXMLelement(pw, TAG, Value, isCData);
        else
        {
            if (!handleNullValue)
                addXMLelement(pw, TAG, Value);
            else
            {
                pw.print(" <");
                pw.print(TAG);
                pw.print(">");
                pw.print(HSFUtils.nullToEmpty(HSFUtils.escapeForXML(Value)));
                pw.print("</");
                pw.print(TAG);
                pw.println(">");
            }
        }
    }

	/**
	 * Add xml open element without end definition
	 * 
	 * @param pw
	 *            PrintWriter
	 * @param TAG
	 *            String
	 */
    public static void openXMLelement(PrintWriter pw, String TAG)
    {
        openXMLelement(pw, TAG, true);
    }

    /**
     * Passing addEnter false keeps the cursor on the same line, so addXMLelementValue and
     * closeXMLelement(pw, TAG, false) can complete the element inline.
     */
    public static void openXMLelement(PrintWriter pw, String TAG, boolean addEnter)//if false then don't append new line
    {
        pw.print(" <");
        pw.print(TAG);
        
        print(pw, ">", addEnter);
    }

	/**
	 * Add xml element with ending definition
	 * 
	 * @param pw
	 *            PrintWriter
	 * @param TAG
	 *            String
	 */
    public static void closeXMLelement(PrintWriter pw, String TAG)
    {
        closeXMLelement(pw, TAG, true);
    }

    public static void closeXMLelement(PrintWriter pw, String TAG, boolean addEnter)//if false then don't append new line
    {
        pw.print("</");
        pw.print(TAG);
        
        print(pw, ">", addEnter);
    }

	/**
	 * Add xml element with option for properties open/close
	 * 
	 * @param pw
	 *            PrintWriter
	 * @param TAG
	 *            String
	 * @param properties
	 *            Properties
	 * @param sValue
	 *            String
	 * @param bclose
	 *            boolean
	 */
    public static void addXMLelementWithProp(PrintWriter pw, String TAG, Properties properties, String sValue, boolean bclose)
    {
        addXMLelementWithProp(pw, TAG, properties, sValue, bclose, true);
    }

    /**
     * Attributes are appended as ' key="escapedValue"' in the order propertyNames yields, which
     * Properties does not tie to insertion order. With bclose, a null sValue gives a self-closing
     * tag and a non-null one gives inline escaped content. Without bclose, only the opening tag is
     * written, and addEnter decides the newline.
     */
    public static void addXMLelementWithProp(PrintWriter pw, String TAG, Properties properties, String sValue, boolean bclose, boolean addEnter)
    {
        // The initial capacity is only a hint; the buffer grows as attributes are appended.
        StringBuffer sBuffer = new StringBuffer(10);
        if (properties != null && !properties.isEmpty())
        {
            Enumeration en = properties.propertyNames();
            String sKey = null;
            while (en.hasMoreElements())
            {
                sKey = en.nextElement().toString();
                sBuffer.append(" ");
                sBuffer.append(sKey);
                sBuffer.append("=\"");
                sBuffer.append(HSFUtils.escapeForXML(properties.getProperty(sKey)));
                sBuffer.append("\"");
            }
            if (bclose)
            {
                if (sValue == null)
                {
                    pw.print(" <");
                    pw.print(TAG);
                    pw.print(sBuffer.toString());
                    pw.println(" />");
                }
                else
                {
                    pw.print(" <");
                    pw.print(TAG);
                    pw.print(sBuffer.toString());
                    pw.print(" >");
                    pw.print(HSFUtils.escapeForXML(sValue));
                    pw.print("</");
                    pw.print(TAG);
                    pw.println(">");
                }
            }
            else
            {
                pw.print(" <");
                pw.print(TAG);
                pw.print(sBuffer.toString());
                print(pw, " >", addEnter);
            }
        }
        else
        {
            // With no properties, sValue is ignored. With bclose, the close tag always ends with a
            // newline, so addEnter false on 'x' gives ' <x></x>' followed by a newline.
            openXMLelement(pw, TAG, addEnter);
            if (bclose)
                closeXMLelement(pw, TAG);
        }
    }
    
    private static void print(PrintWriter pw, String s, boolean addEnter)
    {
        if (addEnter)
            pw.println(s);
        else
            pw.print(s);
    }

	/**
	 * Writes escaped text with no surrounding tags, for content placed between an opening tag
	 * written with addEnter false and its close.
	 */
	public static void addXMLelementValue(PrintWriter pw, String sValue)
	{
		pw.print(HSFUtils.escapeForXML(sValue));
	}
}
