package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Protocolesae;
import com.torvavel.vtp.metier.room.service.IParsaeService;

/**
 * Liaisons SAE (vtp_room.parsae) d'une source d'acquisition avec le PABX, et leur protocole
 * (vtp_room.protocolesae) ; une liaison par source est celle par défaut (defaut 1).
 */
@Service("parsaeService")
@Transactional
public class ParsaeService implements IParsaeService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime la liaison et son protocole ; les chambres et SDA qui la désignaient n'en ont plus.
	 */
	public void deleteParsae(Parsae parsae) throws TorvavelException {
		Parsae p = getParsaeParId(parsae.getCompteur());
		if (p == null)
			return;
		for (String entite : new String[] { "Chambre", "Sda" })
			session().createQuery("update " + entite + " x set x.parsae = null where x.parsae = :parsae").setParameter("parsae", p)
					.executeUpdate();
		session().delete(p);
		if (p.getProtocolesae() != null)
			session().delete(p.getProtocolesae());
	}

	public List<Parsae> getParsae() {
		return session().createQuery("from Parsae p order by p.sourceacq.sourceacq, p.compteur", Parsae.class).list();
	}

	/**
	 * @return les liaisons autocommutateur qui ont un protocole (adresse et port)
	 */
	public List<Parsae> getParsaeAvecProtocoleSae() {
		return session().createQuery("from Parsae p where p.protocolesae is not null order by p.compteur", Parsae.class).list();
	}

	public Parsae getParsaeParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Parsae.class, id);
	}

	public List<Parsae> getParsaeParSourceacq(Integer sourceacq) {
		return session().createQuery("from Parsae p where p.sourceacq.sourceacq = :source order by p.compteur", Parsae.class)
				.setParameter("source", sourceacq).list();
	}

	public void mergeParsae(Parsae parsae) throws TorvavelException {
		session().merge(parsae);
	}

	/**
	 * Enregistre la liaison avec son protocole, nouveaux (leur compteur est alors connu) ou modifiés.
	 */
	public void saveParsae(Parsae parsae) throws TorvavelException {
		Protocolesae protocole = parsae.getProtocolesae();
		if (protocole != null) {
			if (protocole.getCompteur() == null)
				session().save(protocole);
			else
				parsae.setProtocolesae((Protocolesae) session().merge(protocole));
		}
		if (parsae.getCompteur() == null)
			session().save(parsae);
		else
			session().merge(parsae);
	}

	/**
	 * La liaison devient celle par défaut de sa source ; les autres liaisons de la source ne le sont plus.
	 */
	public void setParsaeDefaut(Parsae parsae) {
		session().createQuery("update Parsae p set p.defaut = case when p.compteur = :compteur then 1 else 0 end"
				+ " where p.sourceacq.sourceacq = :source").setParameter("compteur", parsae.getCompteur())
				.setParameter("source", parsae.getSourceacq().getSourceacq()).executeUpdate();
	}

	/**
	 * @return la liaison par défaut de la source, null si elle n'en a pas
	 */
	public Parsae getParsaeDefautEtParSourceacq(Integer sourceacq) {
		return session().createQuery("from Parsae p where p.defaut = 1 and p.sourceacq.sourceacq = :sourceacq order by p.compteur",
				Parsae.class).setParameter("sourceacq", sourceacq).setMaxResults(1).uniqueResult();
	}

	/**
	 * @return une autre liaison (compteur différent) de même libellé, casse et blancs autour ignorés ;
	 * null s'il n'y en a pas
	 */
	public Parsae getParsaeParUniciteLibelle(String libelle, Integer compteur) throws TorvavelException {
		Query<Parsae> q = session().createQuery("from Parsae p where lower(trim(p.libelle)) = lower(trim(:libelle))"
				+ (compteur != null ? " and p.compteur <> :compteur" : "") + " order by p.compteur", Parsae.class);
		q.setParameter("libelle", libelle == null ? "" : libelle);
		if (compteur != null)
			q.setParameter("compteur", compteur);
		return q.setMaxResults(1).uniqueResult();
	}
}
