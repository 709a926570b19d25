/*
 * Keeps a list of transactions read from XML and hands out filtered copies of it. fromXml appends
 * one Transaction for each transaction element below a parent and never clears earlier entries, so
 * a second call adds to the first. getList returns a new Vector holding the same Transaction
 * objects that match a type and, optionally, a state, with ALL acting as a wildcard.
 * availableTypes lists the distinct types present, and toString prints each entry with its index.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.beans.Transaction.State;
import com.brinera.hsf.beans.Transaction.Type;
import com.brinera.hsf.excp.HSFException;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Transactions
 */
public final class Transactions
{
    /** serialVersionUID */
    static final long serialVersionUID = 7526472295622776147L;

    private static final String C_TRANSACTION = "transaction"; //$NON-NLS-1$

    /** entries. */
    private Vector<Transaction> entries;

    /** constructor */
    public Transactions()
    {
        super();
        entries = new Vector<Transaction>();
    }
    
    public Vector<Transaction> getList(Type type)
    {
        Vector<Transaction> items = new Vector<Transaction>();
        for (Transaction item : entries)
        {
            // Type.ALL matches every entry; any other value must be the same reference as the
            // entry's type, compared with ==.
            if ((Type.ALL == type) || (type == item.getTransactionType()))
            {
                items.add(item);
            } // FI
        } // FEND
        
        return items;
    }

    public Vector<Transaction> getList(Type type, State state)
    {
        Vector<Transaction> items = new Vector<Transaction>();
        for (Transaction item : entries)
        {
            Boolean b = true;
            b &= ((Type.ALL == type) || (type == item.getTransactionType()));
            // State.ALL passes everything, ALL_COMPLETE passes entries whose isComplete() is true
            // whatever their exact state, and any other value must equal the entry's state.
            b &= ((State.ALL == state) || ((State.ALL_COMPLETE == state) && item.isComplete()) || (state == item.getTransactionState()));
            if (b)
            {
                items.add(item);
            } // FI
        } // FEND
        return items;
    }
    
    public Vector<Type> availableTypes()
    {
        Vector<Type> types = new Vector<Type>();
        for (Transaction item : entries)
        {
            Type type = item.getTransactionType();
            // The linear search keeps duplicates out and keeps types in the order they first
            // appear, e.g. entries of type A, B, A give [A, B].
            if (types.indexOf(type) == -1)
            {
                types.add(type);
            } // FI
        } // FEND
        return types;
    }
    
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        int idx = 0;
        for (Transaction item : entries)
        {
            // Each entry is headed by its zero-based position, e.g. the second one prints as ==>
            // [1] on its own line.
            output.append("==> [" + idx + "]"  + "\n" + 
                    item.toString() + "\n");
            idx++;
        } // for

        output.append("\n");

        return output.toString();

    }

    /**
     *  Copying is not supported.
     *  @return always null.
     */
    @Override
    public Object clone()
    {
        return null;
    }

    /** Writing to XML is not supported; always throws. */
    public Boolean toXml(Element parent) throws HSFException
    {
        throw new HSFException("not supported");
    }

    /** Reads every transaction element below the parent and adds it to the entries. */
    public void fromXml(Element parent) throws HSFException
    {
        // getElementsByTagName matches descendants at any depth, in document order, not only
        // direct children.
        NodeList nodeList = parent.getElementsByTagName(C_TRANSACTION);
        for (int idx = 0; idx < nodeList.getLength(); idx++)
        {
            Element node = (Element)nodeList.item(idx);
            Transaction obj = new Transaction();
            obj.fromXml(node);
            entries.add(obj);
        } // end for
    }
    
} // class
