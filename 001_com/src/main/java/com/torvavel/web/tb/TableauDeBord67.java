/*
 * Builds the transit-traffic dashboard rows for one intersite and names the report design that
 * renders them. construitRepDur looks up the intersite from joker1 and the atelier when one is
 * set, and gets label and counter maps from the traffic service. It turns each counter array into
 * a formatted TbSupervisionReseauData row appended to dataSet. getLibelleTitre reads the intersite
 * stored by construitRepDur, so that method must run first.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.stats.service.impl.RetourTB67;
import com.torvavel.web.jsf.bean.TbSupervisionReseauData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 *  Tableau de bord 67
 *  Traffic de transit
 */
public class TableauDeBord67 extends TableauDeBord65{

    private ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
    
    private String[] sauveTR = new String[5];
    
    private Map<Integer, String> libTransit = new HashMap<Integer, String>();
    /**
     * Keyed like libTransit; each array holds one row's counters, read by fixed index in
     * construitRepDur.
     */
    private Map<Integer, int[]> tabCalculs = new HashMap<Integer, int[]>();
    
    //l'intersite d'interet
    private Intersites intersites;
	
	/**
	 * initialise tous les champs avec des zeros pour le tableau de bord
	 */
	public TableauDeBord67(Ateliertb tb, ITicketService serviceTicket, IIntersitesService serviceIntersite, IAtelierService serviceA, Locale locale, ITBTrafficService tbService){
		super(tb, serviceTicket, serviceIntersite, serviceA, locale, tbService);
		initRepCptAppel();
		// Every slot starts as an empty string rather than null.
		for (int i = 0; i < sauveTR.length; i++) {
			sauveTR[i] = "";
		}
	}
	
	/**
	 * Repartition des durees/appels 
	 * 
	 * pour construire le rapport = conversions provenant du tableau a deux dimensions
	 */
	protected void construitRepDur(){
	    // on recupere les intersites concerne
	    intersites = serviceIntersite.getIntersitesParId(tb.getJoker1());
	    // Atelier stays null when the dashboard has no atelier id, and that null is passed on to
	    // the service.
	    Atelier atelier = null;
	    if (tb.getIdatelier() != null) {
	        atelier = serviceA.getAtelierParId(tb.getIdatelier());
	    }
	    RetourTB67 retour  = tbService.construitRepDurTB67(intersites, atelier, tb);
	    libTransit = retour.getLibTransit();
	    tabCalculs = retour.getTabCalculs();
	    // on parcourt maintenant les lignes obtenues
	    for (Integer cle : tabCalculs.keySet()) {
	        int[] tabCalcul = tabCalculs.get(cle);
	        // on remplit maintenant le data set
	        final TbSupervisionReseauData data = new TbSupervisionReseauData();
	        String libelle = libTransit.get(cle);
	        // A missing or blank label falls back to the LABEL_AUCUN resource text.
	        if (libelle == null || libelle.trim().equals("")) {
	            libelle = msg.getString("LABEL_AUCUN");
	        }
	        data.setLibelle(libelle);
	        final int appel = tabCalcul[0];
	        data.setAppel(tabCalcul[0]);
	        data.setDuree(tabCalcul[1]);
	        // puis l'appel simultane moyen
	        double appSimult = 0.0;
	        // A zero divisor leaves the average at 0.0 instead of dividing by zero; e.g. [3]=10
	        // over [2]=4 gives 2.5, formatted "2.50".
	        if (tabCalcul[2] != 0) {
	            appSimult = (double) tabCalcul[3] / (double) tabCalcul[2];
	        } 
	        // Two decimals with the dashboard locale's separators, so a French locale prints
	        // "2,50".
	        NumberFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(locale));
	        data.setAppSimultane(df.format(appSimult));
	        data.setPicAppel(tabCalcul[4]);
	        data.setPicHeure(tabCalcul[5]);
	        data.setPicDuree(tabCalcul[6]);
	        // on formate s'il est different de 0
	        if (appel != 0){
	            final double sortantPercent = ((double)tabCalcul[9] / (double) appel) * 100.0;
	            final double entrantPercent = ((double)tabCalcul[10] / (double) appel) * 100.0;
	            final double internePercent = ((double)tabCalcul[11] / (double) appel) * 100.0;
	            data.setSortant("" + df.format(sortantPercent) + "%");
	            data.setEntrant("" + df.format(entrantPercent) + "%");
	            data.setInterne("" + df.format(internePercent) + "%");
	        } else {
	            data.setSortant(df.format(0) + "%");
	            data.setEntrant(df.format(0) + "%");
	            data.setInterne(df.format(0) + "%");
	        }
            this.dataSet.add(data);
        }
	
		
	}
	
	/** Methode qui permet de donner le bon rapport */
	public String getRptDesign() {
		// Name of the report design resource that renders these rows.
		return "TB67_Transit.rptdesign";
	}
	
	
	/** titre specifique pour le rapport */
	@Override
	protected  String getLibelleTitre(ResourceBundle msg){
		String libelleTitre = (String) msg.getString("ID_TAB_LIB_TRAFIC_LIEN") + " : ";
		// Relies on construitRepDur having already set intersites.
		libelleTitre += this.intersites.getLibelle() + " (" + msg.getString("ID_TIC_TYPEAPPELS") +  " : ";
		// joker2 selects the call-type suffix; codes 3 to 5 combine two types.
		switch (tb.getJoker2()) {
		case 0 : 
			libelleTitre += msg.getString("SORTANTS") + ")";
			break;
		case 1 :
			libelleTitre += msg.getString("ENTRANTS") + ")";
			break;
		case 2 : 
			libelleTitre += msg.getString("LOCAUX") + ")";
			break; 
		case 3 :
			libelleTitre += msg.getString("SORTANTS") + " + " + msg.getString("ENTRANTS") + ")";
			break;
		case 4 :
			libelleTitre += msg.getString("SORTANTS") + " + " + msg.getString("LOCAUX") + ")";
			break;
		case 5 :
			libelleTitre += msg.getString("ENTRANTS") + " + " + msg.getString("LOCAUX") + ")";
			break;
		case 7 :
			libelleTitre += msg.getString("SORTANTS") + " + " + msg.getString("ENTRANTS") + " + " + msg.getString("LOCAUX") + ")";
			break;
		// Any code not listed, 6 included, gets the same text as code 7, which names all three
		// types.
		default : libelleTitre += msg.getString("SORTANTS") + " + " + msg.getString("ENTRANTS") + " + " + msg.getString("LOCAUX") + ")";break; 
		}
		return libelleTitre;
	}

}
