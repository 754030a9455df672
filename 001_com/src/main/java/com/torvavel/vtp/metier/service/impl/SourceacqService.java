package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;

/**
 * Sources d'acquisition des tickets (vtp_config.sourceacq) et leur protocole de collecte
 * (vtp_config.protocole, un par source).
 * La source principale est celle de plus petit numéro : elle ne peut être supprimée. Une source
 * se supprime avec ses sites et son protocole, sauf si d'autres données la désignent (annexes,
 * chambres, codes affaire, paramétrages...). Un protocole encore désigné par une source ne peut
 * être supprimé.
 */
@Service("sourceacqService")
@Transactional
public class SourceacqService implements ISourceacqService {

	/** Source de l'utilisateur qui voit toutes les sources */
	private static final int TOUTES_SOURCES = -1;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IParsiteService parsiteService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return la source de plus petit numéro, null s'il n'y a aucune source
	 */
	@Override
	public Sourceacq getSourcePrincipal() {
		return session().createQuery("from Sourceacq s order by s.sourceacq", Sourceacq.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<Sourceacq> getSourceacq() {
		return session().createQuery("from Sourceacq s order by s.sourceacq", Sourceacq.class).list();
	}

	@Override
	public Sourceacq getSourceacqParId(Integer sourceacq) {
		if (sourceacq == null)
			return null;
		return session().get(Sourceacq.class, sourceacq);
	}

	/**
	 * @param protocole code du protocole de collecte (Protocole.PROTOCOLE_LAN_FICHIER ... PROTOCOLE_TCP_IP)
	 */
	@Override
	public List<Sourceacq> getSourceacqParProtocole(Integer protocole) {
		return session().createQuery("from Sourceacq s where s.protocoleCom.protocole = :protocole"
				+ " order by s.sourceacq", Sourceacq.class).setParameter("protocole", protocole).list();
	}

	/**
	 * Source à laquelle l'accès de l'utilisateur est limité : celle du niveau hiérarchique qui lui
	 * est attribué (idnivx), -1 s'il voit toute la hiérarchie ("*" ou rien) ou si ce niveau n'a pas
	 * de source.
	 */
	@Override
	public Integer getSourceacqParUser(Motpasse user) {
		String cle = (user == null || user.getIdnivx() == null) ? "" : user.getIdnivx().trim();
		int niveau = cle.length() / Hierarchique.LONGUEUR_SEGMENT;
		if (cle.equals("*") || niveau < 1 || niveau > 9 || cle.length() % Hierarchique.LONGUEUR_SEGMENT != 0)
			return TOUTES_SOURCES;
		Integer sourceacq = session().createQuery("select n.sourceacq from Niveau" + niveau + " n where n.idniv" + niveau
				+ " = :cle", Integer.class).setParameter("cle", cle).uniqueResult();
		return sourceacq == null ? TOUTES_SOURCES : sourceacq;
	}

	/**
	 * Enregistre les modifications d'une source existante, avec son protocole. Le libellé est obligatoire.
	 */
	@Override
	public void mergeSourceacq(Sourceacq sourceacq) throws TorvavelException {
		if (sourceacq.getLibelle() == null || sourceacq.getLibelle().trim().isEmpty())
			throw new TorvavelException("ERREUR_LIBELLE_OBLIGATOIRE");
		saveSourceacq(sourceacq);
	}

	/**
	 * Enregistre la source et son protocole : une nouvelle source (sans numéro) reçoit son numéro,
	 * un nouveau protocole (sans compteur) est créé, un protocole existant est mis à jour. Un format
	 * donné par son seul numéro (importation des sources) est celui qui porte ce numéro.
	 */
	@Override
	public void saveSourceacq(Sourceacq sourceacq) {
		Formats f = sourceacq.getFormatticket();
		if (f != null && f.getCompteur() == null && f.getNumtype() != null)
			sourceacq.setFormatticket(session().createQuery("from Formats f where f.numtype = :numtype", Formats.class)
					.setParameter("numtype", f.getNumtype()).setMaxResults(1).uniqueResult());
		Protocole p = sourceacq.getProtocoleCom();
		if (p != null) {
			if (p.getCompteur() == null) {
				session().save(p);
			} else {
				// un protocole supprimé entre temps est recréé sous un autre compteur
				Protocole enregistre = (Protocole) session().merge(p);
				if (!enregistre.getCompteur().equals(p.getCompteur()))
					sourceacq.setProtocoleCom(enregistre);
			}
		}
		if (sourceacq.getSourceacq() == null)
			session().save(sourceacq);
		else
			session().merge(sourceacq);
	}

	/**
	 * Supprime un protocole de collecte qu'aucune source ne désigne plus.
	 */
	@Override
	public void supprimerProtocole(Protocole protocole) throws TorvavelException {
		if (protocole == null || protocole.getCompteur() == null)
			return;
		Long nb = session().createQuery("select count(*) from Sourceacq s where s.protocoleCom.compteur = :compteur", Long.class)
				.setParameter("compteur", protocole.getCompteur()).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_PROTOCOLE_UTILISE");
		Protocole p = session().get(Protocole.class, protocole.getCompteur());
		if (p != null)
			session().delete(p);
	}

	/**
	 * Supprime la source, ses sites (chacun selon les règles des sites) puis son protocole.
	 */
	@Override
	public void supprimerSourceacq(Sourceacq sourceacq) throws TorvavelException {
		Sourceacq s = getSourceacqParId(sourceacq.getSourceacq());
		if (s == null)
			return;
		Sourceacq principale = getSourcePrincipal();
		if (principale.getSourceacq().equals(s.getSourceacq()))
			throw new TorvavelException("ERREUR_SOURCE_PRINCIPALE_SUPPRESSION");
		if (compterReferences(s) > 0)
			throw new TorvavelException("ERREUR_SOURCE_UTILISEE", new Object[] { s.getLibelle() });
		for (Parsite site : parsiteService.getParsiteParSource(s.getSourceacq()))
			parsiteService.supprimerParsite(site);
		Protocole p = s.getProtocoleCom();
		session().delete(s);
		if (p != null) {
			Long nb = session().createQuery("select count(*) from Sourceacq s where s.protocoleCom.compteur = :compteur"
					+ " and s.sourceacq <> :sourceacq", Long.class).setParameter("compteur", p.getCompteur())
					.setParameter("sourceacq", s.getSourceacq()).uniqueResult();
			if (nb.longValue() == 0)
				session().delete(p);
		}
	}

	/**
	 * Nombre de lignes des autres tables qui désignent la source (toute relation vers Sourceacq
	 * des entités, hors sites que la suppression emporte).
	 */
	private long compterReferences(Sourceacq s) {
		long nb = 0;
		for (EntityType<?> entite : sessionFactory.getMetamodel().getEntities()) {
			if (entite.getJavaType() == Parsite.class)
				continue;
			for (SingularAttribute<?, ?> attribut : entite.getSingularAttributes()) {
				if (attribut.getJavaType() != Sourceacq.class)
					continue;
				nb += session().createQuery("select count(*) from " + entite.getName() + " x where x." + attribut.getName()
						+ " = :source", Long.class).setParameter("source", s).uniqueResult().longValue();
			}
		}
		return nb;
	}
}
