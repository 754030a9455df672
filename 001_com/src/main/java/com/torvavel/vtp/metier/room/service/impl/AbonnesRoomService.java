package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;

/**
 * Abonnés (clients) des établissements (vtp_room.abonnes) : un abonné est présent tant qu'une chambre
 * ou une cabine le porte, il reste ensuite dans l'historique.
 */
@Service("abonnesRoomService")
@Transactional
public class AbonnesRoomService implements IAbonnesRoomService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Un autre abonné dont la TV est activée dans une chambre qui partage le poste de cette chambre
	 * (la TV est commandée par poste), null s'il n'y en a pas.
	 */
	@Override
	public AbonnesRoom getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(Chambre chambre) {
		if (chambre.getPoste() == null)
			return null;
		Query<AbonnesRoom> q = session().createQuery("select a from Chambre c join c.abonnes a where c.poste = :poste"
				+ " and c.compteur <> :chambre and a.etattv = 1" + (chambre.getAbonnes() != null ? " and a.compteur <> :abonne" : "")
				+ (chambre.getSourceacq() != null ? " and c.sourceacq.sourceacq = :source" : "") + " order by a.compteur",
				AbonnesRoom.class).setParameter("poste", chambre.getPoste()).setParameter("chambre", chambre.getCompteur());
		if (chambre.getAbonnes() != null)
			q.setParameter("abonne", chambre.getAbonnes().getCompteur());
		if (chambre.getSourceacq() != null)
			q.setParameter("source", chambre.getSourceacq().getSourceacq());
		return q.setMaxResults(1).uniqueResult();
	}

	/**
	 * Les abonnés (présents ou partis) de l'établissement dont le nom commence par nom, sans tenir
	 * compte de la casse, dont le séjour touche la période [dateDeb, dateFin] (une borne nulle
	 * n'en est pas une ; un séjour sans fin dure encore).
	 */
	@Override
	public List<AbonnesRoom> getAbonnesParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) throws TorvavelException {
		Query<AbonnesRoom> q = session().createQuery("from AbonnesRoom a where a.idetablissement = :etab and lower(a.nom) like :nom"
				+ (dateFin != null ? " and a.datedeb <= :fin" : "") + (dateDeb != null ? " and (a.datefin is null or a.datefin >= :deb)" : "")
				+ " order by a." + orderBy + (asc ? " asc" : " desc") + ", a.compteur", AbonnesRoom.class).setParameter("etab", idEtablissement)
				.setParameter("nom", (nom == null ? "" : nom.trim().toLowerCase()) + "%");
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		return q.list();
	}

	/**
	 * Groupes des abonnés présents dans l'établissement, triés.
	 */
	@Override
	public List<String> getAbonnesRoomGroupe(Integer idEtablissement) {
		return session().createQuery("select distinct a.groupe from AbonnesRoom a where a.idetablissement = :etab"
				+ " and a.groupe is not null and a.groupe <> '' and exists (select c.compteur from Chambre c where c.abonnes = a)"
				+ " order by a.groupe", String.class).setParameter("etab", idEtablissement).list();
	}

	@Override
	public void mergeAbonnesRoom(AbonnesRoom abonne) {
		session().merge(abonne);
	}

	/**
	 * Abonnés présents du groupe dans l'établissement.
	 */
	@Override
	public List<AbonnesRoom> getAbonnesRoomParGroupe(String groupe, Integer idEtablissement) {
		return session().createQuery("from AbonnesRoom a where a.groupe = :groupe and a.idetablissement = :etab"
				+ " and exists (select c.compteur from Chambre c where c.abonnes = a) order by a.compteur", AbonnesRoom.class)
				.setParameter("groupe", groupe).setParameter("etab", idEtablissement).list();
	}

	@Override
	public AbonnesRoom getAbonnesRoomParId(Integer id) {
		if (id == null)
			return null;
		return session().get(AbonnesRoom.class, id);
	}

	/**
	 * Chambre ou cabine occupée par l'abonné, null s'il est parti.
	 */
	@Override
	public Chambre getChambresOuCabinesOccupeesParAbonnes(Integer idAbonnes) {
		return session().createQuery("from Chambre c where c.abonnes.compteur = :abonne order by c.compteur", Chambre.class)
				.setParameter("abonne", idAbonnes).setMaxResults(1).uniqueResult();
	}

	/**
	 * Date et heure du réveil du groupe : celles du premier abonné présent du groupe qui a une heure de
	 * réveil (et n'est pas réveillé hors du groupe), null sans abonné.
	 */
	@Override
	public Object[] getDateHeureReveilParGroupe(String groupe, Integer idEtablissement) {
		for (AbonnesRoom a : getAbonnesRoomParGroupe(groupe, idEtablissement)) {
			if (a.isHeureReveil() && (a.getReveilhorsgrp() == null || a.getReveilhorsgrp().intValue() == 0))
				return new Object[] { a.getDatereveil(), a.getHeurereveil() };
		}
		return null;
	}

	/**
	 * Les nbMax derniers abonnés partis (qui n'occupent plus de chambre) de l'établissement dont le
	 * nom commence par nom, sans tenir compte de la casse.
	 */
	@Override
	public List<AbonnesRoom> getHistoriqueAbonnesPartiParNom(String nom, Integer idEtablissement, int nbMax) {
		return session().createQuery("from AbonnesRoom a where a.idetablissement = :etab and lower(a.nom) like :nom"
				+ " and a.chambres is empty order by a.datedeb desc, a.compteur desc", AbonnesRoom.class)
				.setParameter("etab", idEtablissement).setParameter("nom", (nom == null ? "" : nom.trim().toLowerCase()) + "%")
				.setMaxResults(nbMax).list();
	}

	/**
	 * Les abonnés présents du groupe qui ne sont pas réveillés hors du groupe prennent cette date et
	 * cette heure de réveil.
	 */
	@Override
	public void mergeAbonneRoomDateHeureReveilParGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement) throws TorvavelException {
		for (AbonnesRoom a : getAbonnesRoomParGroupe(groupe, idEtablissement)) {
			if (a.getReveilhorsgrp() == null || a.getReveilhorsgrp().intValue() == 0) {
				a.setDatereveil(datereveil);
				a.setHeurereveil(heurereveil);
			}
		}
	}
}
