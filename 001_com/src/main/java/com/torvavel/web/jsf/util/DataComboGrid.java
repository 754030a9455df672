/*
 * Turns a map of ids to display strings into JSF SelectItem lists for a combo box, and maps a
 * chosen string back to its id. The constructor builds the string-valued list, and the id-valued
 * list is built on first request. Both follow the map's key iteration order.
 */
package com.torvavel.web.jsf.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class DataComboGrid {
    /**
     * liste contenant les id en valeur
     */
    public Map<Object,String> idValues;
    /**
     * liste contenant les valeurs en retour
     */
    public List<SelectItem> selectItems;
    /**
     * liste contenant les valeurs en retour dont l'id est la clef du map de data grid
     */
    private List<SelectItem> selectItemsId;

    public List<SelectItem> getSelectItemsId() {
        // Built once and cached, so later changes to idValues do not show in this list.
        if ( selectItemsId == null ){
            selectItemsId = new ArrayList<SelectItem>();
            Iterator i = idValues.keySet().iterator();
            while (i.hasNext() ){
                Object id = i.next();
                SelectItem item = new SelectItem( id.toString(), idValues.get(id) );
                selectItemsId.add(item);
            }
        }
        return selectItemsId;
    }


    
    public DataComboGrid( Map<Object,String> idValues ){
        this.idValues = idValues;
        selectItems = new ArrayList<SelectItem>();
        Iterator i = idValues.keySet().iterator();
        while (i.hasNext() ){
            Object id = i.next();
            // Value and label are both the display string, so a selection submits the text rather
            // than the id.
            SelectItem item = new SelectItem( idValues.get(id), idValues.get(id) );
            selectItems.add(item);
        }
    }


    public Map<Object, String> getIdValues() {
        return idValues;
    }

    public void setIdValues(Map<Object, String> idValues) {
        this.idValues = idValues;
    }

    public List<SelectItem> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(List<SelectItem> selectItems) {
        this.selectItems = selectItems;
    }

    /**
     * Returns the first key, in map iteration order, whose string equals selectedValue, or null if
     * none does.
     */
    public Object getIdOfSelectedValue( String selectedValue ){

        Iterator i = idValues.keySet().iterator();
 

        while (i.hasNext() ) {
            Object id = i.next();
            // When two ids share a string, the one met first wins.
            if ( idValues.get(id).equals(selectedValue) ) {
                return id;
            }
        }
        return null;
    }


    /**
     * Returns the first item's label, which is the first map value, or null when the list is null
     * or empty.
     */
    public String getFirstValue(){
        if ( selectItems != null && selectItems.size() > 0 ) {
            return selectItems.get(0).getLabel();
        }else{
            return null;
        }
    }
    
}
