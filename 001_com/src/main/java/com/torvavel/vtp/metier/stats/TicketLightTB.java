package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;

/**
 * Communication reduite a sa date, son heure et ses durees, pour les calculs de charge des tableaux de bord,
 * avec son sens (es) et son numero de site pour ceux des liens intersites.
 */
public class TicketLightTB implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date date1;
	private Date heure;
	private Integer conversation;
	private Integer sonnerie;
	private Integer es;
	private String numsite;

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public Date getHeure() {
		return heure;
	}

	public void setHeure(Date heure) {
		this.heure = heure;
	}

	public Integer getConversation() {
		return conversation;
	}

	public void setConversation(Integer conversation) {
		this.conversation = conversation;
	}

	public Integer getSonnerie() {
		return sonnerie;
	}

	public void setSonnerie(Integer sonnerie) {
		this.sonnerie = sonnerie;
	}

	public Integer getEs() {
		return es;
	}

	public void setEs(Integer es) {
		this.es = es;
	}

	public String getNumsite() {
		return numsite;
	}

	public void setNumsite(String numsite) {
		this.numsite = numsite;
	}
}
