/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): binding of a cell component to the data object of its row. Each use puts the row's
 * object under the request attribute DATA_ROW, evaluates the template's expression, then puts the
 * attribute back.
 */
package com.lorvotor.faces.grid.component;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

class LigneValueBinding extends ValueBinding {

	private final ValueBinding modele;
	private final Object donnee;

	LigneValueBinding(ValueBinding modele, Object donnee) {
		this.modele = modele;
		this.donnee = donnee;
	}

	private Object poser(FacesContext fc) {
		Map<String, Object> requete = fc.getExternalContext().getRequestMap();
		Object ancien = requete.get(GridView.DATA_ROW);
		requete.put(GridView.DATA_ROW, donnee);
		return ancien;
	}

	private void retirer(FacesContext fc, Object ancien) {
		Map<String, Object> requete = fc.getExternalContext().getRequestMap();
		if (ancien == null) {
			requete.remove(GridView.DATA_ROW);
		} else {
			requete.put(GridView.DATA_ROW, ancien);
		}
	}

	@Override
	public Object getValue(FacesContext fc) {
		Object ancien = poser(fc);
		try {
			return modele.getValue(fc);
		} finally {
			retirer(fc, ancien);
		}
	}

	@Override
	public void setValue(FacesContext fc, Object valeur) {
		Object ancien = poser(fc);
		try {
			modele.setValue(fc, valeur);
		} finally {
			retirer(fc, ancien);
		}
	}

	@Override
	public Class getType(FacesContext fc) {
		Object ancien = poser(fc);
		try {
			return modele.getType(fc);
		} finally {
			retirer(fc, ancien);
		}
	}

	@Override
	public boolean isReadOnly(FacesContext fc) {
		Object ancien = poser(fc);
		try {
			return modele.isReadOnly(fc);
		} finally {
			retirer(fc, ancien);
		}
	}

	@Override
	public String getExpressionString() {
		return modele.getExpressionString();
	}
}
