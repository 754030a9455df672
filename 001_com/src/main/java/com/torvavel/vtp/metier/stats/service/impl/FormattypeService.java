package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;

/**
 * Formats d'affichage des grilles de l'analyseur (vtp_stats.formattype) et leurs champs
 * (vtp_stats.formatselection). Un format sans utilisateur est le format de base d'un type d'appel
 * et d'un mode (0 interne, 1 externe, 2 base cumulée) ; celui d'un utilisateur marqué defaut 1 est
 * son format par défaut ; favoris 1 marque la copie gardée par un favori.
 */
@Service("formattypeService")
@Transactional
public class FormattypeService implements IFormattypeService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public Formattype getFormattypeParId(Integer id) {
		return id == null ? null : session().get(Formattype.class, id);
	}

	@Override
	public Formattype getFormatTypeParIdMotpasseTypeEtParDefaut(int idMotpasse, int typeAppel, int mode) {
		return session().createQuery("from Formattype f where f.idmotpasse = :user and f.typeappel = :type"
				+ " and f.mode1 = :mode and f.defaut = 1 and coalesce(f.favoris, 0) = 0 order by f.compteur", Formattype.class)
				.setParameter("user", idMotpasse).setParameter("type", typeAppel).setParameter("mode", mode)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public Formattype getFormatTypeParTypeAppelEtMode(int typeAppel, int mode) {
		return session().createQuery("from Formattype f where f.idmotpasse is null and f.typeappel = :type"
				+ " and f.mode1 = :mode order by f.compteur", Formattype.class)
				.setParameter("type", typeAppel).setParameter("mode", mode).setMaxResults(1).uniqueResult();
	}

	/**
	 * Formats enregistrés sous un nom par l'utilisateur (ni par défaut, ni copie d'un favori).
	 */
	@Override
	public List<Formattype> getFormattypeParIdMotpasseEtTypeAppelSansFavoris(int idMotpasse, int typeAppel, int mode) {
		return session().createQuery("from Formattype f where f.idmotpasse = :user and f.typeappel = :type"
				+ " and f.mode1 = :mode and coalesce(f.defaut, 0) = 0 and coalesce(f.favoris, 0) = 0 order by f.libelle",
				Formattype.class).setParameter("user", idMotpasse).setParameter("type", typeAppel)
				.setParameter("mode", mode).list();
	}

	/**
	 * Enregistre le format et ses champs.
	 */
	@Override
	public void saveFormattype(Formattype f) {
		session().saveOrUpdate(f);
		for (Formatselection s : f.getSelections()) {
			s.setFormat(f);
			session().saveOrUpdate(s);
		}
	}

	@Override
	public void mergeFormattype(Formattype f) {
		saveFormattype(f);
	}

	@Override
	public void deleteFormatselectionCollection(Set<Formatselection> selections) {
		for (Formatselection s : selections) {
			if (s.getCompteur() != null) {
				session().createQuery("delete from Formatselection s where s.compteur = :id")
						.setParameter("id", s.getCompteur()).executeUpdate();
			}
		}
	}

	/**
	 * Supprime le format et ses champs.
	 */
	@Override
	public void deleteFormattype(Formattype f) {
		if (f == null || f.getCompteur() == null) {
			return;
		}
		session().createQuery("delete from Formatselection s where s.format.compteur = :id")
				.setParameter("id", f.getCompteur()).executeUpdate();
		session().createQuery("delete from Formattype f where f.compteur = :id")
				.setParameter("id", f.getCompteur()).executeUpdate();
	}
}
