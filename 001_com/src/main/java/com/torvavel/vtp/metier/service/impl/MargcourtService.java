package com.torvavel.vtp.metier.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargcourtService;

/**
 * Marguerites des numéros courts (vtp_config.margcourt) : le tarif d'un numéro court pour un
 * opérateur, commun à tous ses sites. Le numéro est obligatoire et unique pour l'opérateur ; le
 * tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margcourtService")
@Transactional
public class MargcourtService implements IMargcourtService {

	/** Colonnes de tri de la grille */
	private static final List<String> TRIS = Arrays.asList("numero", "zonet", "compteur");

	/** Libellé du tarif, pour le tri par la colonne du tarif */
	private static final List<String> TRIS_TARIF = Arrays.asList("tarif", "tarif.libelle", "tarif.libelleZonet",
			"tarif.libelleZonetUpdated", "libelleZonet");

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Numéros courts de l'opérateur dont le numéro et la zone commencent par les filtres ; un
	 * filtre vide ne filtre pas.
	 */
	@Override
	public List<Margcourt> getListMargcourtParOperateur(Integer idOperateur, String numero, String zonet, String orderBy,
			boolean asc) {
		if (idOperateur == null)
			return new ArrayList<Margcourt>();
		boolean parNumero = numero != null && !numero.trim().isEmpty();
		boolean parZonet = zonet != null && !zonet.trim().isEmpty();
		String tri;
		if (orderBy != null && TRIS.contains(orderBy))
			tri = "m." + orderBy;
		else if (orderBy != null && TRIS_TARIF.contains(orderBy))
			tri = "t.libelle";
		else
			tri = "m.numero";
		String sens = asc ? " asc" : " desc";
		Query<Margcourt> q = session().createQuery("select m from Margcourt m left join m.tarif t"
				+ " where m.operateur.operateur = :op"
				+ (parNumero ? " and m.numero like :numero" : "")
				+ (parZonet ? " and str(m.zonet) like :zonet" : "")
				+ " order by " + tri + sens + ", m.compteur" + sens, Margcourt.class);
		q.setParameter("op", idOperateur);
		if (parNumero)
			q.setParameter("numero", numero.trim() + "%");
		if (parZonet)
			q.setParameter("zonet", zonet.trim() + "%");
		return q.list();
	}

	@Override
	public void mergeMargcourt(Margcourt margcourt) throws TorvavelException {
		controler(margcourt);
		session().merge(margcourt);
	}

	@Override
	public void saveMargcourt(Margcourt margcourt) throws TorvavelException {
		controler(margcourt);
		session().save(margcourt);
	}

	@Override
	public void supprimerMargcourt(Margcourt margcourt) {
		if (margcourt.getCompteur() == null)
			return;
		session().createQuery("delete from Margcourt m where m.compteur = :id").setParameter("id", margcourt.getCompteur())
				.executeUpdate();
	}

	/**
	 * Supprime tous les numéros courts de l'opérateur (avant un nouvel import).
	 */
	@Override
	public void supprimerMargcourtParOperateur(Integer idOperateur) {
		session().createQuery("delete from Margcourt m where m.operateur.operateur = :op").setParameter("op", idOperateur)
				.executeUpdate();
	}

	/**
	 * @return le numéro court de l'opérateur, null s'il n'y en a pas
	 */
	@Override
	public Margcourt getMargcourtParNumeroOperateur(String numero, Integer idOperateur) {
		if (numero == null || idOperateur == null)
			return null;
		return session().createQuery("from Margcourt m where m.numero = :numero and m.operateur.operateur = :op"
				+ " order by m.compteur", Margcourt.class).setParameter("numero", numero.trim())
				.setParameter("op", idOperateur).setMaxResults(1).uniqueResult();
	}

	/**
	 * L'opérateur doit exister, le numéro (blancs autour retirés) être obligatoire et unique pour
	 * lui, le tarif être un tarif de l'opérateur. La marguerite reçoit ensuite l'opérateur et le
	 * tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margcourt margcourt) throws TorvavelException {
		Integer idOperateur = margcourt.getOperateur() == null ? null : margcourt.getOperateur().getOperateur();
		Listeop operateur = idOperateur == null ? null : session().get(Listeop.class, idOperateur);
		if (operateur == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		String numero = margcourt.getNumero() == null ? "" : margcourt.getNumero().trim();
		if (numero.isEmpty())
			throw new TorvavelException("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Query<Long> q = session().createQuery("select count(*) from Margcourt m where m.numero = :numero"
				+ " and m.operateur.operateur = :op" + (margcourt.getCompteur() != null ? " and m.compteur <> :id" : ""),
				Long.class);
		q.setParameter("numero", numero).setParameter("op", idOperateur);
		if (margcourt.getCompteur() != null)
			q.setParameter("id", margcourt.getCompteur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Tarif tarif = margcourt.getTarif() == null || margcourt.getTarif().getCompteur() == null ? null
				: session().get(Tarif.class, margcourt.getTarif().getCompteur());
		if (tarif == null || tarif.getOperateur() == null || !idOperateur.equals(tarif.getOperateur().getOperateur()))
			throw new TorvavelException("ERREUR_TARIF_OPERATEUR_OBLIGATOIRE");
		margcourt.setNumero(numero);
		margcourt.setOperateur(operateur);
		margcourt.setTarif(tarif);
		margcourt.setZonet(tarif.getZonet());
	}
}
