package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;

/**
 * Display row for one AbonnesRoom. The dates and the translated genre and language are computed
 * once, at construction.
 */
public class HistoriqueAbonneIHM {
	
	private AbonnesRoom abonne;
	private String datedeb;
	private String datefin;
	private String genre;
	private String langue;

	public HistoriqueAbonneIHM() {
		
	}
	/**
	 * @param abonne
	 * @param msg
	 */
	public HistoriqueAbonneIHM(AbonnesRoom abonne,
			JsfResourceBundle msg) {
		super();
		this.abonne = abonne;
		// The start date is shown to the day, while the end date keeps the time down to the
		// second.
		SimpleDateFormat sdfDeb = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfFin = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// A null or unformattable start date is swallowed and leaves datedeb null. The end date
		// below is handled the same way.
		try {
			datedeb = sdfDeb.format(abonne.getDatedeb());
		} catch (Exception e) {
		}
		try {
			datefin = sdfFin.format(abonne.getDatefin());
		} catch (Exception e) {
		}
		// Keys are "ID_ROO_GR_" or "ID_ROO_LG_" followed by the raw code. Both abonne and msg must
		// be non-null.
		genre = (String) msg.get(new StringBuilder("ID_ROO_GR_").append(abonne.getGenre()));
		langue = (String) msg.get(new StringBuilder("ID_ROO_LG_").append(abonne.getLangue()));
	}
	/**
	 * @return the abonne
	 */
	public AbonnesRoom getAbonne() {
		return abonne;
	}
	/**
	 * @param abonne the abonne to set
	 */
	public void setAbonne(AbonnesRoom abonne) {
		this.abonne = abonne;
	}
	/**
	 * @return the datedeb
	 */
	public String getDatedeb() {
		return datedeb;
	}
	/**
	 * @param datedeb the datedeb to set
	 */
	public void setDatedeb(String datedeb) {
		this.datedeb = datedeb;
	}
	/**
	 * @return the datefin
	 */
	public String getDatefin() {
		return datefin;
	}
	/**
	 * @param datefin the datefin to set
	 */
	public void setDatefin(String datefin) {
		this.datefin = datefin;
	}
	/**
	 * @return the genre
	 */
	public String getGenre() {
		return genre;
	}
	/**
	 * @param genre the genre to set
	 */
	public void setGenre(String genre) {
		this.genre = genre;
	}
	/**
	 * @return the langue
	 */
	public String getLangue() {
		return langue;
	}
	/**
	 * @param langue the langue to set
	 */
	public void setLangue(String langue) {
		this.langue = langue;
	}
	
	

}
