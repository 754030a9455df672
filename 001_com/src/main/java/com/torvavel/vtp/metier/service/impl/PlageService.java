package com.torvavel.vtp.metier.service.impl;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Plage;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPlageService;

/**
 * Définitions des tables de plages horaires (vtp_config.plage) : pour un type de jour (jours 1 à
 * 3), trois zones horaires début - fin, chacune de type tarif normal ou réduit.
 */
@Service("plageService")
@Transactional
public class PlageService implements IPlageService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void mergePlage(Plage plage) throws TorvavelException {
		session().merge(plage);
	}

	@Override
	public void savePlage(Plage plage) throws TorvavelException {
		session().save(plage);
	}
}
