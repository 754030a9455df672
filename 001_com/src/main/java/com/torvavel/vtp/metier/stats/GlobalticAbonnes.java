package com.torvavel.vtp.metier.stats;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ligne de l analyseur de la base cumulee : une communication cumulee et son abonne ; la date
 * est celle du mois cumule.
 */
public class GlobalticAbonnes extends LigneAnalyseur {

	private static final long serialVersionUID = 1L;

	private Abonnes abonnes;
	/** Nombre de communications cumulees et de communications repondues */
	private Integer ncom;
	private Integer repondus;
	/** Mois cumule, mm/aaaa */
	private String date1BcFormate;

	public Abonnes getAbonnes() {
		return abonnes;
	}

	public void setAbonnes(Abonnes abonnes) {
		this.abonnes = abonnes;
	}

	@Override
	public void setDate1(Date date1) {
		super.setDate1(date1);
		this.date1BcFormate = (date1 == null) ? null : new SimpleDateFormat("MM/yyyy").format(date1);
	}

	public String getDate1BcFormate() {
		return date1BcFormate;
	}

	/** Duree cumulee des communications, en secondes */
	public Integer getDur() {
		return getConversation();
	}

	public Integer getNcom() {
		return ncom;
	}

	public void setNcom(Integer ncom) {
		this.ncom = ncom;
	}

	public Integer getRepondus() {
		return repondus;
	}

	public void setRepondus(Integer repondus) {
		this.repondus = repondus;
	}
}
