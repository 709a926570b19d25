/*
 * Common base for the beans that holds a modified flag and an allowModify flag and supplies the
 * clone that subclasses extend by calling super.clone.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.intf.Modifiable;
import com.brinera.hsf.intf.PersistXml;

import java.io.Serializable;

public abstract class AbstractBase implements PersistXml
												, Modifiable
												, Serializable
												, Cloneable 
{
    static final long serialVersionUID = 7526472295622776147L;

    private Boolean modified =  false;
    private Boolean allowModify = false;
	
    
	public AbstractBase()
	{}

	
    public void setCanModify(Boolean flag) 
    {
        this.allowModify = flag;
    }

    public Boolean canModify() 
    {
        return this.allowModify;
    }

    public void setModified(Boolean modified) 
    {
        this.modified = modified;
    }

    public Boolean isModified() 
    {
        return this.modified;
    }

    public Object clone() 
    {
    	Object clone = null;
    	try 
    	{
    		// Because this class implements Cloneable, Object.clone does not throw here and makes
    		// a shallow field copy that includes both flags.
    		clone = super.clone();
    	}
    	catch (CloneNotSupportedException e)
    	{
    	}
    	
    	((AbstractBase)clone).setModified( this.modified );
    	
    	return( clone );
    }
}
