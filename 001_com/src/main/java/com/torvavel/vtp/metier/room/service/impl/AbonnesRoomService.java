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

	public List<String> getAbonnesRoomGroupe(Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public void mergeAbonnesRoom(AbonnesRoom abonne) {
		throw new UnsupportedOperationException();
	}

	public List<AbonnesRoom> getAbonnesRoomParGroupe(String groupe, Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public AbonnesRoom getAbonnesRoomParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public Chambre getChambresOuCabinesOccupeesParAbonnes(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public Object[] getDateHeureReveilParGroupe(String groupe, Integer idEtablissement) {
		throw new UnsupportedOperationException();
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

	public void mergeAbonneRoomDateHeureReveilParGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
