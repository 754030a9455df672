package com.torvavel.vtp.metier.room.service.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IReservationService;

/**
 * Réservations des chambres (vtp_room.reservation). Ici, ce que l'arrivée d'un abonné en consulte ;
 * les écrans des réservations (issue #27) remplissent les autres méthodes.
 */
@Service("reservationService")
@Transactional
public class ReservationService implements IReservationService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteReservation(Reservation reservation) throws TorvavelException {
		Reservation r = reservation.getCompteur() == null ? null : session().get(Reservation.class, reservation.getCompteur());
		if (r != null)
			session().delete(r);
	}

	public void deleteReservationAnterieur() {
		throw new UnsupportedOperationException();
	}

	public Reservation getPlusVieilleReservation() {
		throw new UnsupportedOperationException();
	}

	public Reservation getReservationParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public List<Reservation> getReservationParIdChambre(Integer idChambre, String nom) {
		throw new UnsupportedOperationException();
	}

	public List<Reservation> getReservationParIdNiv(String idNiv, String nom, RechercheChambre rechercheChambre, RechercheChambre rechercheReservation) {
		throw new UnsupportedOperationException();
	}

	public void mergeReservation(Reservation reservation) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void saveReservation(Reservation reservation) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Réservation de la chambre qui commence aujourd'hui, null sans réservation.
	 */
	@Override
	public Reservation getReservationAujourdhuiParIdChambre(Integer idChambre) {
		Calendar debut = Calendar.getInstance();
		debut.set(Calendar.HOUR_OF_DAY, 0);
		debut.set(Calendar.MINUTE, 0);
		debut.set(Calendar.SECOND, 0);
		debut.set(Calendar.MILLISECOND, 0);
		Calendar fin = (Calendar) debut.clone();
		fin.add(Calendar.DAY_OF_YEAR, 1);
		return session().createQuery("from Reservation r where r.chambre.compteur = :chambre and r.datedeb >= :debut and r.datedeb < :fin"
				+ " order by r.datedeb, r.compteur", Reservation.class).setParameter("chambre", idChambre)
				.setParameter("debut", debut.getTime()).setParameter("fin", fin.getTime()).setMaxResults(1).uniqueResult();
	}

	/**
	 * Une autre réservation de la chambre chevauche la période.
	 */
	@Override
	public boolean isReservationDejaReservee(Date datedeb, Date datefin, Integer idReservation, Integer idChambre) throws TorvavelException {
		return session().createQuery("select count(*) from Reservation r where r.chambre.compteur = :chambre and r.datedeb < :fin"
				+ " and r.datefin > :debut and r.compteur <> :reservation", Long.class).setParameter("chambre", idChambre)
				.setParameter("fin", datefin).setParameter("debut", datedeb)
				.setParameter("reservation", idReservation == null ? Integer.valueOf(-1) : idReservation).uniqueResult().longValue() > 0;
	}
}
