/*
 * Holds bindings for a data table, two selectors and a select-items component, on top of the
 * inherited grid view; the constructor sets nothing, so every binding is null until its setter is
 * called, and no method here acts on them.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * La vue pour l'édition des fichiers de conf
 **/
public class EditionFichierConfigView extends AbstractViewGrid{
	
	/**
	 * Standard JSF data table; this view stores it but does not read rows from it.
	 */
	private HtmlDataTable dataTable;
	/**
	 * The file selector is an Lorvotor DropDownList, while the section selector is a standard
	 * JSF select menu.
	 */
	private DropDownList ddlFichierConfig;
	private HtmlSelectOneMenu ddlSection;
	
    /**
     * Standard JSF UISelectItems, kept with its own getter and setter apart from ddlSection.
     */
    private UISelectItems selectItemsSection;
	
	public EditionFichierConfigView() {
	}

	public DropDownList getDdlFichierConfig() {
		return ddlFichierConfig;
	}

	public void setDdlFichierConfig(DropDownList ddlFichierConfig) {
		this.ddlFichierConfig = ddlFichierConfig;
	}

	public HtmlDataTable getDataTable() {
		return dataTable;
	}

	public void setDataTable(HtmlDataTable dataTable) {
		this.dataTable = dataTable;
	}

	public HtmlSelectOneMenu getDdlSection() {
		return ddlSection;
	}

	public void setDdlSection(HtmlSelectOneMenu ddlSection) {
		this.ddlSection = ddlSection;
	}

	public UISelectItems getSelectItemsSection() {
		return selectItemsSection;
	}

	public void setSelectItemsSection(UISelectItems selectItemsSection) {
		this.selectItemsSection = selectItemsSection;
	}
	
}
