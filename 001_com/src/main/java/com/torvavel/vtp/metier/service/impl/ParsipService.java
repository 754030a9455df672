package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParsipService;

/**
 * Paramétrages SIP (vtp_config.parsip) : un service SIP d'une source d'acquisition et son protocole
 * de réception des tickets SIP (vtp_config.protocolesip, un par paramétrage). Un paramétrage se
 * supprime avec son protocole et ses filtres de tickets.
 */
@Service("parsipService")
@Transactional
public class ParsipService implements IParsipService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteParsip(Parsip parsip) throws TorvavelException {
		if (parsip == null || parsip.getCompteur() == null)
			return;
		Parsip p = session().get(Parsip.class, parsip.getCompteur());
		if (p == null)
			return;
		session().createQuery("delete from Filtreticketsip f where f.idparsip = :parsip")
				.setParameter("parsip", p.getCompteur()).executeUpdate();
		session().delete(p);
		if (p.getProtocolesip() != null)
			session().delete(p.getProtocolesip());
	}

	@Override
	public List<Parsip> getParsip() {
		return session().createQuery("from Parsip p order by p.sourceacq.sourceacq, p.libelle, p.compteur", Parsip.class).list();
	}

	@Override
	public Parsip getParsipParId(Integer compteur) {
		if (compteur == null)
			return null;
		return session().get(Parsip.class, compteur);
	}

	@Override
	public List<Parsip> getParsipParSourceacqId(Integer sourceacq) {
		return session().createQuery("from Parsip p where p.sourceacq.sourceacq = :source order by p.libelle, p.compteur",
				Parsip.class).setParameter("source", sourceacq).list();
	}

	@Override
	public void mergeParsip(Parsip parsip) throws TorvavelException {
		session().merge(parsip);
	}

	/**
	 * Enregistre le paramétrage et, s'il est neuf, son protocole ; le compteur est donné au paramétrage.
	 */
	@Override
	public void saveParsip(Parsip parsip) throws TorvavelException {
		if (parsip.getProtocolesip() != null && parsip.getProtocolesip().getCompteur() == null)
			session().save(parsip.getProtocolesip());
		session().save(parsip);
	}
}
