/*
 * Imports the tariff of one zone for a ZABPQ number into Margnat records for one operator and
 * acquisition site. importation first checks three things: the number lies strictly between 10000
 * and 60000, exactly one Refblocs carries it, and a zonet was chosen. If any check fails, it
 * writes an error Journal and throws a TorvavelException carrying the number. Otherwise it may
 * first delete the pair's existing ZABPQ records, then merges one Margnat per bloc reached through
 * the bloc's zone, all sharing a single Tarif. Start and end Journal entries bracket the work, and
 * the returned text reports processed and unprocessed counts.
 */
package com.torvavel.web.importation.tarif;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Refblocs;
import com.torvavel.vtp.metier.Refzle;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IRefBlocsService;
import com.torvavel.vtp.metier.service.IRefZleService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

public class ZABPQImportation implements Importation {

	/**
	 * Plage id passed to servicePlage.getParplage when no tariff exists for zonet and a new one
	 * must be built.
	 */
	private static int TABLE_PLAGE_NAT = 0;
	
	/**
	 * Exact number of Refblocs that must match the ZABPQ; zero and more than one are reported as
	 * separate errors.
	 */
	public static final int ZABPQ_UNIQUE = 1;
	/**
	 * zonet value meaning no zone was picked; it stops the import before any record is touched.
	 */
	public static final int ZONET_AUCUN = -1;

	/**
	 * Exclusive bounds: 10000 and 60000 themselves fail the format check, while 10001 to 59999
	 * pass.
	 */
	private static final int ZABPQINF = 10000;
	private static final int ZABPQSUP = 60000;
	
	private IMargnatService serviceMargnat;
	private ITarifService serviceTarif;
	private IJournalService serviceJournal;
	private IRefZleService serviceRefZle;
	private IRefBlocsService serviceRefBlocs;
	private IParplageService servicePlage;
	
	private Integer idOperateur;
	private Integer sourceSiteId;
	private Integer zonet;
	private Integer zabpq;	
	/**
	 * When true, existing ZABPQ records for the operator and site are deleted before the import
	 * writes new ones.
	 */
	private boolean supprimer;
	
	/**
	 * Resolves the six services by bean name from the Spring context and delegates to the full
	 * constructor.
	 */
	public ZABPQImportation(Integer idOperateur, Integer sourceSiteId, Integer zonet, String zabpq, boolean supprimer) {
		this((ITarifService)RequestAnalyser.getBeanFromSpringContext("tarifService"),
				(IJournalService)RequestAnalyser.getBeanFromSpringContext("journalService"),
				(IParplageService)RequestAnalyser.getBeanFromSpringContext("parplageService"),
				(IMargnatService)RequestAnalyser.getBeanFromSpringContext("margnatService"),
				(IRefZleService)RequestAnalyser.getBeanFromSpringContext("refzleService"),
				(IRefBlocsService)RequestAnalyser.getBeanFromSpringContext("refblocsService"),
				idOperateur, sourceSiteId, zonet, zabpq, supprimer);
	}

	/**
	 * Services handed by the metier importation service (zABPQImportService), which runs this import
	 * in a JSF request or on the setup wizard's import threads alike.
	 */
	public ZABPQImportation(ITarifService serviceTarif, IJournalService serviceJournal, IParplageService servicePlage,
			IMargnatService serviceMargnat, IRefZleService serviceRefZle, IRefBlocsService serviceRefBlocs,
			Integer idOperateur, Integer sourceSiteId, Integer zonet, String zabpq, boolean supprimer) {
		this.serviceTarif = serviceTarif;
		this.serviceJournal = serviceJournal;
		this.servicePlage = servicePlage;
		this.serviceMargnat = serviceMargnat;
		this.serviceRefZle = serviceRefZle;
		this.serviceRefBlocs = serviceRefBlocs;
		
		this.idOperateur = idOperateur;
		this.sourceSiteId = sourceSiteId;
		this.zonet = zonet;
		// A null or empty number becomes 0, which lies outside the accepted range and so ends in
		// the format error; any other non-numeric text makes Integer.valueOf throw
		// NumberFormatException here.
		if (zabpq == null || zabpq.equals("")){zabpq = "0";}
		this.zabpq = Integer.valueOf(zabpq);
		this.supprimer = supprimer;
	}
	
