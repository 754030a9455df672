package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;

@Service("caisseService")
@Transactional
public class CaisseService implements ICaisseService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void ajouterCaisse(Caisse caisse) {
		throw new UnsupportedOperationException();
	}

	public double calculTotalAcompte(String requete) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Les lignes de caisse de l'établissement sur la période (une borne nulle n'en est pas une),
	 * avec la condition donnée ; sans traçabilité, les seules lignes validées.
	 */
	private List<Caisse> getCaisse(String condition, String nomParametre, Object valeur, Integer idEtablissement, Timestamp dateDeb,
			Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		Query<Caisse> q = session().createQuery("from Caisse c where c.idetablissement = :etab" + condition
				+ (dateDeb != null ? " and c.date1 >= :deb" : "") + (dateFin != null ? " and c.date1 <= :fin" : "")
				+ (tracabilite ? "" : " and c.mode1 = " + Caisse.MODE_VALIDER) + " order by c." + orderBy + (asc ? " asc" : " desc")
				+ ", c.compteur", Caisse.class).setParameter("etab", idEtablissement);
		if (nomParametre != null)
			q.setParameter(nomParametre, valeur);
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		return q.list();
	}

	/**
	 * Les lignes de caisse de la facture (toutes sans numéro de facture).
	 */
	@Override
	public List<Caisse> getCaisseParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		return getCaisse(facture != null ? " and c.facture = :facture" : "", facture != null ? "facture" : null, facture,
				idEtablissement, dateDeb, dateFin, orderBy, asc, tracabilite);
	}

	@Override
	public Caisse getCaisseParId(int id) {
		return session().get(Caisse.class, Integer.valueOf(id));
	}

	/**
	 * Les lignes de caisse des clients dont le nom commence par nom, sans tenir compte de la casse.
	 */
	@Override
	public List<Caisse> getCaisseParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		return getCaisse(" and lower(coalesce(c.nom, '')) like :nom", "nom", (nom == null ? "" : nom.trim().toLowerCase()) + "%",
				idEtablissement, dateDeb, dateFin, orderBy, asc, tracabilite);
	}

	public Caisse getPlusRecentCaisse() {
		throw new UnsupportedOperationException();
	}

	public Caisse getPlusVieuxCaisse() {
		throw new UnsupportedOperationException();
	}

	public Caisse modifierCaisse(Caisse caisse) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Supprime les lignes de caisse de l'établissement datées de la période (une borne nulle n'en
	 * est pas une).
	 */
	@Override
	public void purgerCaisseParDate(Timestamp dateDeb, Timestamp dateFin, int idEtablissement) throws TorvavelException {
		Query<?> q = session().createQuery("delete from Caisse c where c.idetablissement = :etab"
				+ (dateDeb != null ? " and c.date1 >= :deb" : "") + (dateFin != null ? " and c.date1 <= :fin" : ""))
				.setParameter("etab", Integer.valueOf(idEtablissement));
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		q.executeUpdate();
	}

	public void supprimerCaisse(Caisse caisse) {
		throw new UnsupportedOperationException();
	}

	public List<Caisse> getCaisseParAbonneRoomIdEtMode1EtTypeAction(Integer idAbonnes, int mode1, int typeaction) {
		throw new UnsupportedOperationException();
	}

	public List<Caisse> getCaisseParIdCoutfixeEtMode1(Integer idCoutfixe, int mode1) {
		throw new UnsupportedOperationException();
	}

	public Double getCaisseSommeMontantParAbonneIdEtTypeAction(Integer idAbonnes, int typeaction) {
		throw new UnsupportedOperationException();
	}

	public void mergeCaisseParIdAbonnesEtTypeAction(Integer idAbonnesAncien, Integer idAbonnesNouveau, int typeaction) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
