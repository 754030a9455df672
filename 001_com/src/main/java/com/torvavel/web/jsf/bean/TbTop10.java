package com.torvavel.web.jsf.bean;

/**
 * Un des dix pics d'appels du tableau de bord du trafic d'un lien. Triés du plus grand
 * nombre d'appels au plus petit.
 */
public class TbTop10 implements Comparable<TbTop10> {

	private String date;
	private String heure;
	/** Nombre d'appels du pic */
	private Integer picAppel;
	private String picDuree;
	private String saturation;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHeure() {
		return heure;
	}

	public void setHeure(String heure) {
		this.heure = heure;
	}

	public Integer getPicAppel() {
		return picAppel;
	}

	public void setPicAppel(Integer picAppel) {
		this.picAppel = picAppel;
	}

	public String getPicDuree() {
		return picDuree;
	}

	public void setPicDuree(String picDuree) {
		this.picDuree = picDuree;
	}

	public String getSaturation() {
		return saturation;
	}

	public void setSaturation(String saturation) {
		this.saturation = saturation;
	}

	@Override
	public int compareTo(TbTop10 o) {
		return o.picAppel.compareTo(picAppel);
	}

}
