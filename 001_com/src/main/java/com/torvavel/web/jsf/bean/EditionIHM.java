/*
 * Wraps one Editiontb record for a web page and turns it into display text: a formatted timestamp
 * and an HTML snippet for its button. getBoutonDownload reads the record's state first. For state
 * 0 it also reads the file name's extension. It then emits a one-cell table whose CSS class and
 * click action depend on that choice. setEdition must be called before getDate or
 * getBoutonDownload, since both dereference the record. theme and libelleType are separate labels
 * held alongside the record.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.stats.Editiontb;

import java.text.SimpleDateFormat;

public class EditionIHM {
	
	/**
	 * Source of every derived value; getDate and getBoutonDownload throw NullPointerException if
	 * it has not been set.
	 */
	private Editiontb edition;
	
	/**
	 * theme and libelleType are held for the caller and returned as set; no other method here
	 * reads them.
	 */
	private String theme;
	
	private String libelleType;

	/**
	 * @return the edition
	 */
	public Editiontb getEdition() {
		return edition;
	}

	/**
	 * @param edition the edition to set
	 */
	public void setEdition(Editiontb edition) {
		this.edition = edition;
	}

	/**
	 * A new SimpleDateFormat is made per call because that class keeps mutable state and is not
	 * safe to share across threads; the pattern gives year-month-day and 24-hour time to the
	 * second, in the JVM default time zone.
	 */
	public String getDate() {
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(edition.getEditiondate());
	}
	
	/**
	 * Picks exactly one branch from the record's state and, for state 0, from its file extension.
	 * Each branch fills only its own fragment variable and returns at once, so fragments never
	 * combine, and every path returns a non-null string. Example: state 0 with file "out.ods"
	 * fails the pdf, doc and odt tests and stops at ods. That gives a cell with class
	 * odsDownloadBouton that opens the edition endpoint for the record's tableau.
	 */
	public String getBoutonDownload() {
		String BOUTON_DEBUT = "";
		String BOUTON_WORD = "";
		String BOUTON_ODT = "";
		String BOUTON_PDF = "";
		String BOUTON_PPT = "";
		String BOUTON_ODP = "";
		String BOUTON_EXCEL = "";
		String BOUTON_ODS = "";
		String BOUTON_HTML = "";
		String BOUTON_CSV = "";
		String BOUTON_JSON = "";
		String BOUTON_JSON_SIMU = "";
		String BOUTON_MAUVAIS = "";
		String BOUTON_EN_TRAVAUX = "";
		String BOUTON_FIN = "";
		
		// State 0 is the only case that reads the file name and the only one whose cell is
		// clickable; a null file name throws NullPointerException here.
		if (edition.getEtat() == 0) {
			// Matching uses endsWith on the lowercased name with no dot required, so "Report.PDF"
			// lowers to "report.pdf" and takes this branch; tests run in the order written and the
			// first match wins.
			if (edition.getFichier().toLowerCase().endsWith("pdf")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_PDF = BOUTON_PDF + "\t\t\t<tr>";
				// The record's tableau value, not the file name, goes into the query string as id,
				// and window.open shows the response in a new window.
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\t class=\"pdfDownloadBouton\"";
				// The mouse handlers swap the cell's class among the base, Hover and Active
				// variants: entering and releasing show Hover, pressing shows Active, leaving
				// restores the base class.
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmouseover=\"this.className='pdfDownloadBoutonHover'\"";
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmouseout=\"this.className='pdfDownloadBouton'\"";
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmousedown=\"this.className='pdfDownloadBoutonActive'\"";
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmouseup=\"this.className='pdfDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_PDF = BOUTON_PDF + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				// Only BOUTON_DEBUT, this branch's fragment and BOUTON_FIN are non-empty, so the
				// result is "<table>" + one row + "</table>"; the same full join repeats in every
				// return, so a new fragment variable must be added to each.
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("doc") || edition.getFichier().toLowerCase().endsWith("docx")) {
				// endsWith("doc") alone would miss "x.docx", hence the second test; the ppt and
				// xls branches below pair their extensions the same way.
				BOUTON_DEBUT = "<table>";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t<tr>";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t\t class=\"docDownloadBouton\"";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t\tonmouseover=\"this.className='docDownloadBoutonHover'\"";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t\tonmouseout=\"this.className='docDownloadBouton'\"";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t\tonmousedown=\"this.className='docDownloadBoutonActive'\"";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t\tonmouseup=\"this.className='docDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_WORD = BOUTON_WORD + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("odt")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t<tr>";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t\t class=\"odtDownloadBouton\"";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t\tonmouseover=\"this.className='odtDownloadBoutonHover'\"";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t\tonmouseout=\"this.className='odtDownloadBouton'\"";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t\tonmousedown=\"this.className='odtDownloadBoutonActive'\"";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t\tonmouseup=\"this.className='odtDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_ODT = BOUTON_ODT + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("ods")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t<tr>";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t\t class=\"odsDownloadBouton\"";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t\tonmouseover=\"this.className='odsDownloadBoutonHover'\"";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t\tonmouseout=\"this.className='odsDownloadBouton'\"";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t\tonmousedown=\"this.className='odsDownloadBoutonActive'\"";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t\tonmouseup=\"this.className='odsDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_ODS = BOUTON_ODS + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("odp")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t<tr>";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t\t class=\"odpDownloadBouton\"";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t\tonmouseover=\"this.className='odpDownloadBoutonHover'\"";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t\tonmouseout=\"this.className='odpDownloadBouton'\"";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t\tonmousedown=\"this.className='odpDownloadBoutonActive'\"";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t\tonmouseup=\"this.className='odpDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_ODP = BOUTON_ODP + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("ppt") || edition.getFichier().toLowerCase().endsWith("pptx")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t<tr>";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t\t class=\"pptDownloadBouton\"";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t\tonmouseover=\"this.className='pptDownloadBoutonHover'\"";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t\tonmouseout=\"this.className='pptDownloadBouton'\"";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t\tonmousedown=\"this.className='pptDownloadBoutonActive'\"";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t\tonmouseup=\"this.className='pptDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_PPT = BOUTON_PPT + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("html")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t<tr>";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t\t class=\"htmlDownloadBouton\"";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t\tonmouseover=\"this.className='htmlDownloadBoutonHover'\"";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t\tonmouseout=\"this.className='htmlDownloadBouton'\"";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t\tonmousedown=\"this.className='htmlDownloadBoutonActive'\"";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t\tonmouseup=\"this.className='htmlDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_HTML = BOUTON_HTML + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("xls") || edition.getFichier().toLowerCase().endsWith("xlsx")) {
				BOUTON_DEBUT = "<table>";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t<tr>";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/edition?id=" + edition.getTableau() + "');\"";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t\t class=\"xlsDownloadBouton\"";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t\tonmouseover=\"this.className='xlsDownloadBoutonHover'\"";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t\tonmouseout=\"this.className='xlsDownloadBouton'\"";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t\tonmousedown=\"this.className='xlsDownloadBoutonActive'\"";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t\tonmouseup=\"this.className='xlsDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_EXCEL = BOUTON_EXCEL + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			} else if (edition.getFichier().toLowerCase().endsWith("json")) {
				// JSON output links to the map page rather than the edition endpoint; an
				// Idateliertb of -1 selects the jsonSimu class, any other value the plain json
				// class, with the same link target.
				if (edition.getIdateliertb() == -1) {
					BOUTON_DEBUT = "<table>";
					BOUTON_JSON_SIMU = BOUTON_JSON_SIMU + "\t\t\t<tr>";
					// document.location replaces the current page instead of opening a new window,
					// and these cells set no hover or press handlers, so their class stays fixed.
					BOUTON_JSON_SIMU = BOUTON_JSON_SIMU + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:document.location='/VisualTaxeWeb/faces/MapTest/map.jsp?id=" + edition.getTableau() + "';\"";
					BOUTON_JSON_SIMU = BOUTON_JSON_SIMU + "\t\t\t\t\t class=\"jsonSimuDownloadBouton\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
					BOUTON_JSON_SIMU = BOUTON_JSON_SIMU + "\t\t\t\t</td></tr>";
					BOUTON_FIN = BOUTON_FIN + "</table>";
					return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
							BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
				} else {
					BOUTON_DEBUT = "<table>";
					BOUTON_JSON = BOUTON_JSON + "\t\t\t<tr>";
					BOUTON_JSON = BOUTON_JSON + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:document.location='/VisualTaxeWeb/faces/MapTest/map.jsp?id=" + edition.getTableau() + "';\"";
					BOUTON_JSON = BOUTON_JSON + "\t\t\t\t\t class=\"jsonDownloadBouton\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
					BOUTON_JSON = BOUTON_JSON + "\t\t\t\t</td></tr>";
					BOUTON_FIN = BOUTON_FIN + "</table>";
					return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
							BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
				}
			} else {
				// Fallback for every other extension, including "csv" and names with no recognised
				// ending; window.location navigates the current window rather than opening a new
				// one as the branches above do.
				BOUTON_DEBUT = "<table>";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t<tr>";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.location='/VisualTaxeWeb/edition?id=" + edition.getTableau() + "';\"";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t\t class=\"csvDownloadBouton\"";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t\tonmouseover=\"this.className='csvDownloadBoutonHover'\"";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t\tonmouseout=\"this.className='csvDownloadBouton'\"";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t\tonmousedown=\"this.className='csvDownloadBoutonActive'\"";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t\tonmouseup=\"this.className='csvDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
				BOUTON_CSV = BOUTON_CSV + "\t\t\t\t</td></tr>";
				BOUTON_FIN = BOUTON_FIN + "</table>";
				return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
						BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
			}
		} else if (edition.getEtat() == 1) {
			// State 1 renders an enTravaux cell with no onclick, so nothing can be opened from it.
			BOUTON_DEBUT = "<table>";
			BOUTON_EN_TRAVAUX = BOUTON_EN_TRAVAUX + "\t\t\t<tr>";
			BOUTON_EN_TRAVAUX = BOUTON_EN_TRAVAUX + "\t\t\t\t<td valign=\"middle\" align=\"center\" ";
			BOUTON_EN_TRAVAUX = BOUTON_EN_TRAVAUX + "\t\t\t\t\t class=\"enTravaux\"";
			BOUTON_EN_TRAVAUX = BOUTON_EN_TRAVAUX + "\t\t\t\t\t>&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
			BOUTON_EN_TRAVAUX = BOUTON_EN_TRAVAUX + "\t\t\t\t</td></tr>";
			BOUTON_FIN = BOUTON_FIN + "</table>";
			return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
					BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
		} else {
			// Any other state, negatives included, renders an enErreur cell without a click
			// action; the file name is not read, so a null name does not fail here.
			BOUTON_DEBUT = "<table>";
			BOUTON_MAUVAIS = BOUTON_MAUVAIS + "\t\t\t<tr>";
			BOUTON_MAUVAIS = BOUTON_MAUVAIS + "\t\t\t\t<td valign=\"middle\" align=\"center\" ";
			BOUTON_MAUVAIS = BOUTON_MAUVAIS + "\t\t\t\t\t class=\"enErreur\"";
			BOUTON_MAUVAIS = BOUTON_MAUVAIS + "\t\t\t\t\t>&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
			BOUTON_MAUVAIS = BOUTON_MAUVAIS + "\t\t\t\t</td></tr>";
			BOUTON_FIN = BOUTON_FIN + "</table>";
			return BOUTON_DEBUT + BOUTON_WORD + BOUTON_ODT + BOUTON_PDF + BOUTON_PPT + BOUTON_ODP + 
					BOUTON_EXCEL +  BOUTON_ODS + BOUTON_HTML + BOUTON_CSV + BOUTON_JSON + BOUTON_JSON_SIMU + BOUTON_MAUVAIS + BOUTON_EN_TRAVAUX + BOUTON_FIN;
		}
	}

	/**
	 * @return the theme
	 */
	public String getTheme() {
		return theme;
	}

	/**
	 * @param theme the theme to set
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * @return the libelleType
	 */
	public String getLibelleType() {
		return libelleType;
	}

	/**
	 * @param libelleType the libelleType to set
	 */
	public void setLibelleType(String libelleType) {
		this.libelleType = libelleType;
	}

}
