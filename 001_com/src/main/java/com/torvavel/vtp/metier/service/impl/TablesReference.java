package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Socle des services des tables de référence (vtp_config.ref*) : les tarifs et marguerites d'un
 * opérateur tels que ses fichiers les donnent (import des tables de référence), d'où les imports de
 * tarification les recopient dans les tables de l'opérateur ; et les blocs ZABPQ et zones locales.
 */
abstract class TablesReference {

	@Autowired
	private SessionFactory sessionFactory;

	protected Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return les lignes de la table dont la propriété vaut la valeur, triées par tri puis par compteur
	 */
	protected <T> List<T> lister(Class<T> classe, String propriete, Object valeur, String tri) {
		return session().createQuery("from " + classe.getSimpleName() + " r where r." + propriete + " = :valeur order by r."
				+ tri + ", r.compteur", classe).setParameter("valeur", valeur).list();
	}
}
