/*
 * Reservation operations: read, save, merge and delete, searches by room or level, and an overlap
 * check.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import java.util.List;
import java.util.Date;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des réservations.
 */
public interface IReservationService {

	void deleteReservation(Reservation reservation) throws TorvavelException;

	void deleteReservationAnterieur();

	Reservation getPlusVieilleReservation();

	Reservation getPlusRecenteReservation();

	Reservation getReservationParId(Integer id);

	/**
	 * Filters a room's reservations by nom as well.
	 */
	List<Reservation> getReservationParIdChambre(Integer idChambre, String nom);

	/**
	 * Takes two separate RechercheChambre filters, one for rooms and one for reservations.
	 */
	List<Reservation> getReservationParIdNiv(String idNiv, String nom, RechercheChambre rechercheChambre, RechercheChambre rechercheReservation);

	void mergeReservation(Reservation reservation) throws TorvavelException;

	void saveReservation(Reservation reservation) throws TorvavelException;

	Reservation getReservationAujourdhuiParIdChambre(Integer idChambre);

	/**
	 * idReservation lets the check exclude the reservation being edited.
	 */
	boolean isReservationDejaReservee(Date datedeb, Date datefin, Integer idReservation, Integer idChambre) throws TorvavelException;
}