	@Override
	public String importation(JsfResourceBundle msg) throws TorvavelException {
		// Fetched before the range check, so the lookup runs even for a number that is then
		// rejected.
		List<Refblocs> listBlocs = serviceRefBlocs.getRefBlocsParZabpq(zabpq);
		
		
		// For example, 12345 enters the checks below, while 0 from an empty input falls to the
		// format error at the end.
		if(zabpq > ZABPQINF && zabpq < ZABPQSUP ) {
			
			// Each error branch writes its own message id to the Journal before throwing, so the
			// failure is logged even though the caller gets only the exception.
			if(listBlocs.isEmpty()) {
				TorvavelException e = new TorvavelException("ERREUR_IMPORT_TARIF_ZABPQ_VIDE");
				e.setParam(new Object[]{zabpq});
				java.util.Date date = new java.util.Date(System.currentTimeMillis());
				java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
				Journal j = new Journal("10", 2, 1);
				j.setDateheure(timestamp);
				String msgId = "ERREUR_IMPORT_TARIF_ZABPQ_VIDE";
				j.setMessageid(msgId);
				String information = msg.get("ZABPQ")+"\n" +msg.get("SOURCE_ACQ_PAR_SITE")+" = "+sourceSiteId+"\n"+msg.get("OPERATEUR")+" = "+idOperateur;
				j.setInformation("LOG_2018##"+sourceSiteId+"@@"+idOperateur);
				serviceJournal.mergeJournal(j);
				throw e;
					
			} else if(listBlocs.size() != ZABPQ_UNIQUE) {
				TorvavelException e = new TorvavelException("ERREUR_IMPORT_TARIF_ZABPQ_MULTIPLE");
				e.setParam(new Object[]{zabpq});
				java.util.Date date = new java.util.Date(System.currentTimeMillis());
				java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
				Journal j = new Journal("10", 2, 1);
				j.setDateheure(timestamp);
				String msgId = "ERREUR_IMPORT_TARIF_ZABPQ_MULTIPLE";
				j.setMessageid(msgId);
				String information = msg.get("ZABPQ")+"\n" +msg.get("SOURCE_ACQ_PAR_SITE")+" = "+sourceSiteId+"\n"+msg.get("OPERATEUR")+" = "+idOperateur;
				j.setInformation("LOG_2018##"+sourceSiteId+"@@"+idOperateur);
				serviceJournal.mergeJournal(j);
				throw e;
				
			} else if (zonet == ZONET_AUCUN) {
				    
				TorvavelException e = new TorvavelException("ERREUR_IMPORT_TARIF_ZABPQ_ZONET");
				e.setParam(new Object[]{zabpq});
				java.util.Date date = new java.util.Date();
				java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
				Journal j = new Journal("10", 2, 1);
				j.setDateheure(timestamp);
				String msgId = "ERREUR_IMPORT_TARIF_ZABPQ_ZONET";
				j.setMessageid(msgId);
				String information = msg.get("ZABPQ")+"\n" +msg.get("SOURCE_ACQ_PAR_SITE")+" = "+sourceSiteId+"\n"+msg.get("OPERATEUR")+" = "+idOperateur;
				j.setInformation("LOG_2018##"+sourceSiteId+"@@"+idOperateur);
				serviceJournal.mergeJournal(j);
				throw e;
				
			}else {
				// Deletion is bracketed by its own start and end Journal entries and runs before
				// the import's start entry.
				if(supprimer) {
					java.util.Date date = new java.util.Date(System.currentTimeMillis());
					java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
	        		Journal j = new Journal("10", 4, 0);
	        		j.setDateheure(timestamp);
		    		String msgId = "SUPPRESSION_ZABPQ_DEBUT";
	        		j.setMessageid(msgId);
	        		String information = msg.get("ZABPQ")+"\n"+msg.get("SOURCE_ACQ_PAR_SITE")+" = "+sourceSiteId+"\n"+msg.get("OPERATEUR")+" = "+idOperateur;
	    		    j.setInformation("LOG_2018##"+sourceSiteId+"@@"+idOperateur);
    			    serviceJournal.mergeJournal(j);
    			    // Deletes by operator and site; the loop below then writes rows for the same
    			    // pair.
    			    serviceMargnat.supprimerZABPQParOperateurSite(idOperateur,sourceSiteId);
    			    date = new java.util.Date(System.currentTimeMillis());
    			    timestamp = new java.sql.Timestamp(date.getTime());
    			    j = new Journal("10", 4, 0);
	        		j.setDateheure(timestamp);
		    		msgId = "SUPPRESSION_ZABPQ_FIN";
	        		j.setMessageid(msgId);
	        		j.setInformation("ZABPQ");
	        		serviceJournal.mergeJournal(j);
    			    
				}
				
				java.util.Date date = new java.util.Date(System.currentTimeMillis());
				java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
				Journal j = new Journal("10", 4, 0);
				j.setDateheure(timestamp);
				String msgId = "IMPORT_ZABPQ_DEBUT";
			    j.setMessageid(msgId);
			    String information = msg.get("ZABPQ")+"\n"+msg.get("SOURCE_ACQ_PAR_SITE")+" = "+sourceSiteId+"\n"+msg.get("OPERATEUR")+" = "+idOperateur;
			    j.setInformation("LOG_2018##"+sourceSiteId+"@@"+idOperateur);
			    serviceJournal.mergeJournal(j);
			   
			    // listTotales counts every bloc reached, listTraites only those whose merge
			    // succeeded; their difference is reported as not processed.
			    Integer listTotales = 0;
				Integer listTraites = 0;
				// Shared by all Margnat rows: looked up once by the zonet id, or created and saved
				// once if missing, then reused.
				Tarif t = null;
				
				// Every ZABPQ of every ZLE linked to the bloc gets the tariff of the zone
				for (Refblocs refblocs : listBlocs) {
					List<Refzle> listZle = serviceRefZle.getRefZleParZlenum(refblocs.getNumeroZne());
					for (Refzle refzle : listZle) {
						List<Refblocs> listBlocsAll = serviceRefBlocs.getRefBlocsParNumeroZne(refzle.getZneNum());
						// Added before processing, so a bloc whose merge fails still counts in the
						// total; for example, 2 zones of 3 blocs give 6, and one failed merge
						// reports 5 processed and 1 not.
						listTotales += listBlocsAll.size();
						for (Refblocs refblocs2 : listBlocsAll) {
								Margnat m;
								String numeroMargnat = refblocs2.getZabpq().toString();
						    	// An existing Margnat for this number, site and operator is
						    	// updated in place; otherwise a blank one with an empty Parop key
						    	// is built.
						    	m = serviceMargnat.getMargnatParNumeroOperateurSite(numeroMargnat,sourceSiteId,idOperateur);
						    	if (m == null) {
						    		m = new Margnat();
						    		m.setParop(new Parop());
						    		m.getParop().setPk(new ParopPK());
						    	}
							    // The lookup happens only while t is still null, so after the
							    // first bloc no further tariff query is made.
							    if (t == null) { t = serviceTarif.getTarifParId(zonet); }
							    if (t == null) {
							    	t = new Tarif();
							    	t.initTarif();
							    	t.setOperateur(new Listeop());
							    	t.getOperateur().setOperateur(idOperateur);
							    	// A new tariff gets the operator and the plage with id 0, and
							    	// is saved before being attached.
							    	Parplage p =  servicePlage.getParplage(TABLE_PLAGE_NAT);
							    	t.setPlage(p);
							    	serviceTarif.saveTarif(t);
							    }
						    	m.setNumero(numeroMargnat);
						    	m.setTarif(t);
						    	m.getParop().getPk().setOperateur(idOperateur);
						    	m.getParop().getPk().setSourceacqsite(sourceSiteId);
								// Takes the zonet from the tariff rather than from the input, so a
								// newly built tariff supplies it.
								m.setZonet(t.getZonet());
								try {
									serviceMargnat.mergeMargant(m);
									listTraites++;
								}catch(TorvavelException e) {
									continue;
								}
								
						}
					}
				}
				// The localized summary is returned, and the same counts in raw form go into the
				// end Journal entry.
				information = msg.get("LIGNES_TRAITEES")+" : "+listTraites+" / "+ msg.get("LIGNES_NON_TRAITEES")+ " : "+ (listTotales-listTraites);	
				date = new java.util.Date(System.currentTimeMillis());
				timestamp = new java.sql.Timestamp(date.getTime());
				j = new Journal("10", 4, 0);
				j.setDateheure(timestamp);
				msgId = "IMPORT_ZABPQ_FIN";
				j.setMessageid(msgId);
			    j.setInformation("LOG_2019##"+listTraites+"@@"+(listTotales-listTraites));
			    serviceJournal.mergeJournal(j); 
				return information;
			}
		} else {
			TorvavelException e = new TorvavelException("ERREUR_IMPORT_TARIF_ZABPQ_FORMAT");
			e.setParam(new Object[]{zabpq});
			java.util.Date date = new java.util.Date(System.currentTimeMillis());
			java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
			Journal j = new Journal("10", 2, 1);
			j.setDateheure(timestamp);
			String msgId = "ERREUR_IMPORT_TARIF_ZABPQ_FORMAT";
			j.setMessageid(msgId);
			String information = msg.get("ZABPQ")+"\n" +msg.get("SOURCE_ACQ_PAR_SITE")+" = "+sourceSiteId+"\n"+msg.get("OPERATEUR")+" = "+idOperateur;
			j.setInformation("LOG_2018##"+sourceSiteId+"@@"+idOperateur);
			serviceJournal.mergeJournal(j);
			throw e;
		}
	}

}
