package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * GenreView.java
 * 
 * Classe représentant le « view » de la ressource Genre.
 * 
 */
public class GenreView extends AbstractViewGrid {
    private UIInput sources = null;

    /**
     * @return une reference par defaut sinon identifiant
     * */
    public Integer getValueOfComboSource() {
        // Stays 0 only when no combo is bound.
        Integer id = 0;
        if (getSources() != null)
        	//on teste si c'est un composant de type Integer ou non
        	try{
        		id = (Integer) getSources().getValue();
        	}catch(ClassCastException c){
        		// A numeric String such as "7" becomes 7. Non-numeric text throws
        		// NumberFormatException.
        		id = Integer.valueOf((String) getSources().getValue());
        	}
        // A null component value is returned as null, not mapped to 0, so callers must handle
        // both.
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
