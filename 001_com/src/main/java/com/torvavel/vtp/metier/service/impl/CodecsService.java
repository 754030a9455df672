/*
 * Manages codecs through the transaction-bound Hibernate session, in the same way as the other
 * configuration services, and adds a generic sorted listing for any mapped entity.
 * getEntitiesOrderBy builds the HQL from the entity name. It adds the requested sort only when the
 * JPA metamodel shows a matching non-association attribute, and always ends the sort with
 * e.compteur.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import javax.persistence.metamodel.Attribute;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Codecs;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ICodecsService;

/**
 * Codecs SIP (vtp_config.codecs) : nom du codec et type de charge utile (pd) qui le désigne dans les
 * tickets SIP.
 */
@Service("codecsService")
@Transactional
public class CodecsService implements ICodecsService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteCodecs(Codecs codecs) throws TorvavelException {
		// An entity without a counter was never saved, so there is no row to delete.
		if (codecs == null || codecs.getCompteur() == null)
			return;
		session().createQuery("delete from Codecs c where c.compteur = :compteur")
				.setParameter("compteur", codecs.getCompteur()).executeUpdate();
	}

	/**
	 * @param orderBy propriété simple de l'entité ; une autre valeur laisse l'ordre des compteurs
	 */
	@Override
	public <T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc) {
		StringBuilder hql = new StringBuilder("from ").append(classe.getName()).append(" e order by ");
		// Only a name found among the entity's attributes is put into the query text. For an
		// attribute a with asc false, the result is "from X e order by e.a desc, e.compteur".
		for (Attribute<?, ?> a : sessionFactory.getMetamodel().entity(classe).getSingularAttributes()) {
			// Associations are skipped, so only plain values reach the order by clause. An unknown
			// name adds nothing.
			if (a.getName().equals(orderBy) && !a.isAssociation())
				hql.append("e.").append(orderBy).append(asc ? " asc" : " desc").append(", ");
		}
		// e.compteur follows the trailing ", " or the bare "order by" and breaks ties, so the
		// entity must have a compteur property.
		return session().createQuery(hql.append("e.compteur").toString(), classe).list();
	}

	@Override
	public void mergeCodecs(Codecs codecs) throws TorvavelException {
		session().merge(codecs);
	}

	@Override
	public void saveCodecs(Codecs codecs) throws TorvavelException {
		session().save(codecs);
	}
}
