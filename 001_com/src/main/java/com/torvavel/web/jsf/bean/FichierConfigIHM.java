package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.IniProprietee;

/**
 * Une propriété d'un fichier de configuration, modifiable dans la grille. La valeur saisie est
 * écrite dans la propriété du fichier chargé, qui la sauvegarde.
 */
public class FichierConfigIHM {

	private IniProprietee proprietee;

	public FichierConfigIHM(IniProprietee proprietee) {
		this.proprietee = proprietee;
	}

	public String getClef() {
		return proprietee.getClef();
	}

	public String getValeur() {
		return proprietee.getValeur();
	}

	public void setValeur(String valeur) {
		proprietee.setValeur(valeur);
	}

}
