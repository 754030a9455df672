/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): smart refresh manager. The stand-in has no partial refresh: the ids are recorded
 * for the current request and the page is simply rendered whole.
 */
package com.lorvotor.faces.shared.smartrefresh;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

public class SmartRefreshManager {

	private static final String CLE = SmartRefreshManager.class.getName();

	/** Ids des composants à rafraîchir pour la requête en cours. */
	private final Set<String> ids = new LinkedHashSet<String>();

	/**
	 * Gestionnaire de la requête en cours (un nouveau hors requête JSF).
	 */
	public static SmartRefreshManager getCurrentInstance() {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null) {
			return new SmartRefreshManager();
		}
		Map<Object, Object> attributs = fc.getAttributes();
		SmartRefreshManager srm = (SmartRefreshManager) attributs.get(CLE);
		if (srm == null) {
			srm = new SmartRefreshManager();
			attributs.put(CLE, srm);
		}
		return srm;
	}

	public void addSmartRefreshId(String id) {
		if (id != null) {
			ids.add(id);
		}
	}
}
