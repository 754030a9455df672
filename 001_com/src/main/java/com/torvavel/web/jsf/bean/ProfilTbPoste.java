/*
 * Ties AbstractProfilTb to the poste field: it installs a ProfilTbPosteView, maps the profile
 * function to fntbposte on the selected profile, and names Profil.TBS_POSTE as the sub-function
 * set.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbPoste extends AbstractProfilTb{

	public ProfilTbPoste() {
		super();
		this.view=new ProfilTbPosteView();
	}

	public Long getProfilFunction(){
		return selectedProfil.getProfil().getFntbposte();
	}
	
	public void setProfilFunction(long fn){
		selectedProfil.getProfil().setFntbposte(fn);
	}
	
	/**
	 * Fixed function value of the main box, the same for every profile.
	 */
	public long getProfilTbFunction(){
		return 1L;
	}
	
	public long[] getProfilTbsFunction(){
		return Profil.TBS_POSTE;
	}
}
