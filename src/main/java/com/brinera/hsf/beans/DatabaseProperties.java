/*
 * Holds per-database check-in settings: whether comments are required, whether an automatic export
 * to Essbase runs after check-in (with its batch name and type), and the FDM application and
 * adapter names. toXml gathers these into a flat name/value map and hands it to
 * XmlFunctions.propertiesToXML under "property" elements, and fromXml reads such a map back and
 * copies it into the fields. fromXml checks the batch type before it touches any field, so a
 * rejected document leaves the bean unchanged. clone copies every field onto the superclass clone
 * through the setters.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Database properties bean.
 */
@SuppressWarnings("serial")
public class DatabaseProperties extends AbstractBase
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Type of the automatic export batch.
     */
    public enum Type {
        /**
         * Each constant carries an int code that value() returns, but toXml stores the constant's
         * name rather than this code, e.g. HFM is written as "hfm".
         */
        PLANNING(0),
        HFM(1),
        HE(2),
        END_OF_LIST(99);

        public int value()
        {
            return this._value;
        }

        private Type(int value)
        {
            this._value = value;
        }

        /**
         * Set once by the constructor for each constant and never changed afterwards.
         */
        private int _value;
    };

    /**
     * These keys are shared by toXml and fromXml, so renaming one changes the stored format and
     * breaks reading of data written before the change. C_PLANNING is not a key: fromXml compares
     * the batch type text against it.
     */
    private static final String C_REQUIRE_COMMENTS = "require_comments";
    private static final String C_AUTO_ESB_EXPORT_ON = "auto_esb_export_on";
    private static final String C_AUTO_ESB_EXPORT_NAME = "auto_esb_export_name";
    private static final String C_AUTO_ESB_EXPORT_TYPE = "auto_esb_export_type";
    private static final String C_PLANNING = "planning";
    private static final String C_FDM_ADAPTER = "fdm_adapter";
    private static final String C_FDM_APPLICATION = "fdm_application";

    private Boolean requireCommentsOnCheckin = false;
    private Boolean autoExportToEssbaseOnCheckin = false;
    private String autoExportToEssbaseBatch = "";
    /**
     * END_OF_LIST is the default, and fromXml accepts it along with PLANNING.
     */
    private Type autoExportToEssbaseBatchType = Type.END_OF_LIST;
    private String fdmApplication = "";
    private String fdmAdapter = "";

    /**
     * Set whether comments are required on check-in.
     * 
     * @param requireCommentsOnCheckin
     *            true if comments are required
     */
    public void setRequireCommentsOnCheckin(Boolean requireCommentsOnCheckin)
    {
        this.requireCommentsOnCheckin = requireCommentsOnCheckin;
    }

    /**
     * Get whether comments are required on check-in.
     * 
     * @return true if comments are required
     */
    public Boolean getRequireCommentsOnCheckin()
    {
        return this.requireCommentsOnCheckin;
    }

    /**
     * Set whether to export to Essbase automatically on check-in.
     * 
     * @param autoExportToEssbaseOnCheckin
     *            true if automatic export is on
     */
    public void setAutoExportToEssbaseOnCheckin(Boolean autoExportToEssbaseOnCheckin)
    {
        this.autoExportToEssbaseOnCheckin = autoExportToEssbaseOnCheckin;
    }

    /**
     * Get whether to export to Essbase automatically on check-in.
     * 
     * @return true if automatic export is on
     */
    public Boolean getAutoExportToEssbaseOnCheckin()
    {
        return this.autoExportToEssbaseOnCheckin;
    }

    public void setAutoExportToEssbaseBatch(String autoExportToEssbaseBatch)
    {
        this.autoExportToEssbaseBatch = autoExportToEssbaseBatch;
    }

    public String getAutoExportToEssbaseBatch()
    {
        return this.autoExportToEssbaseBatch;
    }

    public void setAutoExportToEssbaseBatchType(Type batchType)
    {
        this.autoExportToEssbaseBatchType = batchType;
    }

    public Type getAutoExportToEssbaseBatchType()
    {
        return this.autoExportToEssbaseBatchType;
    }

    public void setFdmApplication(String fdmApplication)
    {
        this.fdmApplication = fdmApplication;
    }

    public String getFdmApplication()
    {
        return this.fdmApplication;
    }

    public void setFdmAdapter(String fdmAdapter)
    {
        this.fdmAdapter = fdmAdapter;
    }

    public String getFdmAdapter()
    {
        return this.fdmAdapter;
    }

    /**
     * Internal use. Show the object as a string.
     */
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append("requireCommentsOnCheckin = " + this.requireCommentsOnCheckin + "\n");
        output.append("autoExportToEssbaseOnCheckin = " + this.autoExportToEssbaseOnCheckin + "\n");
        output.append("autoExportToEssbaseBatch = " + this.autoExportToEssbaseBatch + "\n");
        // The batch type prints by its enum name, e.g. PLANNING.
        output.append("autoExportToEssbaseBatchType = " + this.autoExportToEssbaseBatchType.toString() + "\n");
        output.append("fdmApplication = " + this.fdmApplication + "\n");
        output.append("fdmAdapter = " + this.fdmAdapter + "\n");
        output.append("\n");
        return output.toString();
    }

    @Override
    public Object clone()
    {
        // Sharing references with the original is harmless here, since String and Boolean are
        // immutable and Type values are enum constants.
        DatabaseProperties clone = (DatabaseProperties) super.clone();
        clone.setRequireCommentsOnCheckin(this.requireCommentsOnCheckin);
        clone.setAutoExportToEssbaseOnCheckin(this.autoExportToEssbaseOnCheckin);
        clone.setAutoExportToEssbaseBatch(this.autoExportToEssbaseBatch);
        clone.setAutoExportToEssbaseBatchType(this.autoExportToEssbaseBatchType);
        clone.setFdmAdapter(this.fdmAdapter);
        clone.setFdmApplication(this.fdmApplication);
        return clone;
    }

    /**
     * Insert properties into XML.
     */
    public Boolean toXml(Element parent) throws HSFException
    {
        Map<String, String> properties = new HashMap<String, String>();
        // Boolean.toString yields "true" or "false", which Boolean.valueOf in fromXml turns back
        // into the same value.
        properties.put(C_REQUIRE_COMMENTS, this.getRequireCommentsOnCheckin().toString());
        properties.put(C_AUTO_ESB_EXPORT_ON, this.getAutoExportToEssbaseOnCheckin().toString());
        properties.put(C_AUTO_ESB_EXPORT_NAME, this.getAutoExportToEssbaseBatch());
        // The name is lowercased, e.g. END_OF_LIST becomes "end_of_list"; fromXml uppercases it
        // again before calling Type.valueOf.
        properties.put(C_AUTO_ESB_EXPORT_TYPE, this.getAutoExportToEssbaseBatchType().toString().toLowerCase());
        properties.put(C_FDM_ADAPTER, this.getFdmAdapter());
        properties.put(C_FDM_APPLICATION, this.getFdmApplication());
        // The result of propertiesToXML is passed back to the caller unchanged.
        return XmlFunctions.propertiesToXML(properties, parent, "property");
    }

    /**
     * Extract information from XML.
     */
    public void fromXml(Element parent) throws HSFException
    {
        Map<String, String> properties = new HashMap<String, String>();
        // The result of propertiesFromXML is not checked here.
        XmlFunctions.propertiesFromXML(properties, parent, "property");
        String type = properties.get(C_AUTO_ESB_EXPORT_TYPE);
        // Only two types pass: "planning" matches C_PLANNING, and "end_of_list" matches
        // "END_OF_LIST" ignoring case. A stored "hfm" fails both comparisons and the exception is
        // thrown.
        if (type.compareToIgnoreCase(C_PLANNING) != 0 && type.compareToIgnoreCase(Type.END_OF_LIST.toString()) != 0)
        {
            throw new HSFException("Unsupported automatic export to essbase setting used, " + "specified non-Planning batch.");
        }

        // Boolean.valueOf gives true only for "true", ignoring case; any other text or an absent
        // key gives false.
        this.setRequireCommentsOnCheckin(Boolean.valueOf(properties.get(C_REQUIRE_COMMENTS)));
        this.setAutoExportToEssbaseOnCheckin(Boolean.valueOf(properties.get(C_AUTO_ESB_EXPORT_ON)));
        this.setAutoExportToEssbaseBatch(properties.get(C_AUTO_ESB_EXPORT_NAME));
        // Example: the stored "planning" is uppercased to "PLANNING", which maps to Type.PLANNING.
        this.setAutoExportToEssbaseBatchType(DatabaseProperties.Type.valueOf(properties.get(C_AUTO_ESB_EXPORT_TYPE).toUpperCase()));
        this.setFdmAdapter(properties.get(C_FDM_ADAPTER));
        this.setFdmApplication(properties.get(C_FDM_APPLICATION));
    }
}
