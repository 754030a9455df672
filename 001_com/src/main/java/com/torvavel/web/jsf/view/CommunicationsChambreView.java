package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;

/**
* La vue des communications de chambre
**/
public class CommunicationsChambreView extends AbstractViewGrid{
	
	private CheckBox checkBoxCacheNumero; //Case a cocher permettant de cacher les numeros dans la liste des communications
	
	/**
	 * An explicit public no-arg constructor lets the framework create this bean.
	 */
	public CommunicationsChambreView() {

	}

	public CheckBox getCheckBoxCacheNumero() {
		return checkBoxCacheNumero;
	}

	public void setCheckBoxCacheNumero(CheckBox checkBox) {
		this.checkBoxCacheNumero = checkBox;
	}
	
}
