/*
 * Operations on rooms and cabins. Most lookups come in pairs, by domain (integer id) and by level
 * (idNiv string), and in Chambre and Cabine versions. Many of them take a sort property, a
 * direction and a RechercheChambre filter, and writes declare TorvavelException.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.stats.General;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des chambres et cabines.
 */
public interface IChambreService {

	/**
	 * Takes no argument, so it applies to room status in general rather than to a chosen room.
	 */
	void desactivationRoomStatus();

	List<Chambre> getCabineEtParsaeEtSourceEtCategorieParDomaine(String orderBy, boolean asc, Integer idDomaine);

	List<Chambre> getCabineEtParsaeEtSourceEtCategorieParNiveau(String orderBy, boolean asc, String idNiv);

	/**
	 * Occupied-cabin lookup by domain, filtered by the RechercheChambre criteria.
	 */
	List<Chambre> getCabineOccupeEtAbonnesSourceParDomaine(String orderBy, boolean asc, Integer idDomaine, RechercheChambre recherche);

	List<Chambre> getCabineOccupeEtAbonnesSourceParNiveau(String orderBy, boolean asc, String idNiv, RechercheChambre recherche);

	List<Chambre> getCabinesLibreParDomaine(int idDomaine, RechercheChambre recherche);

	List<Chambre> getCabinesLibreParIdNiv(String idNiv, RechercheChambre recherche);

	Chambre getChambreAbonnesParId(Integer id);

	List<Chambre> getChambreEtParsaeEtSourceEtCategorieParDomaine(String orderBy, boolean asc, Integer idDomaine);

	List<Chambre> getChambreEtParsaeEtSourceEtCategorieParNiveau(String orderBy, boolean asc, String idNiv);

	List<Chambre> getChambreOccupeEtAbonnesSourceParDomaine(String orderBy, boolean asc, Integer idDomaine, RechercheChambre recherche);

	List<Chambre> getChambreOccupeEtAbonnesSourceParNiveau(String orderBy, boolean asc, String idNiv, RechercheChambre recherche);

	Chambre getChambreParId(Integer id);

	/**
	 * Unlike the other lookups, reading rooms by category declares TorvavelException.
	 */
	List<Chambre> getChambreParIdCategrie(int idCategorie) throws TorvavelException;

	List<Chambre> getChambresLibreParDomaine(int idDomaine, RechercheChambre recherche);

	List<Chambre> getChambresLibreParIdNiv(String idNiv, RechercheChambre recherche);

	List<Chambre> getChambresParIdEtablissement(Integer idEtablissement, RechercheChambre recherche);

	List<Chambre> getChambresParIdNivAvecReservation(String idNiv, RechercheChambre recherche);

	void mergeChambre(Chambre chambre) throws TorvavelException;

	/**
	 * Takes the subscriber alongside the room; the method name ties the merge to a null
	 * AbonnesRoom.
	 */
	void mergeChambreSiAbonnesRoomNull(Chambre chambre, AbonnesRoom abonne) throws TorvavelException;

	/**
	 * Takes only the room id, so the room to correct is loaded from it.
	 */
	void mergeCorrigerChambre(int id) throws TorvavelException;

	/**
	 * Saving requires a General from the stats package alongside the room.
	 */
	void saveChambre(Chambre chambre, General general) throws TorvavelException;

	void supprimerChambre(Chambre chambre) throws TorvavelException;

	/**
	 * Looks up the room or cabin by subscriber id, giving a single result.
	 */
	Chambre getChambreOuCabineParIdAbonne(Integer idAbonnes);

	/**
	 * Matches the room label without regard to case; the next method also restricts by idniv1.
	 */
	Chambre getChambreParLibelleIgnoeCase(String chambre) throws TorvavelException;

	Chambre getChambreParLibelleIgnoeCaseEtIdniv1(String chambre, String idniv1) throws TorvavelException;

	/**
	 * A poste and source pair can match several rooms, hence the list.
	 */
	List<Chambre> getChambreParPosteEtSourceAcq(String poste, Integer sourceacq) throws TorvavelException;

	List<Chambre> getChambresLibreParSource(Integer sourceacq, RechercheChambre recherche);

	List<Chambre> getChambresOccupeesParSourceEtRechercheChambre(Integer sourceacq, RechercheChambre recherche);

	/**
	 * Parameter order is new idniv1 first, then old; swapping them reverses the rename.
	 */
	void mergeChambresIdnivParIdEtb(Integer idEtablissement, String nouvelIdniv1, String ancienIdniv1) throws TorvavelException;

	/**
	 * Creates rooms for the level idniv1 inside the given establishment.
	 */
	void saveChambresParIdniv1(String idniv1, Etablissement etablissement) throws TorvavelException;
}
