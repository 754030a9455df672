package com.torvavel.vtp.metier.stats.service.impl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAbonnesExService;

/**
 * Annuaire des abonnés externes (vtp_stats.exabonnes) : correspondants identifiés par leur numéro
 * (numcomp), rangés dans une société (idniv1).
 * Un abonné externe marqué apurger 1 est supprimé : il n'est plus listé (les tableaux de bord ne lisent
 * que les fiches apurger 0, qu'une fiche nouvelle reçoit donc toujours).
 */
@Service("abonnesExService")
@Transactional
public class AbonnesExService implements IAbonnesExService {

	/** Abonné non supprimé */
	private static final String NON_PURGE = "coalesce(a.apurger, 0) = 0";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Abonnés externes du niveau qui répondent à tous les critères renseignés de la recherche : les champs
	 * texte contiennent la valeur (casse ignorée), les listes ("-1" : pas de choix) sont égales.
	 */
	@Override
	public List<Exabonnes> getAbonnesExParNiveauEtRecherchePrincipale(String idNiv, RechercheSQL recherche) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder condition = new StringBuilder(conditionNiveau(idNiv, params));
		if (recherche != null) {
			Map<String, String> textes = new LinkedHashMap<String, String>();
			textes.put("nom", recherche.getNom());
			textes.put("prenom", recherche.getPrenom());
			textes.put("poste", recherche.getPoste());
			textes.put("numcomp", recherche.getNumcomp());
			textes.put("adresse", recherche.getAdresse());
			textes.put("etype", recherche.getEtype());
			textes.put("codecompl", recherche.getCodecompl());
			textes.put("attributmessage", recherche.getAttributmessage());
			textes.put("notes", recherche.getNotes());
			textes.put("email", recherche.getEmail());
			textes.put("clemessagerie", recherche.getClemessagerie());
			textes.put("message1", recherche.getMessage1());
			textes.put("message2", recherche.getMessage2());
			textes.put("libre1", recherche.getLibre1());
			textes.put("libre2", recherche.getLibre2());
			textes.put("libre3", recherche.getLibre3());
			textes.put("libre4", recherche.getLibre4());
			textes.put("libre5", recherche.getLibre5());
			textes.put("libre6", recherche.getLibre6());
			textes.put("libre7", recherche.getLibre7());
			textes.put("libre8", recherche.getLibre8());
			AbonnesService.conditionsTextes(textes, condition, params);

			if (AbonnesService.choisi(recherche.getAttribut())) {
				condition.append(" and a.attribut = :attribut");
				params.put("attribut", recherche.getAttribut());
			}
			Map<String, String> listes = new LinkedHashMap<String, String>();
			listes.put("idfonction", recherche.getIdfonction());
			listes.put("idsite", recherche.getIdsite());
			listes.put("idlangue", recherche.getIdlangue());
			listes.put("idfrais", recherche.getIdfrais());
			listes.put("idgenre", recherche.getIdgenre());
			listes.put("sourceacq", recherche.getSourceacqAbo());
			AbonnesService.conditionsListes(listes, condition, params);
		}
		Query<Exabonnes> q = session().createQuery("from Exabonnes a where " + NON_PURGE + condition
				+ " order by a.nom, a.prenom, a.numcomp, a.idcle", Exabonnes.class);
		params.forEach(q::setParameter);
		return q.list();
	}

	/**
	 * @return l'abonné externe, null s'il n'existe pas ou sans identifiant
	 */
	@Override
	public Exabonnes getAbonnnesExParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Exabonnes.class, id);
	}

	/**
	 * Une fiche nouvelle n'est pas supprimée.
	 */
	@Override
	public void saveAbonnesEx(Exabonnes abonne) {
		abonne.setApurger(Integer.valueOf(0));
		session().save(abonne);
	}

	@Override
	public void mergeAbonnesEx(Exabonnes abonne) {
		session().merge(abonne);
	}

	/**
	 * Marque l'abonné externe à purger : il quitte l'annuaire.
	 */
	@Override
	public void supprimerAbonnesEx(Exabonnes abonne) {
		if (abonne == null || abonne.getIdcle() == null)
			return;
		session().createQuery("update Exabonnes a set a.apurger = 1 where a.idcle = :idcle")
				.setParameter("idcle", abonne.getIdcle()).executeUpdate();
	}

	/**
	 * Condition sur le niveau : aucune sans niveau ou à la racine ; "domaine:n" garde les sociétés du
	 * domaine n ; sinon la société (niveau 1) de la clé ; une clé invalide ne garde rien.
	 */
	private static String conditionNiveau(String idNiv, Map<String, Object> params) {
		if (idNiv == null || idNiv.equals("racine"))
			return "";
		if (idNiv.startsWith("domaine:")) {
			Integer domaine = AbonnesService.entier(idNiv.substring("domaine:".length()));
			if (domaine == null)
				return " and 1 = 0";
			params.put("domaine", domaine);
			return " and a.idniv1 in (select n.idniv1 from Niveau1 n where n.domaine = :domaine)";
		}
		if (idNiv.isEmpty() || idNiv.length() % Hierarchique.LONGUEUR_SEGMENT != 0)
			return " and 1 = 0";
		params.put("idniv1", idNiv.substring(0, Hierarchique.LONGUEUR_SEGMENT));
		return " and a.idniv1 = :idniv1";
	}

}
