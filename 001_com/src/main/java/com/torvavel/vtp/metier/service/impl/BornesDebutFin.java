package com.torvavel.vtp.metier.service.impl;

import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Plages début - fin des directions et des faisceaux d'un site : deux numéros faits de chiffres se
 * comparent par leur valeur ("9" avant "10"), sinon comme des textes.
 */
final class BornesDebutFin {

	private BornesDebutFin() {
	}

	/**
	 * Contrôle une plage avant son enregistrement : opérateur choisi, début et fin saisis, début
	 * inférieur ou égal à la fin.
	 *
	 * @return le début et la fin sans les blancs autour
	 */
	static String[] controler(Parop parop, String debut, String fin) throws TorvavelException {
		if (parop == null || parop.getPk() == null || parop.getPk().getOperateur() == null
				|| parop.getPk().getSourceacqsite() == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		String d = debut == null ? "" : debut.trim();
		String f = fin == null ? "" : fin.trim();
		if (d.isEmpty() || f.isEmpty())
			throw new TorvavelException("ERREUR_DEBUT_FIN_OBLIGATOIRE");
		if (comparer(d, f) > 0)
			throw new TorvavelException("ERREUR_DEBUT_SUP_A_FIN", new Object[] { d, f });
		return new String[] { d, f };
	}

	/**
	 * @return true si les plages [debut1, fin1] et [debut2, fin2] ont au moins une valeur en commun
	 */
	static boolean chevauche(String debut1, String fin1, String debut2, String fin2) {
		if (debut2 == null || fin2 == null)
			return false;
		return comparer(debut1, fin2.trim()) <= 0 && comparer(debut2.trim(), fin1) <= 0;
	}

	static int comparer(String a, String b) {
		if (a.matches("[0-9]+") && b.matches("[0-9]+")) {
			String na = a.replaceFirst("^0+(?=.)", "");
			String nb = b.replaceFirst("^0+(?=.)", "");
			if (na.length() != nb.length())
				return na.length() - nb.length();
			return na.compareTo(nb);
		}
		return a.compareTo(b);
	}
}
