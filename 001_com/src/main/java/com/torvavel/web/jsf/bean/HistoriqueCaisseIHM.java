package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.faces.context.FacesContext;

/**
 * Représentation IHM de Caisse
 */
public class HistoriqueCaisseIHM {

	private Caisse     caisse;			/** Une caisse */
	private String     modepaiement;	/** Libellé itemlist du Mode de paiement */
	private String     mode1;			/** Libellé itemlist du Mode (validé, annulé...) */
	private String     montant;			/** Montant formaté */
	private String     date1;			/** Date formaté du débit/crédit */
	private String     style; 			/** Style selon le mode */
	
	// **********************************************************************
	// CONSTRUCTEURS
	// **********************************************************************
	/**
	 * Constructeur par défaut
	 */
	public HistoriqueCaisseIHM() {
		
	}
	
	/**
	 * Constructeur
	 * @param caisse La caisse de départ
	 */
	public HistoriqueCaisseIHM(Caisse caisse, JsfResourceBundle msg) {
		this.caisse = caisse;
		
		// mdp picks the label key, for example mdp 3 gives "ID_ROO_ModePaiement_3".
		int mdp = caisse.getModepaiement();
		int mode = caisse.getMode1();
		
		//Si la caisse est validée avec une facture non réglée ou non remboursée,
		//mettre le mode de paiement sous forme d'un bouton
		if (!( (mode == Caisse.MODE_VALIDER) && 
			   ( (mdp == Caisse.MDP_FACTURE_NON_REGLEE || 
			      mdp == Caisse.MDP_FACTURE_NON_REMBOURSEE) ) )) {
			
			// Any mode other than validated, or a validated entry settled or refunded, shows the
			// plain label.
			this.modepaiement = (String) msg.get("ID_ROO_ModePaiement_" + mdp);
		}else{
			
			// A validated entry with an unpaid or unrefunded invoice shows a button instead. Its
			// onclick puts the counter into 'caisseCompteur' and calls
			// cocher('ouvrirModePaiement'). The label is inserted into the HTML as is.
			String libBouton = (String) msg.get("ID_ROO_ModePaiement_" + mdp);
			this.modepaiement = "<button type=\"button\"  onclick=\"setInputHiddenValue('caisseCompteur'," + caisse.getCompteur() + ");" +
										 "cocher('ouvrirModePaiement'); \">" +libBouton+ "</button>"; 
		}
		
		
		//Mettre les données à convertir dans leur format souhaité
		DataComboGrid lsiu = ListSelectItemsUtil.getCaisseMode1(msg);
		this.mode1 = lsiu.getIdValues().get(caisse.getMode1());
		
		// The amount uses the application default locale, not the view locale.
		Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
		this.montant = ConverterUtil.converterDoubleToCurrency(caisse.getMontant(), locale, 2, 2, null, null);
		
		// A new SimpleDateFormat per instance, because the class is not thread-safe. The pattern
		// is year first with a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		this.date1 = sdf.format(caisse.getDate1());
	}
	// **********************************************************************
	// GETTERS & SETTERS
	// **********************************************************************

	
	public Caisse getCaisse() {
		return caisse;
	}

	public void setCaisse(Caisse caisse) {
		this.caisse = caisse;
	}

	public String getModepaiement() {
		return modepaiement;
	}

	public void setModepaiement(String modepaiement) {
		this.modepaiement = modepaiement;
	}

	public String getMode1() {
		return mode1;
	}

	public void setMode1(String mode1) {
		this.mode1 = mode1;
	}

	public String getMontant() {
		return montant;
	}

	public void setMontant(String montant) {
		this.montant = montant;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	/**
	 * Cette fonction permet de faire varier le style selon le mode de la caisse.
	 * 
	 * @return le nom du style à appliquer
	 */
	public String getStyle() {
		// The style is recomputed on every call from the current mode. Any value given to setStyle
		// is overwritten here. Modes outside 0 to 2 get the same style as 0.
		switch(caisse.getMode1()) {
			case 0:
				style = "cjGridColumnValider";
				break;
			case 1:
				style = "cjGridColumnAnnuler";
				break;
			case 2:
				style = "cjGridColumnSupprimer";
				break;
			default:
				style = "cjGridColumnValider";
				break;
		}
		
		return style;
	}

	/**
	 * @param style le nom du style à appliquer
	 */
	public void setStyle(String style) {
		this.style = style;
	}	
	
}
