package com.torvavel.vtp.metier.service.impl;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Gestionalertesip;
import com.torvavel.vtp.metier.service.IGestionalertesipService;

/**
 * Gestion des alertes d'une surveillance SIP (vtp_config.gestionalertesip) : nombre d'alertes, pas,
 * première alerte et profil d'email des destinataires.
 */
@Service("gestionalertesipService")
@Transactional
public class GestionalertesipService implements IGestionalertesipService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public void mergeGestionalertesip(Gestionalertesip gestionalertesip) {
		sessionFactory.getCurrentSession().merge(gestionalertesip);
	}
}
