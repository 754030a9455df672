package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

public class CodeaffaireView extends AbstractViewGrid {
    public CodeaffaireView() {
        super();
    }
    
    /**
     * Stays null until setSources runs, and while null, getValueOfComboSource returns 0.
     */
    private UIInput sources = null;
	    
    /**
     * Returns the value selected in the sources combo as an Integer,
     * parsing it when the component holds a String; 0 when there is no combo.
     */
    public Integer getValueOfComboSource(){
    	Integer id=0;
    	if(getSources() != null)
    	{
    		try {
    			// A null component value casts without error, so the method then returns null
    			// rather than 0.
    			id = (Integer)getSources().getValue();
			} catch(ClassCastException c) {
				// Reached only for a value that is not an Integer. A String "42" gives 42, a
				// non-numeric string throws NumberFormatException, and any other type (for example
				// Long) throws an uncaught ClassCastException here.
				id=Integer.valueOf((String) getSources().getValue());
			}
    	}
    	return id;
    }
    
    public UIInput getSources() {
		return this.sources;
	}

	public void setSources(UIInput source) {
		this.sources = source;
	}
}
