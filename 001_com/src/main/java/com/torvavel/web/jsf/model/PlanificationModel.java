/*
 * Builds and caches the rows of a scheduled-task screen, one Tache per maintenance job.
 * getDataGrid asks PlanificateurProxy for each job's status, keyed by the text before the first
 * ')' in the job's key. It decodes that status into an active flag, a time, a frequency label and
 * optional parameters, and falls back to fixed defaults when the job is not running or has no
 * status. The list is built only while the cached field is null, so initDataGrid must run before a
 * reload picks up new statuses. Some rows depend on feature flags from RequestAnalyser, and two
 * jobs also push their state into controllers taken from PlanificationController.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.Tache;
import com.torvavel.web.jsf.controller.ExportNightAuditController;
import com.torvavel.web.jsf.controller.PlanificationController;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PlanificationModel implements Model {

	/**
	 * Cached grid rows; null means not yet built. Every getDataGrid call returns this same list
	 * instance until initDataGrid clears it.
	 */
	private List<Tache> dataGrid;

	/**
	 * Regex for a literal ')'. Splitting a task key on it and taking index 0 gives the text before
	 * the first ')', which is what the proxy is queried with. A key without ')' is passed whole.
	 */
	public final static String SEPARATEUR_TACHE = "\\)";
	
	/**
	 * Clears the cache so the next getDataGrid call rebuilds every row and re-reads every status
	 * from the proxy. Without it, getDataGrid keeps returning the rows built the first time.
	 */
	public void initDataGrid() {
		dataGrid = null;
	}

	/**
	 * Returns the cached rows, building them on the first call after a reset. The proxy supplies
	 * statuses, msg supplies the display names through keys PLANIFCATEUR_TACHE_n, and
	 * planifcationBean supplies the controllers for tasks 19 and 20. The list is untyped but holds
	 * only Tache objects, and its order is fixed by the adds at the end, not by the order in which
	 * the rows are built.
	 */
	public List getDataGrid(PlanificateurProxy proxy, JsfResourceBundle msg,PlanificationController planifcationBean) {
		// Maps frequency ids found in a status, or used as defaults, to display labels. It is
		// fetched on every call, even when the cached grid is returned unchanged.
		DataComboGrid dataCombo = ListSelectItemsUtil.getFrequences(msg);
		if (dataGrid == null) {
			
			// The field is assigned before any row is built, and rows are only added at the very
			// end. If parsing a status throws, the cache stays an empty, non-null list, and later
			// calls return it empty until initDataGrid is called.
			dataGrid = new ArrayList<Tache>();

			String status = null;			
		
			// tache 1 : Mise à jours de la base Hotspot (Données Communication)	
			Tache sauvegardeCom1 = new Tache();		
			sauvegardeCom1.setActif(false);
			sauvegardeCom1.setDesactiverBouttonParaAvance("");		
			sauvegardeCom1.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_1"));		
			status = null;
			// Each job follows the same steps: start inactive, query the status, then either
			// decode it or apply that job's own default time and frequency id.
			status = proxy.getStatus(Tache.SAUVEGARDE_BASE_COMMUNICATION_1.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				// A status is colon-separated: field 0 is the state, field 1 a frequency id and
				// field 2 a space-separated time spec. For example, "RUN:7:0 15 02" yields active,
				// the label for id 7, and the heure "02:15", taken from the third token then the
				// second. A RUN status with fewer than three fields, or a spec with fewer than
				// three tokens, throws ArrayIndexOutOfBoundsException.
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					sauvegardeCom1.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]);
					String[] times = split[2].split(" ");		
					sauvegardeCom1.setHeure(times[2] + ":" + times[1]);
					sauvegardeCom1.setFrequence(freq);
				} else {
					sauvegardeCom1.setActif(false);
					sauvegardeCom1.setHeure("00:00");
					sauvegardeCom1.setFrequence(dataCombo.getIdValues().get("0"));
				}
			}else {
				sauvegardeCom1.setHeure("00:00");
				sauvegardeCom1.setFrequence(dataCombo.getIdValues().get("0"));
			}	
			
			
			// tache 4 : Mise à jours de la base Hotspot (Données Communication) 2
			Tache sauvegardeCom2 = new Tache();		
			sauvegardeCom2.setActif(false);
			sauvegardeCom2.setDesactiverBouttonParaAvance("");		
			sauvegardeCom2.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_4"));		
			status = null;
			// Same decoding as task 1; the default is 00:30 with frequency id 10.
			status = proxy.getStatus(Tache.SAUVEGARDE_BASE_COMMUNICATION_2.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					sauvegardeCom2.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]);
					String[] times = split[2].split(" ");		
					sauvegardeCom2.setHeure(times[2] + ":" + times[1]);
					sauvegardeCom2.setFrequence(freq);
				} else {
					sauvegardeCom2.setActif(false);
					sauvegardeCom2.setHeure("00:30");
					sauvegardeCom2.setFrequence(dataCombo.getIdValues().get("10"));
				}
			}else {
				sauvegardeCom2.setHeure("00:30");
				sauvegardeCom2.setFrequence(dataCombo.getIdValues().get("10"));
			}				
	
			// tache 2 : Mise à jours de la base Hotspot (Données Paramétrage) 1
			Tache sauvegardePara1 = new Tache();		
			sauvegardePara1.setActif(false);
			sauvegardePara1.setDesactiverBouttonParaAvance("");		
			sauvegardePara1.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_2"));		
			status = null;
			// Same decoding; the default is 00:15 with frequency id 0.
			status = proxy.getStatus(Tache.SAUVEGARDE_BASE_PARAMETRAGE_1.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					sauvegardePara1.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					sauvegardePara1.setHeure(times[2] + ":" + times[1]);
					sauvegardePara1.setFrequence(freq);
				} else {
					sauvegardePara1.setActif(false);
					sauvegardePara1.setHeure("00:15");
					sauvegardePara1.setFrequence(dataCombo.getIdValues().get("0"));
				}
			}else {
				sauvegardePara1.setHeure("00:15");
				sauvegardePara1.setFrequence(dataCombo.getIdValues().get("0"));
			}
	
	
			// tache 5 : Mise à jours de la base Hotspot (Données Paramétrage) 2
			Tache sauvegardePara2 = new Tache();		
			sauvegardePara2.setActif(false);
			sauvegardePara2.setDesactiverBouttonParaAvance("");		
			sauvegardePara2.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_5"));		
			status = null;
			// Same decoding; the default is 00:45 with frequency id 10.
			status = proxy.getStatus(Tache.SAUVEGARDE_BASE_PARAMETRAGE_2.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					sauvegardePara2.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					sauvegardePara2.setHeure(times[2] + ":" + times[1]);
					sauvegardePara2.setFrequence(freq);
				} else {
					sauvegardePara2.setActif(false);
					sauvegardePara2.setHeure("00:45");
					sauvegardePara2.setFrequence(dataCombo.getIdValues().get("10"));
				}
			}else {
				sauvegardePara2.setHeure("00:45");
				sauvegardePara2.setFrequence(dataCombo.getIdValues().get("10"));
			}			
			
			// tache 3 : Mise à jours de la base Hotspot (Données paramétrage équipement) 1
			Tache sauvegardeChambre1 = new Tache();		
			sauvegardeChambre1.setActif(false);
			sauvegardeChambre1.setDesactiverBouttonParaAvance("");		
			sauvegardeChambre1.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_3"));		
			status = null;
			// This row is built even when the rooms option is off, but it is only added to the
			// grid when that option is on.
			status = proxy.getStatus(Tache.SAUVEGARDE_BASE_CHAMBRE_1.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					sauvegardeChambre1.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					sauvegardeChambre1.setHeure(times[2] + ":" + times[1]);
					sauvegardeChambre1.setFrequence(freq);
				} else {
					sauvegardeChambre1.setActif(false);
					sauvegardeChambre1.setHeure("00:45");
					sauvegardeChambre1.setFrequence(dataCombo.getIdValues().get("0"));
				}
			}else {
				sauvegardeChambre1.setHeure("00:45");
				sauvegardeChambre1.setFrequence(dataCombo.getIdValues().get("10"));
			}
			
			// tache 6 : Mise à jours de la base Hotspot (Données paramétrage équipement) 2
			Tache sauvegardeChambre2 = new Tache();		
			sauvegardeChambre2.setActif(false);
			sauvegardeChambre2.setDesactiverBouttonParaAvance("");		
			sauvegardeChambre2.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_6"));		
			status = null;
			status = proxy.getStatus(Tache.SAUVEGARDE_BASE_CHAMBRE_2.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					sauvegardeChambre2.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					sauvegardeChambre2.setHeure(times[2] + ":" + times[1]);
					sauvegardeChambre2.setFrequence(freq);
				} else {
					sauvegardeChambre2.setActif(false);
					sauvegardeChambre2.setHeure("00:45");
					sauvegardeChambre2.setFrequence(dataCombo.getIdValues().get("10"));
				}
			}else {
				sauvegardeChambre2.setHeure("00:45");
				sauvegardeChambre2.setFrequence(dataCombo.getIdValues().get("10"));
			}				
			
			// tache 15 : Archivage base communcations
			Tache archivageBase = new Tache();		
			archivageBase.setActif(false);
			archivageBase.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_15"));		
			status = null;
			status = proxy.getStatus(Tache.ARCHIVAGE_BASE.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					archivageBase.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					archivageBase.setHeure(times[2] + ":" + times[1]);
					archivageBase.setFrequence(freq);
				} else {
					archivageBase.setActif(false);
					archivageBase.setHeure("01:30");
					archivageBase.setFrequence(dataCombo.getIdValues().get("10"));
				}
			}else {
				archivageBase.setHeure("01:30");
				archivageBase.setFrequence(dataCombo.getIdValues().get("10"));
			}		

			// tache 7 : Import de  l'annuaire
			status = null;
			// Uses a literal key rather than a Tache constant; splitting it on ')' gives "7" as
			// the status key.
			status = proxy.getStatus("7) Import de  l'annuaire".split(SEPARATEUR_TACHE)[0]);
			Tache importer = new Tache();		
			importer.setActif(false);
			importer.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_7"));		
			importer.setDesactiverBouttonParaAvance("");
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					importer.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					importer.setHeure(times[2] + ":" + times[1]);
					importer.setFrequence(freq);
				} else {
					importer.setActif(false);
					importer.setFrequence(dataCombo.getFirstValue());
					importer.setHeure("01:00");
					importer.setFrequence(dataCombo.getIdValues().get("1"));
				}
			}else {
				importer.setHeure("01:00");
				importer.setFrequence(dataCombo.getIdValues().get("1"));
			}		
			
			// tache 8 : Export des tickets pour comptabilité				
			Tache export = new Tache();		
			export.setActif(false);
			export.setDesactiverBouttonParaAvance("");		
			export.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_8"));		
			status = null;
			// Same decoding; the default is 01:15 with frequency id 7.
			status = proxy.getStatus(Tache.EXPORT.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					export.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					export.setHeure(times[2] + ":" + times[1]);
					export.setFrequence(freq);
				} else {
					export.setActif(false);
					export.setHeure("01:15");
					export.setFrequence(dataCombo.getIdValues().get("7"));
				}
			}else {
				export.setHeure("01:15");
				export.setFrequence(dataCombo.getIdValues().get("7"));
			}		
			
			// tache 9 : Purge connexion des utilisateurs			
			Tache purge = new Tache();		
			purge.setActif(false);
			purge.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_9"));		
	    	status = null;
			// Same decoding; the default is 03:00 with frequency id 10.
			status = proxy.getStatus(Tache.PURGE.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					purge.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					purge.setHeure(times[2] + ":" + times[1]);
					purge.setFrequence(freq);
				} else {
					purge.setActif(false);
					purge.setHeure("03:00");
					purge.setFrequence(dataCombo.getIdValues().get("10"));
				}
			}else {
				purge.setHeure("03:00");
				purge.setFrequence(dataCombo.getIdValues().get("10"));
			}					
			
			// tache 10: Cohérence données communications					
			Tache coherenceCommunication = new Tache();		
			coherenceCommunication.setActif(false);
			coherenceCommunication.setDesactiverBouttonParaAvance("");		
			coherenceCommunication.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_10"));		
	    	status = null;
			status = proxy.getStatus(Tache.COHERENCE_COMMUNICATION.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					coherenceCommunication.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					coherenceCommunication.setHeure(times[2] + ":" + times[1]);
					coherenceCommunication.setFrequence(freq);
				} else {
					coherenceCommunication.setActif(false);
					coherenceCommunication.setHeure("02:15");
					coherenceCommunication.setFrequence(dataCombo.getIdValues().get("7"));
				}
			}else {
				coherenceCommunication.setHeure("02:15");
				coherenceCommunication.setFrequence(dataCombo.getIdValues().get("7"));
			}		
			
			// tache 11: Emission message texte pour téléphone
			Tache messagerie = new Tache();		
			messagerie.setActif(false);
			messagerie.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_11"));		
	    	status = null;
			status = proxy.getStatus(Tache.MESSAGERIE.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					messagerie.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					messagerie.setHeure(times[2] + ":" + times[1]);
					messagerie.setFrequence(freq);
				} else {
					messagerie.setActif(false);
					messagerie.setHeure("03:15");
					messagerie.setFrequence(dataCombo.getIdValues().get("0"));
				}
			}else {
				messagerie.setHeure("03:15");
				messagerie.setFrequence(dataCombo.getIdValues().get("0"));
			}						
			
			// tache 12: Nettoyage complet de la base
			Tache nettoyageComplet = new Tache();		
			nettoyageComplet.setActif(false);
			nettoyageComplet.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_12"));		
	    	status = null;
			status = proxy.getStatus(Tache.NETTOYAGE_COMPLET.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					nettoyageComplet.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					nettoyageComplet.setHeure(times[2] + ":" + times[1]);
					nettoyageComplet.setFrequence(freq);
				} else {
					nettoyageComplet.setActif(false);
					nettoyageComplet.setHeure("04:15");
					nettoyageComplet.setFrequence(dataCombo.getIdValues().get("0"));
				}
			}else {
				nettoyageComplet.setHeure("04:15");
				nettoyageComplet.setFrequence(dataCombo.getIdValues().get("0"));
			}
			
			// tache 13: Optimisation (Reindex dex données)
			Tache reindex = new Tache();		
			reindex.setActif(false);
			reindex.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_13"));		
	    	status = null;
			status = proxy.getStatus(Tache.REINDEX.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					reindex.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					reindex.setHeure(times[2] + ":" + times[1]);
					reindex.setFrequence(freq);
				} else {
					reindex.setActif(false);
					reindex.setHeure("05:15");
					reindex.setFrequence(dataCombo.getIdValues().get("7"));
				}
			}else {
				reindex.setHeure("05:15");
				reindex.setFrequence(dataCombo.getIdValues().get("7"));
			}			
			
			// tache 14: Export des tickets brut
			Tache exportTicketBrut = null;
			// In SIP-only traffic mode this row is not built and stays null; the add further down
			// checks the same flag.
			if(!RequestAnalyser.getGeneral().isTraficSIPOnly()){
				exportTicketBrut = new Tache();		
				exportTicketBrut.setActif(false);
				exportTicketBrut.setDesactiverBouttonParaAvance("");		
				exportTicketBrut.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_14"));		
				status = null;
				status = proxy.getStatus(Tache.EXPORT_TICKET_BRUT.split(SEPARATEUR_TACHE)[0]);
				if (status != null){
					String[] split = status.split(":");
					if ("RUN".equals(split[0])) {
						exportTicketBrut.setActif(true);
						String freq = dataCombo.getIdValues().get(split[1]); 
						String[] times = split[2].split(" ");
						exportTicketBrut.setHeure(times[2] + ":" + times[1]);
						exportTicketBrut.setFrequence(freq);
					} else {
						exportTicketBrut.setActif(false);
						exportTicketBrut.setHeure("06:15");
						exportTicketBrut.setFrequence(dataCombo.getIdValues().get("7"));
					}
				}else {
					exportTicketBrut.setHeure("06:15");
					exportTicketBrut.setFrequence(dataCombo.getIdValues().get("7"));
				}
			}
			
			// tache 16 : Purge des editions			
			Tache purgeEdition = new Tache();		
			purgeEdition.setActif(false);
			purgeEdition.setDesactiverBouttonParaAvance("");		
			purgeEdition.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_16"));		
	    	status = null;
			status = proxy.getStatus(Tache.PURGE_EDITION.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					purgeEdition.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					purgeEdition.setHeure(times[2] + ":" + times[1]);
					purgeEdition.setFrequence(freq);
					// Any fourth status field is kept as the row's raw param, for example "RUN:7:0
					// 15 07:30" gives param "30". Extra fields after it are ignored.
					if(split.length > 3){
						String param = split[3];
						purgeEdition.setParam(param);
					}	
				} else {
					purgeEdition.setActif(false);
					purgeEdition.setHeure("07:15");
					purgeEdition.setFrequence(dataCombo.getIdValues().get("7"));
				}
			}else {
				purgeEdition.setHeure("07:15");
				purgeEdition.setFrequence(dataCombo.getIdValues().get("7"));
			}				
			
			// Read once and reused for all three rooms-option checks when the list is assembled.
			boolean isChambreOption = RequestAnalyser.getGeneral().isChambresOption();
			
			// tache 17 : Mise à jours de la base Hotspot (Récupère Etat des chambres)			
			Tache roomStatus = new Tache();		
			roomStatus.setActif(false);	
			roomStatus.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_17"));		
	    	status = null;
			// Same decoding as task 16, including the optional fourth field as param; the default
			// is 08:15 with frequency id 7.
			status = proxy.getStatus(Tache.ROOM_STATUS.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					roomStatus.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					roomStatus.setHeure(times[2] + ":" + times[1]);
					roomStatus.setFrequence(freq);
					if(split.length > 3){
						String param = split[3];
						roomStatus.setParam(param);
					}	
				} else {
					roomStatus.setActif(false);
					roomStatus.setHeure("08:15");
					roomStatus.setFrequence(dataCombo.getIdValues().get("7"));
				}
			}else {
				roomStatus.setHeure("08:15");
				roomStatus.setFrequence(dataCombo.getIdValues().get("7"));
			}	
			
			// tache 18 :Etat des postes
			Tache etatPostes = new Tache();		
			etatPostes.setActif(false);
			etatPostes.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_18"));		
	    	status = null;
			// Same decoding; the default is 01:00 with frequency id 0.
			status = proxy.getStatus(Tache.ETAT_DES_POSTES.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					etatPostes.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					etatPostes.setHeure(times[2] + ":" + times[1]);
					etatPostes.setFrequence(freq);
				} else {
					etatPostes.setActif(false);
					etatPostes.setHeure("01:00");
					etatPostes.setFrequence(dataCombo.getIdValues().get("0"));
				}
			}else {
				etatPostes.setHeure("01:00");
				etatPostes.setFrequence(dataCombo.getIdValues().get("0"));
			}				
			
			// tache 19 :Export night audit			
			Tache exportNightAudit = new Tache();	
			// The controller receives this very Tache object and the proxy before the status is
			// read, so later changes to the row are visible through it. With no controller, the
			// wiring and every view update below are skipped.
			ExportNightAuditController exportNightAuditBean = planifcationBean.getExportNightAudit();
			if(exportNightAuditBean != null){
				exportNightAuditBean.setTache(exportNightAudit);
				exportNightAuditBean.setProxy(proxy);
			}		
			exportNightAudit.setActif(false);
			exportNightAudit.setDesactiverBouttonParaAvance("");
			exportNightAudit.setIdentification((String)msg.get("PLANIFCATEUR_TACHE_19"));		
	    	status = null;
			status = proxy.getStatus(Tache.EXPORT_NIGHT_AUDIT.split(SEPARATEUR_TACHE)[0]);
			if (status != null){
				String[] split = status.split(":");
				if ("RUN".equals(split[0])) {
					exportNightAudit.setActif(true);
					String freq = dataCombo.getIdValues().get(split[1]); 
					String[] times = split[2].split(" ");
					exportNightAudit.setHeure(times[2] + ":" + times[1]);
					exportNightAudit.setFrequence(freq);
					// Although only a fourth field is tested for, fields 3 to 6 are read as
					// destination path, file name, format and establishment id. A status with four
					// to six fields throws ArrayIndexOutOfBoundsException.
					if(split.length > 3){
						
						String cheminDestination = split[3];
						String nomFichier = split[4];
						String format = split[5];
						String idEtab = split[6];
						// The param is rebuilt from the raw fields before any decoding, so it
						// keeps the URL-encoded path and file name, while the view receives the
						// decoded ones.
						exportNightAudit.setParam(cheminDestination+":"+nomFichier+":"+format+":"+idEtab);
						
						if(exportNightAuditBean != null){
							try {
								if(cheminDestination != null){
									cheminDestination =  URLDecoder.decode(cheminDestination, "UTF-8");
								}								
								if(nomFichier != null){
									nomFichier =  URLDecoder.decode(nomFichier, "UTF-8");
								}								
							} catch (UnsupportedEncodingException e) {
							}
							exportNightAuditBean.getView().getCheminDestination().setValue(cheminDestination);
							exportNightAuditBean.getView().getNomFichier().setValue(nomFichier);
							exportNightAuditBean.getView().getFormat().setValue(format);							
							exportNightAuditBean.getView().getEtablissement().setValue(idEtab);
						}						
					}	
				} else {
					exportNightAudit.setActif(false);
					exportNightAudit.setHeure("01:00");
					exportNightAudit.setFrequence(dataCombo.getIdValues().get("15"));
					// "-1" is the establishment id used when there is no controller. Otherwise the
					// view's current selection is kept and written back unchanged.
					String idEtab = "-1";
					if(exportNightAuditBean != null){
						exportNightAuditBean.getView().getCheminDestination().setValue("");
						exportNightAuditBean.getView().getNomFichier().setValue("");
						exportNightAuditBean.getView().getFormat().setValue(".txt");	
						idEtab = (String) exportNightAuditBean.getView().getEtablissement().getValue();
						exportNightAuditBean.getView().getEtablissement().setValue(idEtab);
					}
					// For example, with no controller this gives "::.txt:-1": an empty path and
					// name, the default ".txt" format and the establishment id.
					exportNightAudit.setParam(":"+":"+".txt"+":"+idEtab);
				}
			}else {
				// With no status, no param is set and the controller's view is left as it was. The
				// frequency default here is id 0, while a stopped job uses id 15.
				exportNightAudit.setHeure("01:00");
				exportNightAudit.setFrequence(dataCombo.getIdValues().get("0"));
			}		
			
			// tache 20 :Alarme tickets non reçus				
			Tache alarmeTicketsNonRecus = getTacheAlarmeTicketsNonRecus(proxy,planifcationBean, dataCombo, msg);	
			
			// The display order is set here and differs from the build order. The first and second
			// sets of backup jobs are grouped, with room rows placed after each set.
			dataGrid.add(sauvegardeCom1);
			dataGrid.add(sauvegardePara1);	
			if(isChambreOption){
				dataGrid.add(sauvegardeChambre1);
			}	
			dataGrid.add(sauvegardeCom2);
			dataGrid.add(sauvegardePara2);	
			if(isChambreOption){
				dataGrid.add(sauvegardeChambre2);
			}	
			dataGrid.add(importer);
			dataGrid.add(export);
			dataGrid.add(purge);
			dataGrid.add(coherenceCommunication);
			dataGrid.add(messagerie);
			dataGrid.add(nettoyageComplet);
			dataGrid.add(reindex);	
			// Uses the same flag as the build step; this is what keeps the null placeholder for
			// task 14 out of the list.
			if(!RequestAnalyser.getGeneral().isTraficSIPOnly()){
				dataGrid.add(exportTicketBrut);
			}	
			dataGrid.add(archivageBase);
			dataGrid.add(purgeEdition);	
			// Task 19 appears only when both the rooms option and night audit are enabled. Its
			// status is still queried and its controller still wired when it is hidden.
			if(isChambreOption){
				boolean isNightAudit = RequestAnalyser.getGeneral().isNightAudit();
				dataGrid.add(roomStatus);	
				dataGrid.add(etatPostes);	
				if(isNightAudit){
					dataGrid.add(exportNightAudit);	
				}
			}	
			// The alarm row and its controller wiring are prepared even in SIP-only mode; only the
			// add is skipped.
			if(!RequestAnalyser.getGeneral().isTraficSIPOnly()){
				dataGrid.add(alarmeTicketsNonRecus);	
			}			

		}
		return dataGrid;
	}


	/**
	 * Builds the task 20 row and keeps the controller's week value and the row's param in step. It
	 * is called from getDataGrid, and its status format matches the others plus an optional week
	 * field.
	 */
	private Tache getTacheAlarmeTicketsNonRecus(PlanificateurProxy proxy,PlanificationController planifcationBean, DataComboGrid dataCombo,
			JsfResourceBundle msg) {
		
		Tache tache = new Tache();	
		// As with task 19, the controller is wired to this exact Tache and to the proxy before the
		// status is read; a null controller skips all syncing.
		AlarmeTicketsNonRecusController bean = planifcationBean.getAlarmeTicketsNonRecus();
		if(bean != null){
			bean.setTache(tache);
			bean.setProxy(proxy);
		}		
		tache.setActif(false);
		tache.setDesactiverBouttonParaAvance("");
		tache.setIdentification((String) msg.get("PLANIFCATEUR_TACHE_20"));
		String status = null;
		status = proxy.getStatus(Tache.ALARME_TICKETS_NON_RECUS.split(SEPARATEUR_TACHE)[0]);
		if (status != null) {
			String[] split = status.split(":");
			if ("RUN".equals(split[0])) {
				tache.setActif(true);
				String freq = dataCombo.getIdValues().get(split[1]); 
				String[] times = split[2].split(" ");
				tache.setHeure(times[2] + ":" + times[1]);
				tache.setFrequence(freq);
				System.out.println("INIT TACHE 20 NB PARA="+split.length);
				
				for (String split2 : split) {
					System.out.println("split="+split2);
				}				
				// The fourth field is the week value, stored as the param and also parsed into the
				// controller's model. A non-numeric value throws NumberFormatException out of
				// getDataGrid, leaving the cache empty.
				if(split.length > 3){
					String semaine = split[3];
					tache.setParam(semaine);
					if(bean != null){
						bean.getModel().setSemaine(Integer.parseInt(semaine));
					}
				}	
			} else {
				tache.setActif(false);
				tache.setHeure("01:00");
				tache.setFrequence(dataCombo.getIdValues().get("0"));
				// When stopped, the param takes the week already held by the controller's model;
				// with no controller the param stays unset.
				if(bean != null){
					tache.setParam(String.valueOf(bean.getModel().getSemaine()));
				}
			}
		} else {
			// An unknown status sets no param, so the controller's week value is not reflected in
			// the row.
			tache.setHeure("01:00");
			tache.setFrequence(dataCombo.getIdValues().get("0"));
		}			
		return tache;
	}

	/**
	 * Sorting requests from the Model contract are ignored; the row order is always the fixed
	 * sequence built in getDataGrid.
	 */
	@Override
	public void setAscendingSort(boolean asc) {

	}

	@Override
	public void setOrderBy(String orderBy) {

	}

}
