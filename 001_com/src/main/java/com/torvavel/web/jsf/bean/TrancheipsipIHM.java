package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Trancheipsip;
import com.torvavel.vtp.metier.util.CadrageUtils;

/**
 * Une tranche d'adresses IP d'une entité SIP, telle que saisie dans la grille. Début et fin sont
 * affichés et saisis sous leur forme courante ; le controller les remet sous la forme de la base
 * à l'enregistrement.
 */
public class TrancheipsipIHM {

	private Trancheipsip trancheipsip;

	private String debut;

	private String fin;

	public TrancheipsipIHM(Trancheipsip trancheipsip) {
		this.trancheipsip = trancheipsip;
		this.debut = CadrageUtils.formaterIpPourAffichage(trancheipsip.getDebut());
		this.fin = CadrageUtils.formaterIpPourAffichage(trancheipsip.getFin());
	}

	public Trancheipsip getTrancheipsip() {
		return trancheipsip;
	}

	public String getDebut() {
		return debut;
	}

	public void setDebut(String debut) {
		this.debut = debut;
	}

	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}

}
