/*
 * Read-only service that loads every Parscript row through the current Hibernate session of the
 * Spring transaction.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.service.IParscriptService;

/**
 * Scripts paramétrés (vtp_config.parscript) : les définitions que peuvent porter les scripts des formats.
 */
@Service("parscriptService")
@Transactional
public class ParscriptService implements IParscriptService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public List<Parscript> getParscript() {
		// Sorts by definition, then by compteur, so rows that share a definition come back in a
		// stable order.
		return sessionFactory.getCurrentSession().createQuery("from Parscript p order by p.definition, p.compteur",
				Parscript.class).list();
	}
}
