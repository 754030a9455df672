package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IParsaeService;

@Service("parsaeService")
@Transactional
public class ParsaeService implements IParsaeService {

	public void deleteParsae(Parsae parsae) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public List<Parsae> getParsae() {
		throw new UnsupportedOperationException();
	}

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return les liaisons autocommutateur qui ont un protocole (adresse et port)
	 */
	public List<Parsae> getParsaeAvecProtocoleSae() {
		return session().createQuery("from Parsae p where p.protocolesae is not null order by p.compteur", Parsae.class).list();
	}

	public Parsae getParsaeParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public List<Parsae> getParsaeParSourceacq(Integer sourceacq) {
		throw new UnsupportedOperationException();
	}

	public void mergeParsae(Parsae parsae) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void saveParsae(Parsae parsae) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void setParsaeDefaut(Parsae parsae) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return la liaison par défaut de la source, null si elle n'en a pas
	 */
	public Parsae getParsaeDefautEtParSourceacq(Integer sourceacq) {
		return session().createQuery("from Parsae p where p.defaut = 1 and p.sourceacq.sourceacq = :sourceacq order by p.compteur",
				Parsae.class).setParameter("sourceacq", sourceacq).setMaxResults(1).uniqueResult();
	}

	public Parsae getParsaeParUniciteLibelle(String libelle, Integer compteur) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
