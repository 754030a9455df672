/*
 * Builds a display label for a level, taking it from the Niveau1 record that matches the id's
 * first three characters, or else from a localized fallback.
 */
package com.torvavel.web.jsf.grid;

import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class GridUtils {
	
	/**
	 * Retourne le libellé de l'élément nettoyé/personnalisé
	 * @param idNiv
	 * @param domaine
	 * @param labelNiv
	 * @param niveauxService
	 * @param msg
	 * @return
	 */
	public static String getLibNivPersonnalise(String idNiv, boolean domaine, String labelNiv,
			INiveauxService niveauxService, JsfResourceBundle msg) {
		String retour = null;
		if (idNiv == null) { return null; }
		// The last character of labelNiv is the level, so a label ending in '4' reads getLibniv4;
		// an empty labelNiv throws StringIndexOutOfBoundsException.
		char niveau = labelNiv.charAt(labelNiv.length()-1);
		// Domain entries and ids starting with "racine" skip the lookup.
		if (!domaine && !idNiv.startsWith("racine")) {
			Niveau1 niv1 = niveauxService.getNiveau1(idNiv.substring(0,3));
			switch (niveau) {
				case '1' : retour = niv1.getLibniv1(); break;
				case '2' : retour = niv1.getLibniv2(); break;
				case '3' : retour = niv1.getLibniv3(); break;
				case '4' : retour = niv1.getLibniv4(); break;
				case '5' : retour = niv1.getLibniv5(); break;
				case '6' : retour = niv1.getLibniv6(); break;
				case '7' : retour = niv1.getLibniv7(); break;
				case '8' : retour = niv1.getLibniv8(); break;
				case '9' : retour = niv1.getLibniv9(); break;
			}
		}
		// Also reached for a level outside 1 to 9; appends the level character to the
		// ID_LIB_niveau text.
		if (retour == null || retour.trim().isEmpty()) {
			retour = msg.get("ID_LIB_niveau") +""+ niveau;
		}
		return retour;
	}
	

}
