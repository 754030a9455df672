/*
 * Builds grid rows for the bases offered for restoration, one row each with its label, directory
 * name and browse button label. The constructor needs a current FacesContext because it resolves
 * the #{msg} bundle to read the button label once. getDataGrid builds the rows on the first call
 * and caches them until initDataGrid; the chambres row is added only when the general settings
 * enable that option.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.RestaurationIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

public class RestaurationModel implements Model {

    private List<RestaurationIHM> dataGrid;
    /**
     * Used only to read the button label in the constructor.
     */
    private JsfResourceBundle proprietees;
	private String libelleBouton;

    /**
     * Constructeur
     */
    public RestaurationModel() {
		FacesContext fc = FacesContext.getCurrentInstance();
		
		// Recuperation des proprietes
		proprietees = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		
		// Read once, so every row shares the same button label.
		libelleBouton=proprietees.get("PARCOURIR_SAUVEGARDE");
    }

    /**
     * Remise a zero de la grid, les donnees seront reaffiche a la prochain demande
     */
    public void initDataGrid() {
        dataGrid = null;
    }

    /**
     * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
     */
    public void setOrderBy(String orderBy) {}

    /**
     * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
     */
    public void setAscendingSort(boolean ascendingSort) {}

    /**
     * Getter dataGrid
     * 
     * @param msg
     */
    public List<RestaurationIHM> getDataGrid(JsfResourceBundle msg) {
        // Rows are rebuilt only after initDataGrid; until then the msg argument is ignored.
        if (dataGrid == null) {
            dataGrid = new ArrayList<RestaurationIHM>();
            
            //On charge les bases disponibles
                
            RestaurationIHM baseCom=new RestaurationIHM();                
            baseCom.setBase((String)msg.get("BASES_COMMUNICATION"));
				baseCom.setListeSauvegarde(libelleBouton);
            baseCom.setRepertoire("communication");
             
            RestaurationIHM basePara=new RestaurationIHM();
            basePara.setBase((String)msg.get("BASES_PARAMETRAGE"));
				basePara.setListeSauvegarde(libelleBouton);
            basePara.setRepertoire("parametrage");
                
            // Built every time, but added only when the chambres option is on.
            RestaurationIHM baseChambres=new RestaurationIHM();
            baseChambres.setBase((String)msg.get("BASES_CHAMBRES"));
            baseChambres.setListeSauvegarde(libelleBouton);
            baseChambres.setRepertoire("chambres");                
             
            dataGrid.add(baseCom);
            dataGrid.add(basePara);
					
            // Checked only when the rows are built, so a change to the option shows only after
            // initDataGrid.
            if(RequestAnalyser.getGeneral().isChambresOption()){						
                dataGrid.add(baseChambres);
            }
        }
        return dataGrid;
    }


}
