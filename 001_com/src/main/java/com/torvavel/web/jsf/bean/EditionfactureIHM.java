/*
 * Adapts an Editionfacture record for display: formatted date and amount, joined name, and a table
 * cell that opens the invoice download by the record's counter. setEdition must run first, since
 * it stores the record and copies its amount into montantDouble.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Editionfacture;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class EditionfactureIHM {

	private Editionfacture edition;
	
	/**
	 * Set from the record in setEdition and afterwards only through setMontantDouble; getMontant
	 * ignores it and formats the record's own amount.
	 */
	private double montantDouble = 0;
	
	private static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

	/**
	 * @return the edition
	 */
	public Editionfacture getEdition() {
		return edition;
	}

	/**
	 * @param edition the edition to set
	 */
	public void setEdition(Editionfacture edition) {
		this.edition = edition;
		montantDouble = edition.getMontant();
	}

	public String getDate() {
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(edition.getDate1());
	}
	
	public String getBoutonPDF() {
		String BOUTON_DEBUT = "";
		String BOUTON_PDF = "";
		String BOUTON_FIN = "";
		
		BOUTON_DEBUT = "<table>";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t<tr>";
		// The record's compteur is passed as id, with type fixed to edition.
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"openWindowAndRefresh('/VisualTaxeWeb/dwdFacture?id=" + edition.getCompteur() + "&type=edition');\"";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\t class=\"pdfDownloadBouton\"";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmouseover=\"this.className='pdfDownloadBoutonHover'\"";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmouseout=\"this.className='pdfDownloadBouton'\"";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmousedown=\"this.className='pdfDownloadBoutonActive'\"";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t\tonmouseup=\"this.className='pdfDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
		BOUTON_PDF = BOUTON_PDF + "\t\t\t\t</td></tr>";
		BOUTON_FIN = BOUTON_FIN + "</table>";
		return BOUTON_DEBUT + BOUTON_PDF + BOUTON_FIN;
	}

	/**
	 * @return the montant
	 */
	public String getMontant() {
		// The shared static NumberFormat is not thread-safe, so each call locks on it; symbol and
		// layout follow the JVM default locale.
		synchronized (currencyFormat) {
			return currencyFormat.format(edition.getMontant());
		}
	}
	
	public double getMontantDouble() {
		return montantDouble;
	}

	public void setMontantDouble(double montantDouble) {
		this.montantDouble = montantDouble;
	}

	public String getNom() {
		// A null prenom yields the nom alone, avoiding a trailing " null".
		if (edition.getPrenom() != null) {
			return edition.getNom() + " " + edition.getPrenom();
		} else {
			return edition.getNom();
		}
	}

}
