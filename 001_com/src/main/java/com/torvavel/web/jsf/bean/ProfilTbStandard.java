/*
 * Ties AbstractProfilTb to the standard field: it installs a ProfilTbStandardView, reads and
 * writes fntbstandard on the selected profile, and supplies Profil.TBS_STANDARD as the
 * sub-function set.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbStandard extends AbstractProfilTb{

	public ProfilTbStandard() {
		super();
		this.view=new ProfilTbStandardView();
	}

	public Long getProfilFunction(){
		return selectedProfil.getProfil().getFntbstandard();
	}
	
	public void setProfilFunction(long fn){
		selectedProfil.getProfil().setFntbstandard(fn);
	}
	
	/**
	 * Fixed value for the main box, returned unchanged for any profile.
	 */
	public long getProfilTbFunction(){
		return 1L;
	}
	
	public long[] getProfilTbsFunction(){
		return Profil.TBS_STANDARD;
	}
}
