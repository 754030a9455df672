/*
 * Ties AbstractProfilTb to the trafic field: it installs a ProfilTbTraficView, reads and writes
 * fntbtrafic on the selected profile, and supplies Profil.TBS_TRAFIC as the sub-function list.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.controller.generique.AbstractProfilTb;

public class ProfilTbTrafic extends AbstractProfilTb{

	public ProfilTbTrafic() {
		super();
		this.view=new ProfilTbTraficView();
	}

	public Long getProfilFunction(){
		return selectedProfil.getProfil().getFntbtrafic();
	}
	
	public void setProfilFunction(long fn){
		selectedProfil.getProfil().setFntbtrafic(fn);
	}
	
	/**
	 * Fixed value for the main box, 1L whatever profile is selected.
	 */
	public long getProfilTbFunction(){
		return 1L;
	}
	
	public long[] getProfilTbsFunction(){
		return Profil.TBS_TRAFIC;
	}
}
