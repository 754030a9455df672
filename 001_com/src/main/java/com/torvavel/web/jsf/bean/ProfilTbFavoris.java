/*
 * Plugs the favorites group into AbstractProfilTb. It creates a ProfilTbFavorisView after super(),
 * reads and writes the selected profile's fntbfavoris value, and supplies 1L as the group function
 * and Profil.TBS_FAVORIS as the member functions.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbFavoris extends AbstractProfilTb {
	
	
	public ProfilTbFavoris(){
		super();
		view = new ProfilTbFavorisView();
	}
	
	@Override
	public Long getProfilFunction() {
		return selectedProfil.getProfil().getFntbfavoris();
	}
	
	@Override
	public void setProfilFunction(long fn) {
		selectedProfil.getProfil().setFntbfavoris(fn);
	}
	
	@Override
	public long getProfilTbFunction() {
		return 1L;
	}
	
	@Override
	public long[] getProfilTbsFunction() {
		return Profil.TBS_FAVORIS;
	}
}
