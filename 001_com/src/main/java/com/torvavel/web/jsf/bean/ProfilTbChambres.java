/*
 * Plugs the chambres group into AbstractProfilTb. It creates a ProfilTbChambresView after super(),
 * reads and writes the selected profile's fntbchambres value, and supplies 1L as the group
 * function and Profil.TBS_CHAMBRES as the member functions.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbChambres extends AbstractProfilTb {
	
	
	public ProfilTbChambres(){
		super();
		view = new ProfilTbChambresView();
	}
	
	@Override
	public Long getProfilFunction() {
		return selectedProfil.getProfil().getFntbchambres();
	}
	
	@Override
	public void setProfilFunction(long fn) {
		selectedProfil.getProfil().setFntbchambres(fn);
	}
	
	@Override
	public long getProfilTbFunction() {
		return 1L;
	}
	
	@Override
	public long[] getProfilTbsFunction() {
		return Profil.TBS_CHAMBRES;
	}
	
}
