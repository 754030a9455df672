package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

import javax.faces.component.html.HtmlInputText;

/**
 * Vue pour la page générale des logs
 */

public class LogViewerView extends AbstractViewGrid {
	/**
	 * Liste déroulante de choix du fichier de logs à afficher
	 */
	private HtmlDropDownList listeLogs;

	/**
	 * Zone de saisie de chaine à rechercher
	 */
	private HtmlInputText recherche;

	/**
	 * Zone de saisie de la page size
	 */
	private HtmlInputText pageSize;
	
	/**
	 * case à cocher de filtrage des logs
	 */
	private CheckBox filtrerException;

	/**
	 * This is the log file selector. The chosen entry decides which log file the grid shows.
	 */
	public HtmlDropDownList getListeLogs() {
		return listeLogs;
	}

	public void setListeLogs(HtmlDropDownList listeLogs) {
		this.listeLogs = listeLogs;
	}

	public HtmlInputText getRecherche() {
		return recherche;
	}

	public void setRecherche(HtmlInputText recherche) {
		this.recherche = recherche;
	}

	/**
	 * This returns the input component, not a number. Callers must read its value and convert it
	 * themselves.
	 */
	public HtmlInputText getPageSize() {
		return pageSize;
	}

	public void setPageSize(HtmlInputText pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * This returns the checkbox itself. Its value tells whether only exceptions are listed.
	 */
	public CheckBox getFiltrerException() {
		return filtrerException;
	}

	public void setFiltrerException(CheckBox filtrerException) {
		this.filtrerException = filtrerException;
	}
	
}
