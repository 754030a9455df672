package com.torvavel.vtp.metier.stats.service.impl;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.service.IPhreakingService;

/**
 * Détection du phreaking : les heures suspectes relevées par abonné (vtp_stats.phreaking), que lit
 * le tableau de bord 68.
 */
@Service("phreakingService")
@Transactional
public class PhreakingService implements IPhreakingService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Oublie les heures suspectes relevées : la détection repart de zéro.
	 */
	@Override
	public void reInit() {
		sessionFactory.getCurrentSession().createQuery("delete from Phreaking").executeUpdate();
	}
}
