package com.torvavel.vtp.metier.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

/**
 * Analyses SIP (vtp_config.analysesip) : les tickets SIP que regardent une surveillance ou un tableau
 * de bord SIP (entité 1 côté local : niveau ou abonné de l'annuaire, tranche IP ou service SIP ;
 * entité 2 côté distant si elle est active : numéro, tranche IP ou trunk ; sens des appels).
 */
@Service("analysesipService")
@Transactional
public class AnalysesipService implements IAnalysesipService {

	/** Table des tickets SIP et condition de l'analyse dans les requêtes des tableaux de bord SIP */
	private static final String CLAUSE_FROM_SIP = "#CLAUSE_FROM_SIP#";
	private static final String ANALYSE_SIP = "#ANALYSE_SIP#";
	/** Condition de purge des tableaux de bord SIP : les tickets SIP n'en ont pas */
	private static final String APURGER = "#APURGER#";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ISourceacqService sourceacqService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void mergeAnalysesip(Analysesip analysesip) {
		session().merge(analysesip);
	}

	/**
	 * Une analyse neuve (celle d'un tableau de bord SIP) analyse les tickets de la source principale si
	 * elle n'en désigne aucune.
	 */
	@Override
	public void saveAnalysesip(Analysesip analysesip) {
		if (analysesip.getSourceacq() == null && sourceacqService.getSourcePrincipal() != null)
			analysesip.setSourceacq(sourceacqService.getSourcePrincipal().getSourceacq());
		session().save(analysesip);
	}

	@Override
	public Analysesip getAnalysesipParId(Integer compteur) {
		if (compteur == null)
			return null;
		return session().get(Analysesip.class, compteur);
	}

	/**
	 * Met dans chaque requête la table des tickets SIP (#CLAUSE_FROM_SIP#) et la condition de l'analyse
	 * (#ANALYSE_SIP#, vide sans analyse) ; #APURGER# n'y met rien.
	 * 
	 * @param premier true pour restreindre aussi au sens des appels de l'analyse ; false pour les
	 *            requêtes qui répartissent par sens
	 */
	@Override
	public List<String> gestionRequete(List<String> requetes, Integer idAnalysesip, boolean premier) {
		Analysesip a = getAnalysesipParId(idAnalysesip);
		String condition = a == null ? "" : a.getConditionSql("ticketsip.", false, false, premier);
		List<String> r = new ArrayList<String>();
		for (String requete : requetes) {
			r.add(requete.replaceAll(CLAUSE_FROM_SIP, "vtp_stats.ticketsip").replaceAll(APURGER, "")
					.replaceAll(ANALYSE_SIP, Matcher.quoteReplacement(condition)));
		}
		return r;
	}

	private static String libelle(ResourceBundle msg, String cle) {
		return msg != null && msg.containsKey(cle) ? msg.getString(cle) : cle;
	}

	private String libelleEntite(Integer idEntitesip, ResourceBundle msg) {
		Entitesip e = idEntitesip == null ? null : session().get(Entitesip.class, idEntitesip);
		return e == null ? libelle(msg, "LABEL_AUCUN") : e.getLibelle();
	}

	/**
	 * @return ce que regarde l'analyse : l'entité 1 (poste, niveau ou tous les niveaux, tranche IP,
	 *         service SIP) puis, si elle est active, l'entité 2, séparées par " / "
	 */
	@Override
	public String getLibelleAnalysesip(Integer idAnalysesip, ResourceBundle msg, INiveauxService serviceNiveaux) {
		Analysesip a = getAnalysesipParId(idAnalysesip);
		if (a == null)
			return libelle(msg, "REPARTITION_TOUS_NIV_HIE");
		StringBuilder sb = new StringBuilder();
		int e1 = a.getSelentite1() == null ? Analysesip.ENTITE_ANNUAIRE : a.getSelentite1().intValue();
		if (e1 == Analysesip.ENTITE_TRANCHEIP) {
			sb.append(libelleEntite(a.getIdentitesip1(), msg));
		} else if (e1 == Analysesip.ENTITE_SERVICE) {
			Parsip p = a.getIdparsip() == null ? null : session().get(Parsip.class, a.getIdparsip());
			sb.append(p == null ? libelle(msg, "LABEL_AUCUN") : p.getLibelle());
		} else if (a.getIdniv1() != null && a.getIdniv1().length() >= 3 && !"racine".equals(a.getIdniv1())
				&& !a.getIdniv1().startsWith("domaine:")) {
			Hierarchique h = null;
			try {
				h = serviceNiveaux.getHierarchique(a.getIdniv1());
			} catch (Exception e) {
				// niveau introuvable
			}
			sb.append(h == null ? libelle(msg, "LABEL_AUCUN") : h.getLibelle());
		} else {
			sb.append(libelle(msg, "REPARTITION_TOUS_NIV_HIE"));
		}
		if (a.isEntite2SelectChecked()) {
			int e2 = a.getSelentite2() == null ? Analysesip.ENTITE_ANNUAIRE : a.getSelentite2().intValue();
			sb.append(" / ");
			if (e2 == Analysesip.ENTITE_TRANCHEIP)
				sb.append(libelleEntite(a.getIdentitesip2(), msg));
			else if (e2 == Analysesip.ENTITE_TRUNK)
				sb.append(libelleEntite(a.getIdtrunksip(), msg));
			else
				sb.append(a.getNcomp() == null ? "" : a.getNcomp());
		}
		return sb.toString();
	}

	@Override
	public boolean isAnalysesipUtiliseeParEntitesip(Integer idEntitesip) {
		return session().createQuery("select count(*) from Analysesip a where a.identitesip1 = :entite"
				+ " or a.identitesip2 = :entite or a.idtrunksip = :entite", Long.class).setParameter("entite", idEntitesip)
				.uniqueResult().longValue() > 0;
	}

	@Override
	public boolean isAnalysesipUtiliseeParParsip(Integer idParsip) throws TorvavelException {
		return session().createQuery("select count(*) from Analysesip a where a.idparsip = :parsip", Long.class)
				.setParameter("parsip", idParsip).uniqueResult().longValue() > 0;
	}

	/**
	 * Les analyses qui désignent l'entité (en entité 1, en entité 2 ou en trunk) ne la désignent plus.
	 */
	@Override
	public void mergeAnalysesipEntiteANullParEntitesip(Integer idEntitesip) throws TorvavelException {
		for (String champ : new String[] { "identitesip1", "identitesip2", "idtrunksip" }) {
			session().createQuery("update Analysesip a set a." + champ + " = null where a." + champ + " = :entite")
					.setParameter("entite", idEntitesip).executeUpdate();
		}
	}
}
