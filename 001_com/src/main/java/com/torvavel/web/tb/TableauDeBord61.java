/*
 * Computes, for one dashboard definition, how many minutes of a month have a load above a
 * saturation threshold, and hands the totals to a BIRT report. initBirtParameters drives the work.
 * It calls construitSaturation, which first runs initRepDur: that method reads tickets block by
 * block and spreads each ticket's ringing plus conversation seconds over per-minute slots of
 * repDur. construitSaturation then picks the threshold and counts the minutes above it, per day
 * and per hour. The per-day or per-hour array is passed as "valeurs", matching the template that
 * getRptDesign chooses. The counting arrays are instance fields that are never cleared, so their
 * totals belong to a single run.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.TicketLightTB;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.bean.DataRptDesignGraph;
import com.torvavel.web.jsf.bean.NbSat;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.torvavel.web.tb.util.GestionTicketsParBlock;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord61 implements ITableauDeBordData {

	protected Ateliertb tb;
	protected Locale locale;
	private ITicketService serviceTicket;
	private IAtelierService serviceAtelier;
	private IParfaisceauService servicaParfaisceau;
	private IDeffaisceauService serviceDeffaisceaux;
	protected IParsiteService serviceParsite;
	protected ISourceacqService serviceSource;
	protected JsfResourceBundle msg;
	/**
	 * Threshold chosen by construitSaturation and passed to the report as "Seuil"; it stays 0
	 * until initBirtParameters has run.
	 */
	private int seuil;
	
	protected int nbreJourCalc;
	protected int debJour = 0;
	protected int finJour = 0;
	/**
	 * Seconds of ticket time per day of month (index 1 to 31, taken from the "dd" format) and per
	 * minute of day (index 0 to 1439); values from several overlapping tickets add up in one slot.
	 */
	protected int[][] repDur = new int[32][1441];
	
	/**
	 * nbMois and hrMois are indexed by day of month; nbHeure and hrHeure by hour 1 to 24, so slot
	 * 0 of the hour arrays stays null.
	 */
	DataRptDesignGraph [] nbMois = new DataRptDesignGraph[32];
	DataRptDesignGraph [] hrMois = new DataRptDesignGraph [32];
	DataRptDesignGraph[] nbHeure = new DataRptDesignGraph[25];
	DataRptDesignGraph[] hrHeure = new DataRptDesignGraph[25];
	
	
	
	public TableauDeBord61(ITicketService serviceTicket, Ateliertb tb,
			IAtelierService serviceAtelier,
			IParfaisceauService serviceParfaisceau,
			IDeffaisceauService serviceDeffaisceaux,
			IParsiteService serviceParsite,
			ISourceacqService serviceSource,
			Locale locale) {
		this.serviceTicket = serviceTicket;
		this.tb = tb;
		this.servicaParfaisceau = serviceParfaisceau;
		this.serviceAtelier = serviceAtelier;
		this.serviceDeffaisceaux = serviceDeffaisceaux;
		this.serviceParsite = serviceParsite;
		this.serviceSource = serviceSource;
		this.locale = locale;
	}
	
	
	@Override
	public String getRequete() {
		return "";
	}
	@Override
	public String getRptDesign() {
		// Repartition 4 selects the per-day template, and initBirtParameters passes hrMois for it;
		// any other value selects the per-hour template with hrHeure.
		if (tb.getRepartition().intValue() == 4){
			return "TB61_TJM.rptdesign";
		}else {
			return "TB61_TH.rptdesign";
		}
	}
	

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
	}
	@Override
	public boolean isRptDesign() {
		return true;
	}
	@Override
	public void construitPDF(OutputStream os,PdfPageEventHelper headerFooter, Locale locale) {
	}
	
	@Override
	public void initBirtParameters(IRunAndRenderTask task){
		
		task.setParameterValue("customLabel", tb.getCustomlabel());
		// Must run before "Seuil" and "valeurs" are set, since it fills seuil and the arrays.
		// Through initRepDur it may also move the period end, so "periode" below shows the clamped
		// period.
		construitSaturation();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("Flux", tb.getJoker2());
		
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		task.setParameterValue("periode", TableauDeBordGenerator.getLibellePeriode(tb.getPeriodeObject(), msg, locale));
		
		task.setParameterValue("Seuil", seuil);
		if (tb.getRepartition().intValue() == 4){
			task.setParameterValue("valeurs", hrMois);
		}else {
			task.setParameterValue("valeurs", hrHeure);
		}
		
		final Parsite site = serviceParsite.getParsiteParId(tb.getSourceacq());
		task.setParameterValue("niveau", site.getLibelleParsite());
	}
	
	@Override
	public boolean isMap() {
		return false;
	}
	
	/**
	 * Reads repDur per minute, decides saturation against a threshold, and adds each saturated
	 * minute to the day and hour totals.
	 */
	private void construitSaturation(){
		initRepDur();
		NbSat[][] nbrSaturation = new NbSat[32][1441];
		int seuilSaturation = 0;
		Deffaisceau defFaisceau = null;
		DataRptDesignGraph d;
		// Threshold priority: a value of seuil1 other than -1 wins; otherwise a single bundle
		// named by joker1; otherwise the integer average over all the site's bundles, or 6 when
		// the site has none.
		if(tb.getSeuil1() == -1){ // c'est pas défini => priorité sur le faisceau   
			if (tb.getJoker1() == null || tb.getJoker1().intValue() == -1){
				final List<Deffaisceau> ldef = serviceDeffaisceaux.getDeffaisceauParSite(tb.getSourceacq());
				int total = 0;
				for (final Iterator iterator = ldef.iterator(); iterator.hasNext();) {
					final Deffaisceau d1 = (Deffaisceau) iterator.next();
					total = total + d1.getSeuil().intValue();
				}
				if (ldef.size() > 0){
					// Integer division, so thresholds 5 and 8 give 13 / 2 = 6.
					final int moyenne = total / ldef.size();
					seuilSaturation = moyenne;
				}else{
					seuilSaturation = 6;
				}
			}else{
				defFaisceau =  serviceDeffaisceaux.getDeffaisceauParId(tb.getJoker1());
				seuilSaturation = defFaisceau.getSeuil();				
			}
		}else{ // le seuil est défini pour la période on donne la priorité
			seuilSaturation = tb.getSeuil1();
		}
		seuil = seuilSaturation;

		// Only the days between the first and the last ticket day are scanned. With no tickets
		// both bounds stay 0 and only the empty day 0 is read.
		for(int jour=debJour; jour <= finJour;jour++){
			for(int pas=0;pas<1440;pas++){
				// A slot holding 150 seconds gives 150 / 60 + 1 = 3. An empty slot gives 1, so a
				// threshold below 1 marks every scanned minute as saturated.
				final int s = (repDur[jour][pas] / 60) + 1; //conversion en minute ,+1 pour l'erreur de division
				if(s > seuilSaturation){
					NbSat sat = nbrSaturation[jour][pas];
					if (sat == null){
						sat = new NbSat();
						nbrSaturation[jour][pas] = sat;
					}
					sat.setEtatSat(true);
					// Each saturated minute counts as a fixed 60 seconds, whatever its load.
					sat.setDuree(60);
					d = nbMois[jour];
					if (d == null){
						d = new DataRptDesignGraph();
						d.setLibelle(jour);
						d.setValue(0d);
						nbMois [jour] = d;
					}
					d.setValue(d.getValue()+ 1);
					d = hrMois[jour];
					if (d == null){
						d = new DataRptDesignGraph();
						d.setLibelle(jour);
						d.setValue(0d);
						hrMois [jour] = d;
					}
					d.setValue(d.getValue()+ nbrSaturation[jour][pas].getDuree());
					// hr
					d = nbHeure[(pas/60)+1];
					if (d == null){
						d = new DataRptDesignGraph();
						d.setLibelle((pas/60)+1);
						d.setValue(0d);
						nbHeure [(pas/60)+1] = d;
					}
					d.setValue(d.getValue()+ 1);
					d = hrHeure[(pas/60)+1];
					if (d == null){
						d = new DataRptDesignGraph();
						d.setLibelle((pas/60)+1);
						d.setValue(0d);
						hrHeure [(pas/60)+1] = d;
					}
					d.setValue(d.getValue()+ nbrSaturation[jour][pas].getDuree());					
				}else{
					NbSat n = nbrSaturation[jour][pas];
					if (n == null){
						n = new NbSat();
						nbrSaturation[jour][pas] = n;
					}
					nbrSaturation[jour][pas].setEtatSat(false);
				}
			}
		}
		// The hr arrays summed 60 per saturated minute, so dividing by 60 turns 90 saturated
		// minutes (5400) back into 90.
		for (int i = 0; i < 32;i++){
			if (hrMois[i] != null){
				hrMois [i].setValue(hrMois[i].getValue() / 60);
			}
		}
		for (int i = 0; i < 25;i++){
			if (hrHeure[i] != null){
				hrHeure[i].setValue(hrHeure[i].getValue() / 60);
			}
		}
	}
	
	/**
	 * Fills repDur from the tickets of the period, and sets debJour and finJour to the day of the
	 * first ticket read and of the last ticket of the final block.
	 */
	protected void initRepDur(){
		final GestionTicketsParBlock ticketManager = new  GestionTicketsParBlock(serviceTicket,null);
		Atelier at = null;
		final Integer idDeffaisceau = tb.getJoker1();
		final SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
		final SimpleDateFormat formatHeure = new SimpleDateFormat("HH:mm:ss");
		final SimpleDateFormat formatJour = new SimpleDateFormat("dd");
		if (tb.getIdatelier() != null && ! (tb.getIdatelier().intValue() == 0)){
			at=serviceAtelier.getAtelierParId(tb.getIdatelier());
		}
		List<Parfaisceau> faisceaux = null; ;
		if (idDeffaisceau != null){
			faisceaux=servicaParfaisceau.getParfaisceauParDef(idDeffaisceau);
		}
		// si la période dépasse le mois de début, on la ramène à la fin de ce mois
		final Date dateDeb = tb.getPeriodeObject().getDebut();
		final SimpleDateFormat MoisAnnnees = new SimpleDateFormat("MM/yyyy");
		final String dateDebMA = MoisAnnnees.format(dateDeb);
		final String dateFinMA = MoisAnnnees.format(tb.getPeriodeObject().getFin());
		// Only the end is moved, to the last second of the start month, so every day index fits
		// the 1 to 31 range of repDur.
		if (!dateDebMA.equals(dateFinMA)){
			final Date finMois = getDateFinMois(dateDeb);
			tb.getPeriodeObject().setFin(finMois);
		}
		final Parsite site = serviceParsite.getParsiteParId(tb.getSourceacq());
		List<TicketLightTB> l = ticketManager.getTicketParEntrantSortantParPeriodeSourceParBlock(site.getSourceacq().getSourceacq(),site.getNumsite(),tb.getPeriodeObject(),at,faisceaux,tb.getJoker2());
		nbreJourCalc = 0;
		int cpt = 0;
		Date datePrecedente= null;
		try {
			datePrecedente = sdfDate.parse("01/01/1970");
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		// The same call is repeated after each block, and the loop stops only once a call returns
		// an empty list.
		while (l.size() > 0){
			for (final Iterator i = l.iterator();i.hasNext();){ // on a une liste de ticket par rapport à la source , au numsite, à l'atelier
				final TicketLightTB t = (TicketLightTB)i.next();			
				// Counts a new day each time a ticket's date differs from the previous ticket's
				// date. The 1970 start value makes the first ticket count.
				if (!sdfDate.format(t.getDate1()).equals(sdfDate.format(datePrecedente))){
					nbreJourCalc++;				
					datePrecedente = t.getDate1();
				}
				// positionnement de l'heure dans le ticket
				final int secondes = getSecondeFromHeure(formatHeure.format(t.getHeure())); // calcul nombre de secondes depuis minuit
				// Example: a ticket at 10:00:45 gives 36045 seconds, so position 600 and Hreste
				// 45.
				int position = secondes / 60; // calcul du nombre de pas dans le tableau de charge réparti
				final int Hreste = secondes - (position * 60);
				if (position < 0){
					position = 0;
				}		
				// durée du ticket
				final int duree = t.getConversation().intValue() + t.getSonnerie().intValue();
				// récupération du nombre de pas dans le tableau réparti pour la durée
				int posTop = duree / 60;
				final int durReste = duree - (posTop * 60);
				posTop = position + posTop;
				// calcul de l'indice de jour
				String dayStr = formatJour.format(t.getDate1());
				// cpt is never reset, so debJour takes the day of the very first ticket only,
				// while finJour is overwritten by the last ticket of each block.
				if (cpt == 0){
					debJour = Integer.valueOf(dayStr);
					cpt++;
				}
				if (!i.hasNext()){
					finJour = Integer.valueOf(dayStr);
				}
				int jour = Integer.valueOf(dayStr);
				// Case of at most one full minute. Starting at 10:00:45 with duree 100 this adds
				// 15 to slot 600, 60 to slot 601 and 25 to slot 602, which totals 100.
				if ((posTop - position) <= 1){ // si position top au bout d'un pas c'est que l'on a position + 1 ou position avec complément						
					if (duree > (60 - Hreste)){
						repDur[jour][position] = repDur[jour][position] + (60 - Hreste);
						// Under a minute long but crossing into the next minute. Duree 30 with
						// Hreste 45 puts 15 seconds in each of slots 600 and 601.
						if (position == posTop){
							if (posTop < 1439){
								repDur[jour][position + 1] = repDur[jour][position + 1] +  (durReste + Hreste - 60 );
							}
						}else{ // rajout de complément
							if (position < 1439){
								if (durReste + Hreste > 60){
										repDur[jour][posTop] = repDur[jour][posTop]+ 60;
										if(posTop < 1439){
											repDur[jour][posTop + 1] = repDur[jour][posTop + 1] +  (durReste + Hreste - 60 );
										}
								}else{
									repDur[jour][position + 1] = repDur[jour][position + 1] +  (durReste + Hreste );
								}
							}
						}								
					}else{ // si duree inférieur à la différence entre 60 et Hreste on ajoute la durée
						repDur[jour][position] = repDur[jour][position] + duree;
					}
				}else{ // flux qui passe par des minutes pleines
					
					// Time past the end of the day is dropped. Once posTop is clamped to 1440, the
					// remainder step below is skipped.
					if (posTop > 1440){ // on borne position top à 1440
						posTop = 1440;
					}
					for (int j = position; j < posTop;j++){
						repDur[jour][j]=repDur[jour][j]+60;
					}
					// The loop filled whole minutes from the start minute, so the seconds before
					// the start are taken back. Starting at 10:00:45 with duree 200, this leaves
					// 15 in slot 600 and 60 in slots 601 and 602, and the remainder of 65 puts 60
					// in slot 603 and 5 in slot 604.
					repDur[jour][position] = repDur[jour][position] - Hreste;
					if (posTop < 1440){
						if (durReste + Hreste > 60){
								repDur[jour][posTop] = repDur[jour][posTop]+ 60;
								if(posTop < 1439){
									repDur[jour][posTop + 1] = repDur[jour][posTop + 1] +  (durReste + Hreste - 60 );
								}
						}else{
								repDur[jour][posTop] = repDur[jour][posTop] +  (durReste + Hreste );
						}
					}										
				}
			}								
			l=ticketManager.getTicketParEntrantSortantParPeriodeSourceParBlock(site.getSourceacq().getSourceacq(),site.getNumsite(),tb.getPeriodeObject(),at,faisceaux,tb.getJoker2());	
				// Requests a garbage collection after each block.
				System.gc();
		}	// tant que des tickets sont renvoyés
	}	
	
	/**
	 * Turns an "HH:mm:ss" string into seconds since midnight, so "10:00:45" gives 36045.
	 */
	private int getSecondeFromHeure(String hhmmss){
		final String[] hms = hhmmss.split(":");
		int retour = 0;
		final int h = Integer.valueOf(hms[0]); 
		final int m = Integer.valueOf(hms[1]);
		final int s = Integer.valueOf(hms[2]);
		retour=h * 3600 + m * 60 + s;
		return retour;
	}
	/**
	 * Returns the last day of the month of d at 23:59:59, using the month's actual length, so leap
	 * years count. It returns null if the built string fails to parse.
	 */
	private Date getDateFinMois(Date d){
		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		final SimpleDateFormat sdfMoisAnnee = new SimpleDateFormat("MM/yyyy");
		calendar.setTime(d);
		final int jourFin = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		final String moisAnnee = sdfMoisAnnee.format(d);
		Date retour = null;
		try {
			retour = sdf.parse(jourFin+"/"+moisAnnee +" 23:59:59");
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return retour;
	}	
	
	/**
	 * Sets the calendar to a day in each month of one year in turn and reads that month's length
	 * into dateFrom. Each value overwrites the last, and nothing is printed or returned.
	 */
	public static void main(String[] args) {
		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		int dateFrom;
		try {
			calendar.setTime(sdf.parse("12/01/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/02/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		try {
			calendar.setTime(sdf.parse("12/03/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		
		try {
			calendar.setTime(sdf.parse("12/04/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/05/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/06/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/07/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/08/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/09/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/10/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			calendar.setTime(sdf.parse("12/11/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		try {
			calendar.setTime(sdf.parse("12/12/2010"));
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		dateFrom = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	public IDeffaisceauService getServiceDeffaisceaux() {
		return serviceDeffaisceaux;
	}


	public void setServiceDeffaisceaux(IDeffaisceauService serviceDeffaisceaux) {
		this.serviceDeffaisceaux = serviceDeffaisceaux;
	}
}
