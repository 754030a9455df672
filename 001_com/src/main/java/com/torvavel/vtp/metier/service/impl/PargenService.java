package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;

/**
 * Paramètres généraux (vtp_config.pargen, une seule ligne), vus par Pargen ou PargenComplet.
 */
@Service("pargenService")
@Transactional
public class PargenService implements IPargenService {

	/** Longueurs maximales des textes saisis (les mêmes que l'écran des paramètres généraux) */
	private static final int MAX_NOTE_BAS_PAGE = 200;
	private static final int MAX_TB_EMAIL_BODY = 1000;
	private static final int MAX_EMAIL_PRODUCT_NAME = 50;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return la première ligne (plus petit compteur), null si la table est vide
	 */
	@Override
	public Pargen getFirstPargen() {
		return session().createQuery("from Pargen p order by p.compteur", Pargen.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public PargenComplet getFirstPargenComplet() {
		return session().createQuery("from PargenComplet p order by p.compteur", PargenComplet.class)
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * @return la ligne des paramètres généraux (la première)
	 */
	@Override
	public Pargen getPargen() {
		return getFirstPargen();
	}

	@Override
	public List<Pargen> getPargens() {
		return session().createQuery("from Pargen p order by p.compteur", Pargen.class).list();
	}

	@Override
	public void savePargen(Pargen pargen) {
		session().saveOrUpdate(pargen);
	}

	/**
	 * Enregistre les paramètres complets ; les textes trop longs sont refusés.
	 */
	@Override
	public void savePargenComplet(PargenComplet pargen) throws TorvavelException {
		if (pargen.getNotebaspage() != null && pargen.getNotebaspage().length() > MAX_NOTE_BAS_PAGE)
			throw new TorvavelException("ERREUR_BASPAGE_TROP_LONG");
		if (pargen.getTbemailbody() != null && pargen.getTbemailbody().length() > MAX_TB_EMAIL_BODY)
			throw new TorvavelException("ERREUR_TB_EMAIL_BODY_TROP_LONG");
		if (pargen.getEmailproductname() != null && pargen.getEmailproductname().length() > MAX_EMAIL_PRODUCT_NAME)
			throw new TorvavelException("ERREUR_EMAIL_PRODUCT_NAME_TROP_LONG");
		session().saveOrUpdate(pargen);
	}
}
