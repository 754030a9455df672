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

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.room.service.IFactureService;

@Service("factureService")
@Transactional
public class FactureService implements IFactureService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public Date getDatePlusVieuxCoutAbonne(Chambre chambre, boolean acquittementTv, boolean acquittementWifi) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Les factures de l'établissement datées de la période (une borne nulle n'en est pas une), avec
	 * la condition donnée.
	 */
	private List<Facture> getFacture(String condition, String nomParametre, Object valeur, Integer idEtablissement, Timestamp dateDeb,
			Timestamp dateFin, String orderBy, boolean asc) {
		Query<Facture> q = session().createQuery("from Facture f where f.idetablissement = :etab" + condition
				+ (dateDeb != null ? " and f.datefacture >= :deb" : "") + (dateFin != null ? " and f.datefacture <= :fin" : "")
				+ " order by f." + orderBy + (asc ? " asc" : " desc") + ", f.compteur", Facture.class).setParameter("etab", idEtablissement);
		if (nomParametre != null)
			q.setParameter(nomParametre, valeur);
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		return q.list();
	}

	/**
	 * La facture de ce numéro (toutes sans numéro).
	 */
	@Override
	public List<Facture> getFactureParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) {
		return getFacture(facture != null ? " and f.facture = :facture" : "", facture != null ? "facture" : null, facture, idEtablissement,
				dateDeb, dateFin, orderBy, asc);
	}

	public Facture getFactureParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Les factures des clients dont le nom commence par nom, sans tenir compte de la casse.
	 */
	@Override
	public List<Facture> getFactureParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) {
		return getFacture(" and lower(coalesce(f.nom, '')) like :nom", "nom", (nom == null ? "" : nom.trim().toLowerCase()) + "%",
				idEtablissement, dateDeb, dateFin, orderBy, asc);
	}

	public Facture getPlusRecenteFacture() {
		throw new UnsupportedOperationException();
	}

	public Facture getPlusVieilleFacture() {
		throw new UnsupportedOperationException();
	}

	public void facturationEtDepartAbonnes(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void facturationIntermediaire(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
