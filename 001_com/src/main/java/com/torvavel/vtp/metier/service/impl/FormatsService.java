package com.torvavel.vtp.metier.service.impl;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFormatsService;

/**
 * Formats des tickets (vtp_config.formats) : un format est désigné par son numéro (numtype,
 * attribué à la création : le plus grand plus un) et par son type (type1), obligatoire et unique,
 * que les listes affichent. Le format par défaut est celui de plus petit numéro.
 * Un format qu'une source d'acquisition utilise ne peut être supprimé ; ses scripts partent avec lui.
 */
@Service("formatsService")
@Transactional
public class FormatsService implements IFormatsService {

	/** Type donné à un nouveau format qui n'en a pas */
	private static final String TYPE_NOUVEAU = "FORMAT_";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Formats> getFormats() {
		return session().createQuery("from Formats f order by f.numtype", Formats.class).list();
	}

	/**
	 * Formats dont le champ donné (nom d'une propriété de Formats) contient la valeur (texte, sans
	 * tenir compte de la casse) ou lui est égal (nombre). Sans champ ou sans valeur, tous les
	 * formats ; un champ inconnu ou un nombre mal formé ne donne aucun format.
	 */
	@Override
	public List<Formats> getFormats(String rechercheChamp, String rechercheValeur) {
		if (rechercheChamp == null || rechercheChamp.trim().isEmpty() || rechercheValeur == null
				|| rechercheValeur.trim().isEmpty())
			return getFormats();
		EntityType<Formats> entite = sessionFactory.getMetamodel().entity(Formats.class);
		Attribute<? super Formats, ?> attribut = null;
		for (Attribute<? super Formats, ?> a : entite.getAttributes())
			if (a.getName().equals(rechercheChamp.trim()))
				attribut = a;
		if (attribut == null)
			return new ArrayList<Formats>();
		String valeur = rechercheValeur.trim();
		if (attribut.getJavaType() == String.class)
			return session().createQuery("from Formats f where lower(f." + attribut.getName() + ") like :valeur"
					+ " order by f.numtype", Formats.class).setParameter("valeur", "%" + valeur.toLowerCase() + "%").list();
		if (attribut.getJavaType() == Integer.class) {
			Integer nombre;
			try {
				nombre = Integer.valueOf(valeur);
			} catch (NumberFormatException e) {
				return new ArrayList<Formats>();
			}
			return session().createQuery("from Formats f where f." + attribut.getName() + " = :valeur order by f.numtype",
					Formats.class).setParameter("valeur", nombre).list();
		}
		return getFormats();
	}

	@Override
	public Formats getFormatsDefaut() {
		return session().createQuery("from Formats f order by f.numtype", Formats.class).setMaxResults(1).uniqueResult();
	}

	/**
	 * @param numtype numéro du format (celui des listes de formats)
	 */
	@Override
	public Formats getFormatsParId(Integer numtype) throws TorvavelException {
		Formats f = session().createQuery("from Formats f where f.numtype = :numtype", Formats.class)
				.setParameter("numtype", numtype).setMaxResults(1).uniqueResult();
		if (f == null)
			throw new TorvavelException("ERREUR_FORMAT_TICKET_INEXISTANT", new Object[] { numtype });
		return f;
	}

	/**
	 * Enregistre un format modifié ; le type est obligatoire et unique.
	 */
	@Override
	public void saveFormats(Formats formats) throws TorvavelException {
		controler(formats);
		if (formats.getCompteur() == null)
			session().save(formats);
		else
			session().merge(formats);
	}

	/**
	 * Crée un nouveau format à partir de celui donné (nouveau ou à dupliquer, qui reste inchangé) :
	 * même contenu, numéro suivant, type rendu unique (celui du modèle suivi du numéro s'il est déjà
	 * pris, FORMAT_ et le numéro s'il n'y en a pas), sans type de ticket particulier : 0.
	 */
	@Override
	public Formats saveNouveauFormats(Formats formats) {
		Formats f = new Formats();
		try {
			PropertyUtils.copyProperties(f, formats);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Integer max = session().createQuery("select max(f.numtype) from Formats f", Integer.class).uniqueResult();
		f.setNumtype(max == null ? 1 : max.intValue() + 1);
		String type = f.getType1() == null ? "" : f.getType1().trim();
		if (type.isEmpty())
			type = TYPE_NOUVEAU + f.getNumtype();
		else if (typeExistant(type, null))
			type = type + "_" + f.getNumtype();
		f.setType1(type);
		if (f.getTicspec() == null)
			f.setTicspec(0);
		session().save(f);
		return f;
	}

	/**
	 * Remplace le contenu du format existant (importation sur le format sélectionné).
	 * @return le format enregistré
	 */
	@Override
	public Formats saveSelectFormats(Formats formats) throws TorvavelException {
		controler(formats);
		if (formats.getCompteur() == null) {
			session().save(formats);
			return formats;
		}
		return (Formats) session().merge(formats);
	}

	/**
	 * Supprime le format et ses scripts, sauf s'il est le format de tickets d'une source.
	 */
	@Override
	public void supprimerFormats(Formats formats) throws TorvavelException {
		if (formats.getCompteur() == null)
			return;
		Formats f = session().get(Formats.class, formats.getCompteur());
		if (f == null)
			return;
		Long nb = session().createQuery("select count(*) from Sourceacq s where s.formatticket = :format", Long.class)
				.setParameter("format", f).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_FORMAT_TICKET_UTILISE", new Object[] { f.getType1() });
		session().createQuery("delete from Script s where s.format = :format").setParameter("format", f).executeUpdate();
		session().delete(f);
	}

	/**
	 * Le type est obligatoire et aucun autre format ne le porte : sinon une violation de contrainte,
	 * que l'écran des formats signale sur le champ type.
	 */
	private void controler(Formats formats) {
		String type = formats.getType1() == null ? "" : formats.getType1().trim();
		if (type.isEmpty() || typeExistant(type, formats.getCompteur()))
			throw new DataIntegrityViolationException("type1 : " + type);
		formats.setType1(type);
	}

	private boolean typeExistant(String type, Integer compteur) {
		Query<Long> q = session().createQuery("select count(*) from Formats f where lower(trim(f.type1)) = :type"
				+ (compteur != null ? " and f.compteur <> :compteur" : ""), Long.class);
		q.setParameter("type", type.toLowerCase());
		if (compteur != null)
			q.setParameter("compteur", compteur);
		return q.uniqueResult().longValue() > 0;
	}
}
