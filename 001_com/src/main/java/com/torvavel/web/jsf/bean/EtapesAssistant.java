/*
 * Builds the list of assistant steps, each an EtapeAssistant with a title key, a target page, an
 * icon and a help key, and keeps them in a static map shared by all instances. Each construction
 * clears that map and rebuilds it, choosing steps from the General settings of the current
 * request, so the most recent construction decides what every instance sees. Every read and write
 * of the map holds the class lock, the same monitor that ajouterEtape takes as a static
 * synchronized method.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.stats.General;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EtapesAssistant {

	/**
	 * Shared by every instance and keyed by step number. Adding a step whose number is already
	 * present replaces the earlier entry; each construction starts it again from step 1.
	 */
	private static Map<Long, EtapeAssistant> ETAPES = new HashMap<Long, EtapeAssistant>();
	/**
	 * Last list returned by getEtapesData; each call replaces it, and all instances share it.
	 */
	private static List<EtapeAssistant> etapesData = null;

	public EtapesAssistant() {
		General general = RequestAnalyser.getGeneral();
		// The clear, the counter reset and all additions run under one class lock, so two
		// constructions in different requests cannot mix their steps; ajouterEtape takes the same
		// lock again, which Java allows.
		synchronized (EtapesAssistant.class) {
		ETAPES.clear();
		// Reset before any step of this construction is created.
		EtapeAssistant.nbEtapeAjouter = 0;

		EtapeAssistant etapeSourceEnPlus	= null;
		EtapeAssistant etapeSources			= null;
		EtapeAssistant etapeSite			= null;
		EtapeAssistant etapeActivationOperateur = null;
		EtapeAssistant etapeParametrageOperateur = null;
		EtapeAssistant etapeRoutageDirection = null;
		EtapeAssistant etapeRoutageFaisceau = null;
		EtapeAssistant etapeTarification 	= null;
		EtapeAssistant etapeTarificationParDefaut = null;
		EtapeAssistant etapeParai 			= null;
		EtapeAssistant etapeParsae 			= null;
		
		EtapeAssistant etapeMargueriteParDefaut = null;

		etapeSourceEnPlus = new EtapeAssistant("ID_TIT_ETAPE_SOURCES",
				"/VisualTaxeWeb/faces/Assistant/EtapeSource.jsp?provenance=menu", "/resources/images/sourcesacquisition.png",
				"ID_AIDE_ETAPE_SOURCES_A");
		etapeSources = new EtapeAssistant("ID_TIT_ETAPE_SOURCE0",
				"/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu", "/resources/images/sourcesacquisition.png",
				"ID_AIDE_ETAPE_SOURCE0");
		etapeSite = new EtapeAssistant("ID_TIT_ETAPE_SITE",
				"/VisualTaxeWeb/faces/Collecte/Site.jsp?provenance=menu", "/resources/images/site.png",
				"ID_AIDE_ETAPE_SITE");
		
		// When the traffic is SIP only, the eight operator, routing, rate and Parai steps stay
		// null, and ajouterEtape skips them.
		if (! general.isTraficSIPOnly()) {
			etapeActivationOperateur = new EtapeAssistant("ID_TIT_ETAPE_ACTIVATION_OPERATEUR",
					"/VisualTaxeWeb/faces/operateurs/operateursGrid.jsp?provenance=menu", "/resources/images/Operateurs-activation-16.png",
					"ID_AIDE_ETAPE_ACTIVATION_OPERATEUR");
			etapeParametrageOperateur = new EtapeAssistant("ID_TIT_ETAPE_PARA_OPERATEUR", 
					"/VisualTaxeWeb/faces/Assistant/EtapeParaOperateur.jsp?provenance=menu", "/resources/images/Operateurs-parametrage-16.png",
					"ID_AIDE_ETAPE_PARA_OPERATEUR"); 
			etapeRoutageDirection = new EtapeAssistant("ID_TIT_ETAPE_DIRECTION",
					"/VisualTaxeWeb/faces/operateurs/directionsGrid.jsp?provenance=menu", "/resources/images/Operateurs-direction-16.png",
					"ID_AIDE_ETAPE_DIRECTION"); 
			etapeRoutageFaisceau = new EtapeAssistant("ID_TIT_ETAPE_FAISCEAU",
					"/VisualTaxeWeb/faces/operateurs/faisceauxGrid.jsp?provenance=menu", "/resources/images/Operateurs-direction-16.png",
					"ID_AIDE_ETAPE_FAISCEAU"); 
			// Opens the same tarifdefaut2.jsp page as etapeTarificationParDefaut; only its title
			// key, help key and place in the sequence differ.
			etapeMargueriteParDefaut = new EtapeAssistant("ID_TIT_ETAPE_MARGUERITE_PAR_DEFAUT",
					"/VisualTaxeWeb/faces/Tarification/tarifdefaut2.jsp?provenance=menu", "/resources/images/Tarification-par-defaut.png",
					"ID_AIDE_ETAPE_MARGUERITE_PAR_DEFAUT"); 
			etapeTarification = new EtapeAssistant("ID_TIT_ETAPE_TARIFICATION",
					"/VisualTaxeWeb/faces/Assistant/EtapeImportTarification.jsp?provenance=menu", "/resources/images/importtarification.png",
					"ID_AIDE_ETAPE_TARIFICATION");
			etapeTarificationParDefaut = new EtapeAssistant("ID_TIT_ETAPE_TARIFICATION_PAR_DEFAUT",
					"/VisualTaxeWeb/faces/Tarification/tarifdefaut2.jsp?provenance=menu", "/resources/images/Tarification-par-defaut.png",
					"ID_AIDE_ETAPE_TARIFICATION_PAR_DEFAUT"); 
			etapeParai = new EtapeAssistant("ID_TIT_ETAPE_PARAI",
					"/VisualTaxeWeb/faces/Annuaire/Parai.jsp?provenance=menu", "/resources/images/sourcesacquisition.png",
					"ID_AIDE_ETAPE_PARAI");
		}
		
		// The Parsae step depends only on the rooms option, not on the SIP test above.
		if (general.isChambresOption()) {
			etapeParsae = new EtapeAssistant("ID_TIT_ETAPE_PARSAE",
					"/VisualTaxeWeb/faces/Collecte/Parsae.jsp?provenance=menu", "/resources/images/interactivite-chambres.png",
					"ID_AIDE_ETAPE_PARSAE");
		}

		// Created in every configuration, and added after all optional steps.
		EtapeAssistant etapeTestIntegrite = new EtapeAssistant("ID_TIT_ETAPE_TEST_INTEGRITE",
				"/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu&application=1&testIntegrite=true", "/resources/images/mode-valid.png",
				"ID_AIDE_ETAPE_TEST_INTEGRITE");
		
		// Null steps are skipped, so the count depends on the options: with distinct step numbers,
		// SIP only without rooms gives 4 steps, and neither restriction gives 13.
		ajouterEtape(etapeSourceEnPlus);
		ajouterEtape(etapeSources);
		ajouterEtape(etapeSite);
		ajouterEtape(etapeActivationOperateur);
		ajouterEtape(etapeParametrageOperateur);
		ajouterEtape(etapeRoutageDirection);
		ajouterEtape(etapeRoutageFaisceau);
		ajouterEtape(etapeMargueriteParDefaut);
		ajouterEtape(etapeTarification);
		ajouterEtape(etapeTarificationParDefaut);
		ajouterEtape(etapeParai);
		ajouterEtape(etapeParsae);
		ajouterEtape(etapeTestIntegrite);
		}

	}


	public int getNbEtapes() {
		synchronized (EtapesAssistant.class) {
			return ETAPES.size();
		}
	}
	
	/**
	 * Ignores null; a step whose number is already a key replaces the existing entry.
	 */
	public static synchronized void ajouterEtape(EtapeAssistant etape) {
		if (etape == null) {
			return;
		}
		ETAPES.put(etape.getNumEtape(), etape);
	}
	
	/**
	 * Returns null when no step has that number.
	 */
	public EtapeAssistant get(Long idEtape) {
		synchronized (EtapesAssistant.class) {
			return ETAPES.get(idEtape);
		}
	}
	
	/**
	 * Copies the current steps into a new list and calls initLibelle with msg on each one; the
	 * list follows HashMap iteration order, which Java does not tie to the step number.
	 */
	public List<EtapeAssistant> getEtapesData(JsfResourceBundle msg) {
		synchronized (EtapesAssistant.class) {
			etapesData = new LinkedList<EtapeAssistant>(ETAPES.values());
			for(EtapeAssistant etape : etapesData) {
				etape.initLibelle(msg);
			}
			return etapesData;
		}
	}
}
