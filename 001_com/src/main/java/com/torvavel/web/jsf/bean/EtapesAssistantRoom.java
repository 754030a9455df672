/*
 * Registers the room configuration steps in a static ConcurrentHashMap keyed by the ETAPE_
 * constants and shared by every instance. Constructing an instance writes steps 1, 2 and 4 and
 * either writes or removes step 3, without clearing the map first.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.web.jsf.util.RequestAnalyser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EtapesAssistantRoom {

	public static final int ETAPE_ETABLISSEMENT = 1;
	public static final int ETAPE_CHAMBRES = 2;
	public static final int ETAPE_SDA = 3;
	public static final int ETAPE_COUT_FIXE = 4;
	/**
	 * Never cleared here: an entry with the same key is overwritten, so between constructions only
	 * step 3 can disappear.
	 */
	private static Map<Integer, EtapeAssistantRoom> ETAPES = new ConcurrentHashMap<>();

	public EtapesAssistantRoom() {

		// Debut Etape etablissements
		EtapeAssistantRoom etapeEtablissements = new EtapeAssistantRoom(ETAPE_ETABLISSEMENT, "ID_TIT_ETAPE_ROOM_ETABLISSEMENT", 
																		"ID_AIDE_ETAPE_ROOM_ETABLISSEMENT", 
																		"/VisualTaxeWeb/faces/Chambres/Configuration/Etablissement/Etablissement.jsp?provenance=menu");
		ajouterEtape(etapeEtablissements);
		// Fin Etape etablissements
		
		// Debut Etape Chambre
		EtapeAssistantRoom etapeChambre = new EtapeAssistantRoom(ETAPE_CHAMBRES,
															    "ID_TIT_ETAPE_ROOM_CHAMBRES", 
															    "ID_AIDE_ETAPE_ROOM_CHAMBRES", 
															    "/VisualTaxeWeb/faces/Chambres/chambres.jsp?provenance=menu&expand_sbg=true");
		ajouterEtape(etapeChambre);
		// Fin Etape Chambre
		
		// Debut Etape Sda
		if (RequestAnalyser.getGeneral().isSDAOption()) {
			EtapeAssistantRoom etapeSda = new EtapeAssistantRoom(ETAPE_SDA,
																 "ID_TIT_ETAPE_ROOM_SDA", 
																 "ID_AIDE_ETAPE_ROOM_SDA", 
																 "/VisualTaxeWeb/faces/Chambres/Configuration/Sda.jsp?provenance=menu");
			ajouterEtape(etapeSda);
		} else {
			ETAPES.remove(ETAPE_SDA);
		}
		// Fin Etape Sda
		
		// Debut Etape Cout Fixe
		EtapeAssistantRoom etapeCoutFixe = new EtapeAssistantRoom(ETAPE_COUT_FIXE,
																  "ID_TIT_ETAPE_ROOM_COUT_FIXE", 
																  "ID_AIDE_ETAPE_ROOM_COUT_FIXE", 
																  "/VisualTaxeWeb/faces/Chambres/Configuration/Parcoutfixe.jsp?provenance=menu");
		ajouterEtape(etapeCoutFixe);
		// Fin Etape Cout Fixe
		
	}

	/**
	 * 3 or 4 after a construction, plus any steps added under other keys through ajouterEtape.
	 */
	public int getNbEtapes() {
		return ETAPES.size();
	}

	/**
	 * A null step throws NullPointerException, and ConcurrentHashMap rejects a null key.
	 */
	public static void ajouterEtape(EtapeAssistantRoom etape) {
		ETAPES.put(etape.getNumEtape(), etape);
	}

	public EtapeAssistantRoom get(Integer idEtape) {
		return ETAPES.get(idEtape);
	}

	/**
	 * Returns the map's live values view in no guaranteed order, so later constructions change
	 * what it shows.
	 */
	public Collection<EtapeAssistantRoom> getListe() {
		return ETAPES.values();
	}

	// **********************************************************************
	// SETTERS & GETTERS
	// **********************************************************************
	public static Map<Integer, EtapeAssistantRoom> getETAPES() {
		return ETAPES;
	}

	/**
	 * Replaces the map that every instance and ajouterEtape use.
	 */
	public static void setETAPES(Map<Integer, EtapeAssistantRoom> eTAPES) {
		ETAPES = eTAPES;
	}

}
