package com.torvavel.vtp.metier.room.service.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.vtp.metier.util.DateUtil;

/**
 * Réservations des chambres (vtp_room.reservation) : une période [datedeb, datefin[ d'une chambre
 * au nom d'un client à venir.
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
		Reservation r = getReservationParId(reservation.getCompteur());
		if (r != null)
			session().delete(r);
	}

	/**
	 * Supprime les réservations terminées avant aujourd'hui.
	 */
	@Override
	public void deleteReservationAnterieur() {
		session().createQuery("delete from Reservation r where r.datefin < :aujourdhui")
				.setParameter("aujourdhui", DateUtil.formaterHeureEnDebutDeJournee(new Date())).executeUpdate();
	}

	@Override
	public Reservation getPlusVieilleReservation() {
		return session().createQuery("from Reservation r order by r.datedeb, r.compteur", Reservation.class).setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public Reservation getPlusRecenteReservation() {
		return session().createQuery("from Reservation r order by r.datedeb desc, r.compteur desc", Reservation.class).setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public Reservation getReservationParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Reservation.class, id);
	}

	/**
	 * Filtre sur le nom du client : le début du nom, sans tenir compte de la casse.
	 */
	private static String conditionNom(String nom) {
		return nom == null || nom.trim().isEmpty() ? "" : " and lower(r.nom) like :nom";
	}

	@Override
	public List<Reservation> getReservationParIdChambre(Integer idChambre, String nom) {
		Query<Reservation> q = session().createQuery("from Reservation r where r.chambre.compteur = :chambre" + conditionNom(nom)
				+ " order by r.datedeb, r.compteur", Reservation.class).setParameter("chambre", idChambre);
		if (!conditionNom(nom).isEmpty())
			q.setParameter("nom", nom.trim().toLowerCase() + "%");
		return q.list();
	}

	/**
	 * Condition sur la chambre c du noeud de l'arbre des chambres : la racine les prend toutes, un
	 * domaine ("domaine:n") celles de ses niveaux 1, un niveau celles de ce niveau 1, 2, ou 3 et
	 * au-delà (une chambre garde ses trois premiers niveaux).
	 */
	static String conditionNiveauOuDomaine(String idNiv) {
		if (idNiv == null || idNiv.equals("racine"))
			return "";
		if (idNiv.startsWith("domaine:"))
			return ChambreService.CONDITION_DOMAINE;
		return ChambreService.conditionNiveau(idNiv);
	}

	static void parametreNiveauOuDomaine(Query<?> q, String idNiv) {
		if (idNiv == null || idNiv.equals("racine"))
			return;
		if (idNiv.startsWith("domaine:"))
			q.setParameter("domaine", Integer.valueOf(idNiv.substring("domaine:".length())));
		else
			q.setParameter("niveau", ChambreService.cleNiveau(idNiv));
	}

	/**
	 * Réservations des chambres du niveau (toutes à la racine), filtrées par le nom du client, le
	 * libellé de la chambre (rechercheChambre) et les nom et prénom de la réservation
	 * (rechercheReservation), chacun sur son début.
	 */
	@Override
	public List<Reservation> getReservationParIdNiv(String idNiv, String nom, RechercheChambre rechercheChambre,
			RechercheChambre rechercheReservation) {
		String chambre = rechercheChambre == null ? null : vide(rechercheChambre.getChambre());
		String nomRes = rechercheReservation == null ? null : vide(rechercheReservation.getNom());
		String prenomRes = rechercheReservation == null ? null : vide(rechercheReservation.getPrenom());
		StringBuilder hql = new StringBuilder("select r from Reservation r join r.chambre c where 1 = 1")
				.append(conditionNiveauOuDomaine(idNiv)).append(conditionNom(nom));
		if (chambre != null)
			hql.append(" and lower(c.chambre) like :libelle");
		if (nomRes != null)
			hql.append(" and lower(r.nom) like :nomres");
		if (prenomRes != null)
			hql.append(" and lower(r.prenom) like :prenomres");
		Query<Reservation> q = session().createQuery(hql.append(" order by c.chambre, r.datedeb, r.compteur").toString(),
				Reservation.class);
		parametreNiveauOuDomaine(q, idNiv);
		if (!conditionNom(nom).isEmpty())
			q.setParameter("nom", nom.trim().toLowerCase() + "%");
		if (chambre != null)
			q.setParameter("libelle", chambre.toLowerCase() + "%");
		if (nomRes != null)
			q.setParameter("nomres", nomRes.toLowerCase() + "%");
		if (prenomRes != null)
			q.setParameter("prenomres", prenomRes.toLowerCase() + "%");
		return q.list();
	}

	private static String vide(String s) {
		return s == null || s.trim().isEmpty() ? null : s.trim();
	}

	@Override
	public void mergeReservation(Reservation reservation) throws TorvavelException {
		session().merge(reservation);
	}

	@Override
	public void saveReservation(Reservation reservation) throws TorvavelException {
		session().save(reservation);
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
	 * Une autre réservation de la chambre (idReservation exclue) chevauche la période [datedeb,
	 * datefin[ : les périodes qui se touchent ne se chevauchent pas.
	 */
	@Override
	public boolean isReservationDejaReservee(Date datedeb, Date datefin, Integer idReservation, Integer idChambre)
			throws TorvavelException {
		Query<Long> q = session().createQuery("select count(*) from Reservation r where r.chambre.compteur = :chambre"
				+ " and r.datedeb < :fin and r.datefin > :deb" + (idReservation != null ? " and r.compteur <> :id" : ""), Long.class)
				.setParameter("chambre", idChambre).setParameter("deb", datedeb).setParameter("fin", datefin);
		if (idReservation != null)
			q.setParameter("id", idReservation);
		return q.uniqueResult().longValue() > 0;
	}
}
