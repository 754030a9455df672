package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;

/**
 * Opérateurs (vtp_config.listeop). Un opérateur est inactif, actif ou en simulation (colonne actif) ;
 * il est « paramétré » sur un site quand un paramétrage (vtp_config.parop) l'y rattache.
 * L'opérateur 0 (France Télécom) ne peut être supprimé, ni un opérateur paramétré sur un site.
 */
@Service("operateursService")
@Transactional
public class OperateursService implements IOperateursService {

	/** Identifiant de l'opérateur historique, jamais supprimé */
	private static final int OPERATEUR_FT = 0;

	/** Opérateur paramétré sur au moins un site (sur le site :site pour PAR_SITE) */
	private static final String PARAMETRE = " and exists (select p.pk from Parop p where p.pk.operateur = o.operateur)";
	private static final String PARAMETRE_PAR_SITE = " and exists (select p.pk from Parop p where p.pk.operateur = o.operateur"
			+ " and p.pk.sourceacqsite = :site)";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime l'opérateur avec ses données propres (tarifs, tarifs par défaut, numéros courts et
	 * spéciaux, remises). Refusé pour l'opérateur 0 et pour un opérateur paramétré sur un site :
	 * son paramétrage se supprime d'abord, site par site.
	 */
	@Override
	public void deleteOperateur(Listeop listeop) throws TorvavelException {
		Integer id = listeop.getOperateur();
		if (id == null)
			return;
		if (id.intValue() == OPERATEUR_FT)
			throw new TorvavelException("ERREUR_SUPPRESSION_FT");
		Long nb = session().createQuery("select count(*) from Parop p where p.pk.operateur = :op", Long.class)
				.setParameter("op", id).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_OPERATEUR_PARAMETRE", new Object[] { listeop.getLibelle() });
		String[] dependants = { "Margcourt", "Margspec", "Tarifdefaut" };
		for (String entite : dependants)
			session().createQuery("delete from " + entite + " x where x.operateur.operateur = :op")
					.setParameter("op", id).executeUpdate();
		session().createQuery("delete from Tarif t where t.operateur.operateur = :op").setParameter("op", id).executeUpdate();
		String[] remises = { "Remiseduree", "Remiseselection", "Remiseconsommation", "Remiseoptimisation" };
		for (String entite : remises)
			session().createQuery("delete from " + entite + " x where x.operateur = :op")
					.setParameter("op", id).executeUpdate();
		session().createQuery("delete from Listeop o where o.operateur = :op").setParameter("op", id).executeUpdate();
	}

	@Override
	public List<Listeop> getListeopActif() {
		return parEtats(new Integer[] { Listeop.ETAT_ACTIF }, "");
	}

	/**
	 * @return l'opérateur, null si l'identifiant est null ou inconnu (ligne pas encore enregistrée)
	 */
	@Override
	public Listeop getOperateurParId(Integer operateur) {
		if (operateur == null)
			return null;
		return session().get(Listeop.class, operateur);
	}

	@Override
	public List<Listeop> getOperateurs() {
		return session().createQuery("from Listeop o order by o.operateur", Listeop.class).list();
	}

	@Override
	public List<Listeop> getOperateursActifEtSimulation() {
		return parEtats(new Integer[] { Listeop.ETAT_ACTIF, Listeop.ETAT_SIMULATION }, "");
	}

	@Override
	public List<Listeop> getOperateursParametreActifParSite(Integer sourceacqsite) {
		return parEtatsEtSite(new Integer[] { Listeop.ETAT_ACTIF }, sourceacqsite);
	}

	@Override
	public List<Listeop> getOperateursParametreActifPourTousSites() {
		return parEtats(new Integer[] { Listeop.ETAT_ACTIF }, PARAMETRE);
	}

	@Override
	public List<Listeop> getOperateursParametreActifSimu() {
		return parEtats(new Integer[] { Listeop.ETAT_ACTIF, Listeop.ETAT_SIMULATION }, PARAMETRE);
	}

	@Override
	public List<Listeop> getOperateursParametreActifSimuParSite(Integer sourceacqsite) {
		return parEtatsEtSite(new Integer[] { Listeop.ETAT_ACTIF, Listeop.ETAT_SIMULATION }, sourceacqsite);
	}

	/**
	 * Opérateurs actifs ou en simulation paramétrés sur l'un quelconque des sites, chacun une fois.
	 */
	@Override
	public List<Listeop> getOperateursParametreActifSimuPourTousSite() {
		return getOperateursParametreActifSimu();
	}

	/**
	 * Enregistre l'opérateur. Le libellé est obligatoire et unique (sans tenir compte de la casse ni
	 * des blancs autour) ; un nouvel opérateur (sans identifiant) reçoit le numéro suivant le plus
	 * grand ; des coûts d'appel non saisis valent 0.
	 */
	@Override
	public void saveOperateur(Listeop listeop) throws TorvavelException {
		String libelle = listeop.getLibelle() == null ? "" : listeop.getLibelle().trim();
		if (libelle.isEmpty())
			throw new TorvavelException("ERREUR_LIBELLE_OBLIGATOIRE");
		Query<Long> q = session().createQuery("select count(*) from Listeop o where lower(trim(o.libelle)) = :libelle"
				+ (listeop.getOperateur() != null ? " and o.operateur <> :op" : ""), Long.class);
		q.setParameter("libelle", libelle.toLowerCase());
		if (listeop.getOperateur() != null)
			q.setParameter("op", listeop.getOperateur());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_LIBELLE_EXISTANT");
		listeop.setLibelle(libelle);
		if (listeop.getActif() == null)
			listeop.setActif(Listeop.ETAT_INACTIF);
		if (listeop.getCoutappold() == null)
			listeop.setCoutappold(0.0);
		if (listeop.getCoutappnew() == null)
			listeop.setCoutappnew(0.0);
		if (listeop.getOperateur() == null) {
			Integer max = session().createQuery("select max(o.operateur) from Listeop o", Integer.class).uniqueResult();
			listeop.setOperateur(max == null ? OPERATEUR_FT : max.intValue() + 1);
			session().save(listeop);
		} else {
			session().merge(listeop);
		}
	}

	private List<Listeop> parEtats(Integer[] etats, String condition) {
		return session().createQuery("from Listeop o where o.actif in (:etats)" + condition + " order by o.operateur", Listeop.class)
				.setParameterList("etats", etats).list();
	}

	private List<Listeop> parEtatsEtSite(Integer[] etats, Integer sourceacqsite) {
		return session().createQuery("from Listeop o where o.actif in (:etats)" + PARAMETRE_PAR_SITE + " order by o.operateur",
				Listeop.class).setParameterList("etats", etats).setParameter("site", sourceacqsite).list();
	}
}
