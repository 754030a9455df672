package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * FraisView.java
 * 
 * Classe représentant le « view » de la ressource frais.
 * 
 */
public class FraisView extends AbstractViewGrid {
    /**
     * Bound combo whose value may arrive either as an Integer or as a String.
     */
    private UIInput sources   = null;

    /**
     * @return une reference par defaut sinon identifiant
     * */
    public Integer getValueOfComboSource() {
        // 0 is the value returned when no combo is bound.
        Integer id = 0;
        if (getSources() != null)
        	//on teste si c'est un composant de type Integer ou non
        	try{
        		// An Integer value passes straight through. A String value makes this cast fail
        		// and falls through to the parse below.
        		id = (Integer) getSources().getValue();
        	}catch(ClassCastException c){
        		// "12" gives 12, while non-numeric text throws NumberFormatException. A value that
        		// is neither Integer nor String throws ClassCastException here.
        		id = Integer.valueOf((String) getSources().getValue());
        	}
        // A null component value casts to a null Integer, which is turned back into 0 here.
        if (id == null)
            return 0;
        else
            return id;
    }

    /**
     * @return the sources
     */
    public UIInput getSources() {
        return sources;
    }

    /**
     * @param sources
     *            the sources to set
     */
    public void setSources(UIInput sources) {
        this.sources = sources;
    }
}
