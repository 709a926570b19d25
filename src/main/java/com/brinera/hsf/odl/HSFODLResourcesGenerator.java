/*
 * Reads the public fields of HSFODLMsgs by reflection and writes two files from them: a properties
 * file of name=message lines and a messages XML document. Each field holds a message ID string and
 * carries an HSFMsgInfo annotation. main lets the system properties hsf.odl.propertyFile and
 * hsf.odl.messageFile override the two output paths. It then dumps every field to standard output,
 * writes the properties, and writes the XML in a separate try. Fields whose names start with DBG
 * are left out of both files. The XML is built only through HSFODLXMLWriter's static helpers, as
 * messages > component > message elements, each message with its causes.
 */
package com.brinera.hsf.odl;

import com.brinera.hsf.common.HSFUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HSFODLResourcesGenerator
{
	/**
	 * Default output paths. main replaces them when the matching system property is set, and the
	 * setters below do the same.
	 */
	String propertyFileName = "S:/HSFRoot/Java/bin/resources/HSFLogMsgs.properties";
    String messageXMLFileName = "S:/HSFRoot/Java/bin/resources/messages.xml";
    
    /**
     * Element names for the generated XML. NUMBER serves both as the component attribute and as
     * each message's number element.
     */
    public static final String MESSAGES = "messages";
    public static final String MESSAGE  = "message";
    public static final String COMPONENT = "component";
    public static final String PREFIX = "prefix";
    public static final String NUMBER = "number";
    public static final String TEXT   = "text";
    public static final String CATEGORY   = "category";
    public static final String TYPE   = "type";
    public static final String LEVEL  = "level";
    public static final String NAME  = "name";
    public static final String DOCUMENTED  = "documented";
    public static final String CAUSES   = "causes";
    public static final String CAUSE  = "cause";
    public static final String ACTION = "action";


    /**
     * Written as the number attribute of the single component element.
     */
    public static final String COMPONENT_NUMBER = "0000004408";
    
	
	public static void main(String[] argv)
	{
        HSFODLResourcesGenerator msgGenerator = new HSFODLResourcesGenerator();
        
        //-Dhsf.odl.propertyFile=L:/planning/Java/bin/resources/HSFLogMsgs.properties
        if(System.getProperty("hsf.odl.propertyFile") != null)
            msgGenerator.setPropertyFileName(System.getProperty("hsf.odl.propertyFile"));

        //-Dhsf.odl.messageFile=L:/planning/Java/resources/HSF-ODL-messages.xml
        if(System.getProperty("hsf.odl.messageFile") != null)
            msgGenerator.setMessageXMLFileName(System.getProperty("hsf.odl.messageFile"));
            
        // generateProperties throws only after its file is written and closed. The second try
        // below keeps that exception from skipping XML generation.
        try
        {
            msgGenerator.print();
        	msgGenerator.generateProperties();
        }
        catch(Exception x)
        {
            x.printStackTrace();
        }

        try
        {
            msgGenerator.generateMessages();
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
	}
	
	/**
	 * Writes one name=message line per qualifying field, in whatever order Class.getFields returns
	 * them, which is unspecified and includes inherited public fields.
	 */
	public void generateProperties() throws Exception
    {
        System.out.println("Generating Resource file at " + new File(this.propertyFileName).getAbsolutePath());
        // PrintWriter(String) creates or truncates the file and throws FileNotFoundException if it
        // cannot be opened.
        PrintWriter writer = new PrintWriter(this.propertyFileName);
        List<String> invalidFields = new ArrayList<String>();
        
        Field[] fields = HSFODLMsgs.class.getFields();
        
        for (Field field: fields)
        {
            // DBG fields are skipped before the annotation check, so they are neither written nor
            // reported as missing a message.
            if (field.getName().startsWith("DBG"))
                continue;

            HSFMsgInfo msgInfo = field.getAnnotation(HSFMsgInfo.class);
            // Fields with no annotation or an empty message are collected, so every offender is
            // reported together once the loop finishes.
            if ((msgInfo == null) || (msgInfo.message() == null) || (msgInfo.message().length() == 0))
            {
                invalidFields.add(field.getName());
                continue;
            }
            
            // A field is written only when exclude is null or its HSFUtils.toString form is at
            // most two characters long. A longer value keeps it out of the properties file, though
            // addMessages still puts it in the XML.
            if ((msgInfo.exclude() == null) || (HSFUtils.toString(msgInfo.exclude()).length() <= 2))
            {
                writer.print(field.getName());
                writer.print("=");
                // The message is trimmed, so surrounding whitespace from the annotation does not
                // end up in the property value.
                writer.println(msgInfo.message().trim());
            }
        }
        writer.close();
        
        // The exception comes after close(), so the file already holds every valid entry when the
        // invalid names are reported.
        if (invalidFields.size() > 0)
            throw new Exception("Message not specified for " + invalidFields);
    }
    
    /**
     * Diagnostic dump to standard output. Each public field gets one line with its name and value
     * and, if it carries HSFMsgInfo, its cause and action arrays rendered by HSFUtils.toString.
     */
    public void print()
    {
        Field[] fields = HSFODLMsgs.class.getFields();
        
        for (Field field: fields)
        {
            try
            {
                // The field is read statically with get(null). If access is denied, only the ID
                // part is dropped and the annotations are still printed.
                System.out.print(field.getName() + " MSG_ID=" + (String)field.get(null));
            }
            catch(IllegalAccessException x) { }
        
            Annotation[] annotations = field.getAnnotations();
            for (Annotation msgInfo: annotations)
            {
                if ((msgInfo instanceof HSFMsgInfo) && (msgInfo != null))
                {
                    System.out.print(" CAUSE:" + HSFUtils.toString(((HSFMsgInfo)msgInfo).cause()) + " ACTION:" + HSFUtils.toString(((HSFMsgInfo)msgInfo).action()));
                }
            }
            System.out.println();
        }
    }
    
    /**
     * The file is opened, or created or truncated, before anything is written. If it cannot be
     * opened, FileNotFoundException reaches main and no XML is produced.
     */
    public void generateMessages() throws FileNotFoundException
    {
        System.out.println("Generating Messages XML file at " + new File(this.messageXMLFileName).getAbsolutePath());
        PrintWriter out = new PrintWriter(this.messageXMLFileName);
        generateXMLFile(out);
        out.close();
    }
    
    /**
     * With null properties and bclose false, addXMLelementWithProp emits only the opening messages
     * tag, so the component subtree lands between it and the close. The writer is flushed but not
     * closed; generateMessages owns it. The instance created here is only passed along, because
     * every helper called is static.
     */
    public void generateXMLFile(PrintWriter out)
    {
        HSFODLXMLWriter xmlWriter = new HSFODLXMLWriter();
        HSFODLXMLWriter.openXML(out);
        HSFODLXMLWriter.addXMLelementWithProp(out, MESSAGES, null, "", false);
        addProductTag(xmlWriter, out);
        HSFODLXMLWriter.closeXMLelement(out, MESSAGES);
        out.flush();
    }
    
    public void addProductTag(HSFODLXMLWriter xmlWriter, PrintWriter out)
    {
        Properties compProps = new Properties();
        compProps.put(NUMBER, COMPONENT_NUMBER);
        // A non-empty Properties with bclose false produces an opening tag with the attribute,
        // e.g. ' <component number="0000004408" >' followed by a newline.
        HSFODLXMLWriter.addXMLelementWithProp(out, COMPONENT, compProps, "", false);
        addMessages(xmlWriter, out);
        HSFODLXMLWriter.closeXMLelement(out, COMPONENT);
    }
    
    /**
     * Fields with no annotation or an empty message are skipped; filtering of DBG fields happens
     * inside addMessage.
     */
    private void addMessages(HSFODLXMLWriter xmlWriter, PrintWriter out)
    {
        Field[] fields = HSFODLMsgs.class.getFields();
        
        List<String> invalidFields = new ArrayList<String>();
        HSFMsgInfo msgInfo;
        
        for (Field field: fields)
        {
            msgInfo = field.getAnnotation(HSFMsgInfo.class);
            if ((msgInfo == null) || (msgInfo.message() == null) || (msgInfo.message().length() == 0))
            {
                invalidFields.add(field.getName());
                continue;
            }
            
            addMessage(xmlWriter, out, field, msgInfo);
        }
    }
    
    /**
     * The message element is opened before the ID is parsed, and its children are written in a
     * fixed order: prefix, number, text, category, type, level, name, documented, causes.
     */
    private void addMessage(HSFODLXMLWriter xmlWriter, PrintWriter out, Field field, HSFMsgInfo msgInfo)
    {
        if (field.getName().startsWith("DBG"))
    		return;
        HSFODLXMLWriter.addXMLelementWithProp(out, MESSAGE, null, "", false);
        
        try
        {
            String msgID = (String)field.get(null);
            // The ID is split at its first hyphen: "HSF-40001" gives prefix "HSF" and number
            // "40001". An ID with no hyphen makes substring(0, -1) throw
            // StringIndexOutOfBoundsException, which is not caught here.
            String prefix = msgID.substring(0, msgID.indexOf('-'));
            String num = msgID.substring(msgID.indexOf('-') + 1);
            HSFODLXMLWriter.addXMLelement(out, PREFIX, prefix);
            HSFODLXMLWriter.addXMLelement(out, NUMBER, num);
            HSFODLXMLWriter.addXMLelement(out, TEXT, msgInfo.message().trim());
            HSFODLXMLWriter.addXMLelement(out, CATEGORY, msgInfo.category().trim());
            // getMessageType returns null for a severity outside Severity's eight constants, and
            // trim() on that null throws NullPointerException.
            HSFODLXMLWriter.addXMLelement(out, TYPE, getMessageType(msgInfo).trim());
            HSFODLXMLWriter.addXMLelement(out, LEVEL, getMessageLevel(msgInfo));
            HSFODLXMLWriter.addXMLelement(out, NAME, field.getName());
            HSFODLXMLWriter.addXMLelement(out, DOCUMENTED, field.getName().startsWith("DBG") ? "No" : "Yes");
            addCauses(xmlWriter, out, msgInfo);
        }
        catch (IllegalAccessException x)
        {
            // If the field cannot be read, the children written so far stay in place and the
            // message element is still closed below, which keeps the nesting balanced.
            ;
        }
        HSFODLXMLWriter.closeXMLelement(out, MESSAGE);
    }
    
    /**
     * Maps a severity code to a level string: CONFIG and FINER give "16", FINEST gives "32", and
     * the other five constants give "1". Any other code gives null.
     */
    private String getMessageLevel(HSFMsgInfo msgInfo)
    {
        switch (msgInfo.severity())
        {
            case Severity.INCIDENT_ERROR:   return "1";
            case Severity.ERROR         :   return "1";
            case Severity.WARNING       :   return "1";
            case Severity.CONFIG        :   return "16";
            case Severity.INFO          :   return "1";
            case Severity.FINE          :   return "1";
            case Severity.FINER         :   return "16";
            case Severity.FINEST        :   return "32";
        }
        
        return null;
    }
    
    /**
     * Maps a severity code to a type name: CONFIG and INFO both become NOTIFICATION, and FINE,
     * FINER and FINEST all become TRACE. Any other code gives null.
     */
    private String getMessageType(HSFMsgInfo msgInfo)
    {
        switch (msgInfo.severity())
        {
            case Severity.INCIDENT_ERROR: return "INCIDENT_ERROR";
            case Severity.ERROR         : return "ERROR";
            case Severity.WARNING       : return "WARNING";
            case Severity.CONFIG        : return "NOTIFICATION";
            case Severity.INFO          : return "NOTIFICATION";
            case Severity.FINE          : return "TRACE";
            case Severity.FINER         : return "TRACE";
            case Severity.FINEST        : return "TRACE";
        }
        
        return null;
    }
    
    /**
     * Pairs causes with actions by index, writing action i right after cause i when it exists.
     * Causes {"a","b"} with actions {"x"} produce cause a, action x, cause b. Actions beyond the
     * number of causes are never written, and an empty causes element is still emitted.
     */
    private void addCauses(HSFODLXMLWriter xmlWriter, PrintWriter out, HSFMsgInfo msgInfo)
    {
        HSFODLXMLWriter.addXMLelementWithProp(out, CAUSES, null, "", false);
        String[] causes = msgInfo.cause();
        String[] actions = msgInfo.action();
        if (causes != null)
        {
            for (int i=0; i<causes.length; i++)
            {
                HSFODLXMLWriter.addXMLelement(out, CAUSE, causes[i]);
                
                if ((actions != null) && (actions.length > i) && (actions[i] != null))
                    HSFODLXMLWriter.addXMLelement(out, ACTION, actions[i]);
            }
        }
        
        HSFODLXMLWriter.closeXMLelement(out, CAUSES);
    }
	
	public void setPropertyFileName(String propertyFileName)
	{
		this.propertyFileName = propertyFileName;
	}

	public String getPropertyFileName()
	{
		return propertyFileName;
	}

    public void setMessageXMLFileName(String messageXMLFileName)
    {
        this.messageXMLFileName = messageXMLFileName;
    }

    public String getMessageXMLFileName()
    {
        return messageXMLFileName;
    }

}
