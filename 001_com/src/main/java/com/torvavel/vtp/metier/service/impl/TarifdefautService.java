package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.service.ITarifdefautService;

/**
 * Tarifs par défaut (vtp_config.tarifdefaut) : pour un opérateur, le tarif national et le tarif
 * international des numéros qu'aucune marguerite ne couvre, et le site (sourceacqsite) dont les
 * marguerites servent pour tous ses sites. Les écrans désignent les tarifs par leur type de
 * tarif (typetarif, égal au numéro du tarif) : l'enregistrement relit ces tarifs par lui.
 */
@Service("tarifdefautService")
@Transactional
public class TarifdefautService implements ITarifdefautService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Tarifdefaut> getTarifDefautParOperateur(Integer idOperateur) {
		return session().createQuery("from Tarifdefaut t where t.operateur.operateur = :op order by t.compteur",
				Tarifdefaut.class).setParameter("op", idOperateur).list();
	}

	/**
	 * @return le tarif par défaut de l'opérateur s'il en a exactement un, null sinon
	 */
	@Override
	public Tarifdefaut getTarifDefautUniqueParOperateur(Integer idOperateur) {
		if (idOperateur == null)
			return null;
		List<Tarifdefaut> l = getTarifDefautParOperateur(idOperateur);
		return l.size() == 1 ? l.get(0) : null;
	}

	@Override
	public void mergeTarifdefaut(Tarifdefaut tarifdefaut) {
		preparer(tarifdefaut);
		session().merge(tarifdefaut);
	}

	@Override
	public void saveTarifdefaut(Tarifdefaut tarifdefaut) {
		preparer(tarifdefaut);
		session().save(tarifdefaut);
	}

	@Override
	public void supprimerTarifDefaut(Tarifdefaut tarifdefaut) {
		if (tarifdefaut.getCompteur() == null)
			return;
		session().createQuery("delete from Tarifdefaut t where t.compteur = :id").setParameter("id", tarifdefaut.getCompteur())
				.executeUpdate();
	}

	/**
	 * Remplace l'opérateur et les deux tarifs, que les écrans ne connaissent que par leur
	 * identifiant, par ceux de la base : un tarif est relu par son type de tarif (par son numéro
	 * s'il n'en a pas) ; un tarif inconnu est retiré.
	 */
	private void preparer(Tarifdefaut tarifdefaut) {
		Listeop op = tarifdefaut.getOperateur();
		if (op != null && op.getOperateur() != null)
			tarifdefaut.setOperateur(session().get(Listeop.class, op.getOperateur()));
		tarifdefaut.setNat(lireTarif(tarifdefaut.getNat()));
		tarifdefaut.setInternat(lireTarif(tarifdefaut.getInternat()));
	}

	private Tarif lireTarif(Tarif tarif) {
		if (tarif == null)
			return null;
		Integer id = tarif.getTypetarif() != null ? tarif.getTypetarif() : tarif.getCompteur();
		return id == null ? null : session().get(Tarif.class, id);
	}
}
