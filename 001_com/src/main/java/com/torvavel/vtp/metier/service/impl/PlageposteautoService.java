package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import javax.persistence.metamodel.Attribute;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Plageposteauto;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPlageposteautoService;

/**
 * Plages de postes automatiques (vtp_config.plageposteauto) : bornes textuelles de début et de fin
 * comprises, avec les libellés des niveaux 1 et 2 qu'elles donnent ; l'écran refuse les plages qui
 * se chevauchent.
 */
@Service("plageposteautoService")
@Transactional
public class PlageposteautoService implements IPlageposteautoService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deletePlageposteauto(Plageposteauto plageposteauto) {
		if (plageposteauto == null || plageposteauto.getCompteur() == null)
			return;
		session().createQuery("delete from Plageposteauto p where p.compteur = :compteur")
				.setParameter("compteur", plageposteauto.getCompteur()).executeUpdate();
	}

	/**
	 * Toutes les lignes de l'entité, triées sur la propriété orderBy (une propriété inconnue ne trie pas).
	 */
	@Override
	public <T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc) {
		String tri = "";
		for (Attribute<? super T, ?> a : sessionFactory.getMetamodel().entity(classe).getAttributes())
			if (a.getName().equals(orderBy))
				tri = " order by e." + orderBy + (asc ? " asc" : " desc");
		return session().createQuery("from " + classe.getSimpleName() + " e" + tri, classe).list();
	}

	/**
	 * Enregistre une nouvelle plage (sans compteur) ou modifie une plage existante.
	 */
	@Override
	public void savePlageposteauto(Plageposteauto plageposteauto) throws TorvavelException {
		if (plageposteauto.getCompteur() == null)
			session().save(plageposteauto);
		else
			session().merge(plageposteauto);
	}
}
