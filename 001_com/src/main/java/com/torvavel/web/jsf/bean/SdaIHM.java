/*
 * Wraps an Sda together with a compteur and two label strings, libelleSourceSae and sourceacqLib.
 * These are set separately and never derived from sda here, so callers must fill them.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Sda;

public class SdaIHM {

	private Integer compteur;
	private Sda sda;
	private String libelleSourceSae;
	private String sourceacqLib;
	

	public Sda getSda() {
		return sda;
	}

	public void setSda(Sda sda) {
		this.sda = sda;
	}

	public String getLibelleSourceSae() {
		return libelleSourceSae;
	}

	public void setLibelleSourceSae(String libelleSourceSae) {
		this.libelleSourceSae = libelleSourceSae;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getSourceacqLib() {
		return sourceacqLib;
	}

	public void setSourceacqLib(String sourceacqLib) {
		this.sourceacqLib = sourceacqLib;
	}
}
