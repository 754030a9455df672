package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;

/**
 * Etablissements (vtp_room.etablissement) : un établissement est rattaché à un niveau 1 de la
 * hiérarchie (idniv1). Un utilisateur voit tous les établissements si son niveau 1 est "*" (ou
 * absent), sinon celui de son niveau 1.
 */
@Service("etablissementService")
@Transactional
public class EtablissementService implements IEtablissementService {

	/** Paramètres propres à un établissement, supprimés avec lui */
	private static final String[] PARAMETRES = { "Parcoutfixe", "Famille", "Majoration", "Bouquet", "Sda" };

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime l'établissement et ses paramètres (coûts fixes, familles, majorations, bouquets,
	 * SDA) ; ses chambres restent sur leur niveau, sans établissement ni catégorie.
	 */
	@Override
	public void deleteEtablissementParId(int id) {
		Etablissement e = getEtablissementParId(id);
		if (e == null)
			return;
		session().createQuery("update Chambre c set c.etablissement = null, c.categorie = null where c.etablissement.compteur = :id")
				.setParameter("id", id).executeUpdate();
		for (String entite : PARAMETRES)
			session().createQuery("delete from " + entite + " x where x.idetablissement = :id").setParameter("id", id)
					.executeUpdate();
		session().delete(e);
	}

	@Override
	public Integer getEtablissementCompteurParIdniv1(String idniv1) {
		Etablissement e = getEtablissementParIdniv1(idniv1);
		return e == null ? null : e.getCompteur();
	}

	@Override
	public Etablissement getEtablissementParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Etablissement.class, id);
	}

	@Override
	public Etablissement getEtablissementParIdniv1(String idniv1) {
		return session().createQuery("from Etablissement e where e.idniv1 = :idniv1 order by e.compteur", Etablissement.class)
				.setParameter("idniv1", idniv1).setMaxResults(1).uniqueResult();
	}

	@Override
	public List<Etablissement> getEtablissementParUser(Motpasse user) {
		String idniv1 = user == null ? null : user.getIdniv1();
		if (idniv1 == null || idniv1.trim().isEmpty() || "*".equals(idniv1.trim()))
			return getEtablissements();
		return session().createQuery("from Etablissement e where e.idniv1 = :idniv1 order by e.compteur", Etablissement.class)
				.setParameter("idniv1", idniv1.trim()).list();
	}

	@Override
	public List<Etablissement> getEtablissements() {
		return session().createQuery("from Etablissement e order by e.compteur", Etablissement.class).list();
	}

	@Override
	public void mergeEtablissement(Etablissement etablissement) {
		session().merge(etablissement);
	}

	/**
	 * Enregistre un nouvel établissement (son compteur est alors connu) ou les modifications d'un
	 * établissement existant.
	 */
	@Override
	public void saveEtablissement(Etablissement etablissement) throws TorvavelException {
		if (etablissement.getCompteur() == null)
			session().save(etablissement);
		else
			session().merge(etablissement);
	}

	/**
	 * Numéro de la prochaine facture de l'établissement : le suivant du plus grand numéro émis ou
	 * réservé par une édition (1 pour la première).
	 */
	@Override
	public synchronized Integer getProchainNumeroFacture(Integer idEtablissement) {
		if (idEtablissement != null)
			session().get(Etablissement.class, idEtablissement, LockMode.PESSIMISTIC_WRITE);
		Integer emise = session().createQuery("select max(f.facture) from Facture f where f.idetablissement = :etab", Integer.class)
				.setParameter("etab", idEtablissement).uniqueResult();
		Integer editee = session().createQuery("select max(e.facture) from Editionfacture e where e.idetablissement = :etab", Integer.class)
				.setParameter("etab", idEtablissement).uniqueResult();
		return Integer.valueOf(Math.max(emise == null ? 0 : emise.intValue(), editee == null ? 0 : editee.intValue()) + 1);
	}
}
