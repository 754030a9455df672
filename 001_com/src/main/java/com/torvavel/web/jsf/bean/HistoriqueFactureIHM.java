/*
 * Wraps a Facture for an invoice history grid. The constructor formats its amount and date once,
 * and the PDF download button is built as HTML each time it is requested. The amount uses the
 * application's default locale rather than the view's, and the date uses the fixed pattern
 * dd/MM/yyyy HH:mm:ss. Style is only stored and has no rule of its own.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.faces.context.FacesContext;

/**
 * Représentation IHM de Facture
 */
public class HistoriqueFactureIHM {

	private Facture    facture;
	private String	   montant;       /** Montant formaté */
	private String     datefacture;   /** Date formaté    */
	private String     style;
	private String     boutonPDF;
	
	// **********************************************************************
	// CONSTRUCTEURS
	// **********************************************************************
	/**
	 * Constructeur par défaut
	 */
	public HistoriqueFactureIHM() {
		
	}
	
	/**
	 * Constructeur
	 * @param facture La facture de départ
	 */
	public HistoriqueFactureIHM(Facture facture, JsfResourceBundle msg) {
		// The facture must not be null, because the lines below and getBoutonPDF read it.
		this.facture  = facture;
		
		Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
		// Formatted once here, so later changes to the facture's amount do not show in getMontant.
		this.montant = ConverterUtil.converterDoubleToCurrency(facture.getMontant(), locale, 2, 2, null, null);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// Also formatted once, so getDatefacture returns this text, not the current date of the
		// facture.
		this.datefacture = sdf.format(facture.getDatefacture());
	}
	// **********************************************************************
	// GETTERS & SETTERS
	// **********************************************************************
	public String getMontant() {
		return montant;
	}

	public void setMontant(String montant) {
		this.montant = montant;
	}

	/**
	 * @return le nom du style à appliquer
	 */
	public String getStyle() {
		// Null until setStyle is called; nothing in this class derives it.
		return style;
	}

	/**
	 * @param style le nom du style à appliquer
	 */
	public void setStyle(String style) {
		this.style = style;
	}	
	
	public Facture getFacture() {
		return facture;
	}

	public void setFacture(Facture facture) {
		this.facture = facture;
	}

	public String getDatefacture() {
		return datefacture;
	}

	public void setDatefacture(String datefacture) {
		this.datefacture = datefacture;
	}

	public String getBoutonPDF() {
		  // Rebuilt on every call from the facture's compteur, which becomes the id of the
		  // dwdFacture link opened in a new window, and the mouse handlers switch among the three
		  // pdfDownloadBouton classes; for example compteur 42 gives
		  // window.open('/VisualTaxeWeb/dwdFacture?id=42&type=facture').
		  String bouton ="<table>";
		  bouton += "\t\t\t<tr>" ;
		  bouton += "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"javascript:window.open('/VisualTaxeWeb/dwdFacture?id=" +facture.getCompteur()+"&type=facture');\"" ;
		  bouton += "\t\t\t\t\t class=\"pdfDownloadBouton\"" ;
		  bouton += "\t\t\t\t\tonmouseover=\"this.className='pdfDownloadBoutonHover'\"" ;
		  bouton += "\t\t\t\t\tonmouseout=\"this.className='pdfDownloadBouton'\"" ;
		  bouton += "\t\t\t\t\tonmousedown=\"this.className='pdfDownloadBoutonActive'\"" ;
		  bouton += "\t\t\t\t\tonmouseup=\"this.className='pdfDownloadBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>" ;
		  bouton += "\t\t\t\t</td></tr></table>" ;
		
		return bouton;
	}

	public void setBoutonPDF(String boutonPDF) {
		this.boutonPDF = boutonPDF;
	}

	
}
