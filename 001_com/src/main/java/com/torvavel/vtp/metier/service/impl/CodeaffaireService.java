/*
 * Reads, saves, merges and deletes business codes through the Hibernate session bound to the
 * current transaction. The class-level @Transactional gives each public method the transaction
 * that getCurrentSession needs. Deletion runs a bulk HQL statement keyed on the counter instead of
 * loading the entity first.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Codeaffaire;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ICodeaffaireService;

/**
 * Codes affaire des sources d'acquisition (vtp_config.codeaffaire) : longueur du code (lcode) et
 * longueur du préfixe PABX (lpabx).
 */
@Service("codeaffaireService")
@Transactional
public class CodeaffaireService implements ICodeaffaireService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteCodeaffaire(Codeaffaire codeaffaire) {
		// A null entity, or one never saved and so without a counter, has nothing to delete, so
		// the call returns without error.
		if (codeaffaire == null || codeaffaire.getCompteur() == null)
			return;
		// A bulk HQL delete goes straight to the database and bypasses the session cache, so an
		// instance already loaded in this session stays in memory.
		session().createQuery("delete from Codeaffaire c where c.compteur = :compteur")
				.setParameter("compteur", codeaffaire.getCompteur()).executeUpdate();
	}

	@Override
	public List<Codeaffaire> getCodeaffaireParSourceacq(Integer sourceacq) {
		// Filters through the association on the source number and sorts by counter; a null or
		// unknown source matches no row and gives an empty list.
		return session().createQuery("from Codeaffaire c where c.sourceacq.sourceacq = :sourceacq order by c.compteur",
				Codeaffaire.class).setParameter("sourceacq", sourceacq).list();
	}

	@Override
	public void mergeCodeaffaire(Codeaffaire codeaffaire) throws TorvavelException {
		// merge copies the state onto a managed instance; the object passed in stays detached.
		session().merge(codeaffaire);
	}

	@Override
	public void saveCodeaffaire(Codeaffaire codeaffaire) throws TorvavelException {
		session().save(codeaffaire);
	}
}
