/*
 * Operations on room subscribers: lookup by id, name, group or room, history of departed
 * subscribers, and group wake-up times. AbonnesRoomService implements them over Hibernate.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import java.sql.Timestamp;
import java.util.List;
import java.util.Date;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des abonnés (clients) des chambres.
 */
public interface IAbonnesRoomService {

	/**
	 * In AbonnesRoomService this returns null when the room has no poste; otherwise it returns at
	 * most one other subscriber with etattv = 1 in another room with the same poste.
	 */
	AbonnesRoom getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(Chambre chambre);

	/**
	 * In the implementation, nom is a case-insensitive prefix and a null date bound adds no
	 * condition. orderBy names an AbonnesRoom property.
	 */
	List<AbonnesRoom> getAbonnesParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) throws TorvavelException;

	List<String> getAbonnesRoomGroupe(Integer idEtablissement);

	void mergeAbonnesRoom(AbonnesRoom abonne);

	List<AbonnesRoom> getAbonnesRoomParGroupe(String groupe, Integer idEtablissement);

	AbonnesRoom getAbonnesRoomParId(Integer id);

	Chambre getChambresOuCabinesOccupeesParAbonnes(Integer idAbonnes);

	Object[] getDateHeureReveilParGroupe(String groupe, Integer idEtablissement);

	/**
	 * nbMax limits the result to the most recent departures, ordered by datedeb descending.
	 */
	List<AbonnesRoom> getHistoriqueAbonnesPartiParNom(String nom, Integer idEtablissement, int nbMax);

	void mergeAbonneRoomDateHeureReveilParGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement) throws TorvavelException;
}
