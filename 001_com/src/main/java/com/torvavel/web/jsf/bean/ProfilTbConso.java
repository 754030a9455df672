/*
 * Plugs the consumption group into AbstractProfilTb. It creates a ProfilTbConsoView after super(),
 * reads and writes the selected profile's fntbconsommation value, and supplies 1L as the group
 * function and Profil.TBS_CONSO as the member functions.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbConso extends AbstractProfilTb {
	
	
	public ProfilTbConso(){
		super();
		view = new ProfilTbConsoView();
	}
	
	@Override
	public Long getProfilFunction() {
		return selectedProfil.getProfil().getFntbconsommation();
	}
	
	@Override
	public void setProfilFunction(long fn) {
		selectedProfil.getProfil().setFntbconsommation(fn);
	}
	
	@Override
	public long getProfilTbFunction() {
		return 1L;
	}
	
	@Override
	public long[] getProfilTbsFunction() {
		return Profil.TBS_CONSO;
	}
}
