/*
 * Ties the shared profile-checkbox logic of AbstractProfilTb to the groupement field: it installs
 * a ProfilTbGroupementView, then reads and writes fntbgroupement on the selected profile, with
 * Profil.TBS_GROUPEMENT as the sub-function set.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbGroupement extends AbstractProfilTb{

	public ProfilTbGroupement() {
		super();
		this.view=new ProfilTbGroupementView();
	}

	public Long getProfilFunction(){
		return selectedProfil.getProfil().getFntbgroupement();
	}
	
	public void setProfilFunction(long fn){
		selectedProfil.getProfil().setFntbgroupement(fn);
	}
	
	public long getProfilTbFunction(){
		// Fixed value of 1L for the main box, whatever the profile.
		return 1L;
	}
	
	public long[] getProfilTbsFunction(){
		return Profil.TBS_GROUPEMENT;
	}
}
