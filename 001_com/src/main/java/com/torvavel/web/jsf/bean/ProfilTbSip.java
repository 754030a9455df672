/*
 * Ties AbstractProfilTb to the SIP field: it installs a ProfilTbSipView, reads and writes fntbsip
 * on the selected profile, and gives Profil.TBS_SIP as the list of sub-functions.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbSip extends AbstractProfilTb{

	public ProfilTbSip() {
		super();
		this.view=new ProfilTbSipView();
	}

	public Long getProfilFunction(){
		return selectedProfil.getProfil().getFntbsip();
	}
	
	public void setProfilFunction(long fn){
		selectedProfil.getProfil().setFntbsip(fn);
	}
	
	/**
	 * Fixed value for the main box, 1L for every profile.
	 */
	public long getProfilTbFunction(){
		return 1L;
	}
	
	public long[] getProfilTbsFunction(){
		return Profil.TBS_SIP;
	}
}
