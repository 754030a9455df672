/*
 * Adapts a Chambre for a table. Its labels are set from outside, and inline CSS colours are
 * derived from the room's subscriber and order state on every read. It also builds the HTML for a
 * button that reports invoicing for the room. Both colour getters write into the shared styleCell
 * field, so the last getter read decides its value, and a value given to setStyleCell is
 * overwritten on the next read.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Chambre;

/**
 * Rooms sort in ascending order of libelleMajoration. A null label sorts first.
 */
public class ChambreIHM implements Comparable<ChambreIHM> {

	private Chambre chambre;
	private String libelleMajoration;
	private String libellesourceSae;
	private String styleCell;
	private String boutonReportFacture;

	public ChambreIHM() {
		super();
	}

	public ChambreIHM(Chambre chambre) {
		this.chambre = chambre;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}

	public String getLibelleMajoration() {
		return libelleMajoration;
	}

	public void setLibelleMajoration(String libelleMajoration) {
		this.libelleMajoration = libelleMajoration;
	}

	/**
	 * Subscribers take precedence: a room with non-null getAbonnes() is greyed even when
	 * getNordre() is -2. Otherwise -2 gives red, and any other order gives an empty style.
	 * getNordre() must be non-null whenever abonnes is null.
	 */
	public String getStyleCell() {
		if (chambre.getAbonnes() != null) {
			styleCell = "color:#BABABA;";
		} else if (chambre.getNordre().intValue() == -2) {
			styleCell = "color:red;";
		} else {
			styleCell = "";
		}
		return styleCell;
	}

	/**
	 * Unlike getStyleCell, a room with subscribers gets the light-red colour only when it also has
	 * a corridor. With subscribers but no corridor, it falls through to the -2 check, so
	 * getNordre() must be non-null in that case too.
	 */
	public String getStyleCellCouloir() {
		if (chambre.getAbonnes() != null && chambre.isAvecCouloir() == true) {
			styleCell = "color:#FF7878;";
		} else if (chambre.getNordre().intValue() == -2) {
			styleCell = "color:red;";
		} else {
			styleCell = "";
		}
		return styleCell;
	}

	public void setStyleCell(String styleCell) {
		this.styleCell = styleCell;
	}

	public String getLibellesourceSae() {
		return libellesourceSae;
	}

	public void setLibellesourceSae(String libellesourceSae) {
		this.libellesourceSae = libellesourceSae;
	}

	@Override
	public int compareTo(ChambreIHM chambreIHM2) {
		String lib1 = chambreIHM2.getLibelleMajoration();
		String lib2 = this.getLibelleMajoration();
		if (lib2 == null) {
			return lib1 == null ? 0 : -1;
		}
		if (lib1 == null) {
			return 1;
		}

		return lib2.compareTo(lib1);
	}

	/**
	 * Rebuilt from the room's compteur on every call, ignoring the boutonReportFacture field. The
	 * click writes the compteur into the form field whose id ends in ':chambreId', triggers
	 * reporterFacture, hides the reporterFacturationFenetre window and shows the loading window.
	 */
	public String getBoutonReportFacture() {
		StringBuilder btn = new StringBuilder();
		btn.append("<table border=\"0\">")
		.append("<tr>")
		.append("<td valign=\"middle\" align=\"center\"")
		.append(" onclick=\"document.getElementById(document.forms[0].id+':chambreId').value="+this.chambre.getCompteur()+";cliquer('reporterFacture');cacherFenetre('reporterFacturationFenetre');afficherFenetreChargementEnCours();\"")
		.append(" class=\"selectBouton\"")
		.append(" onmouseover=\"this.className='selectBoutonHover'\"")
		.append(" onmouseout=\"this.className='selectBouton'\"")
		.append(" onmousedown=\"this.className='selectBoutonActive'\"")
		.append(" onmouseup=\"this.className='selectBoutonHover'\">")
		.append("&nbsp;&nbsp;")
		.append("</td>")
		.append("</tr>")
		.append("</table>");
		return btn.toString();
	}

	public void setBoutonReportFacture(String boutonReportFacture) {
		this.boutonReportFacture = boutonReportFacture;
	}
}
