/*
 * Hibernate access to the fixed-cost families (Famille) of an establishment, with most queries
 * filtered by idetablissement. The four setters for chambre, tel, tv and wifi all go through
 * marquer. marquer rewrites that flag for every family of the establishment in one bulk update, so
 * afterwards at most one family holds it. getFamilleChambre reads the chambre flag back.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.service.IFamilleService;

/**
 * Familles de coûts fixes d'un établissement (vtp_room.famille). Dans un établissement, une seule
 * famille est la famille des chambres, une seule celle du téléphone, de la TV, du WiFi (colonnes
 * chambre, tel, tv, wifi à 1).
 */
@Service("familleService")
@Transactional
public class FamilleService implements IFamilleService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteFamille(Famille famille) throws TorvavelException {
		Famille f = getFamilleParId(famille.getCompteur());
		if (f != null)
			session().delete(f);
	}

	/**
	 * Familles de l'établissement, par libellé (les familles par défaut commencent par "1) ", "2) "...).
	 */
	@Override
	public List<Famille> getFamille(Integer idEtablissement) {
		// The order by libelle is textual, so a label starting "10) " sorts before "2) ". compteur
		// breaks ties between equal labels.
		return session().createQuery("from Famille f where f.idetablissement = :etab order by f.libelle, f.compteur", Famille.class)
				.setParameter("etab", idEtablissement).list();
	}

	@Override
	public Famille getFamilleChambre(Integer idEtablissement) {
		// If several families carry chambre = 1, the one with the lowest compteur is returned; the
		// result is null when none does.
		return session().createQuery("from Famille f where f.idetablissement = :etab and f.chambre = 1 order by f.compteur", Famille.class)
				.setParameter("etab", idEtablissement).setMaxResults(1).uniqueResult();
	}

	@Override
	public Famille getFamilleParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Famille.class, id);
	}

	@Override
	public List<Famille> getFamilleUniquementAvecPartCoutFixe(Integer idEtablissement) {
		// Keeps only families referenced by at least one Parcoutfixe row.
		return session().createQuery("from Famille f where f.idetablissement = :etab"
				+ " and exists (select p.compteur from Parcoutfixe p where p.famille = f) order by f.libelle, f.compteur", Famille.class)
				.setParameter("etab", idEtablissement).list();
	}

	@Override
	public void mergeFamille(Famille famille) throws TorvavelException {
		session().merge(famille);
	}

	@Override
	public void saveFamille(Famille famille) throws TorvavelException {
		session().save(famille);
	}

	@Override
	public void setFamilleChambre(int idFamille, Integer idEtablissement) {
		marquer("chambre", idFamille, idEtablissement);
	}

	@Override
	public void setFamilleTel(int idFamille, Integer idEtablissement) {
		marquer("tel", idFamille, idEtablissement);
	}

	@Override
	public void setFamilleTv(int idFamille, Integer idEtablissement) {
		marquer("tv", idFamille, idEtablissement);
	}

	@Override
	public void setFamilleWifi(int idFamille, Integer idEtablissement) {
		marquer("wifi", idFamille, idEtablissement);
	}

	/**
	 * La famille devient celle de ce type pour l'établissement ; les autres familles de
	 * l'établissement ne le sont plus.
	 */
	private void marquer(String type, int idFamille, Integer idEtablissement) {
		// type is spliced into the HQL as a property name, so it must be one of the four flags
		// passed by the setters. Example: marquer("tv", 7, 3) sets tv = 1 on family 7 and tv = 0
		// on every other family of establishment 3; if family 7 is not in establishment 3, none
		// keeps tv = 1. Bulk updates skip the session, so Famille objects already loaded keep
		// their old flags.
		session().createQuery("update Famille f set f." + type + " = case when f.compteur = :famille then 1 else 0 end"
				+ " where f.idetablissement = :etab").setParameter("famille", idFamille).setParameter("etab", idEtablissement)
				.executeUpdate();
	}
}
