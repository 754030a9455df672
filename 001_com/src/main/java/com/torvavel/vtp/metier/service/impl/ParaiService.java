package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParaiService;

@Service("paraiService")
@Transactional
public class ParaiService implements IParaiService {

	public void deleteParai(Parai parai) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return les paramétrages d'import d'annuaire de toutes les sources
	 */
	public List<Parai> getParai() {
		return session().createQuery("from Parai p order by p.compteur", Parai.class).list();
	}

	public Parai getParaiParIdEager(int compteur) {
		throw new UnsupportedOperationException();
	}

	public List<Parai> getParaiParSource(Integer sourceacq) {
		return session().createQuery("from Parai p where p.sourceacq.sourceacq = :sourceacq order by p.compteur", Parai.class)
				.setParameter("sourceacq", sourceacq).list();
	}

	public void mergeParai(Parai parai) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void saveParai(Parai parai) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public Parai getParaiParId(Integer compteur) throws TorvavelException {
		throw new UnsupportedOperationException();
	}
}
