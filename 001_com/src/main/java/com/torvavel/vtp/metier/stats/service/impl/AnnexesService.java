package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Annexe;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;

/**
 * Tables annexes de l'annuaire (vtp_stats.fonction, frais, genre, langue, site) : des libellés
 * propres à chaque source d'acquisition, que les fiches des abonnés internes et externes
 * désignent par leur identifiant (idfonction, idfrais, idgenre, idlangue, idsite).
 * Une ligne marquée apurger 1 est supprimée : elle n'est plus listée.
 * Dans une source, un libellé n'est porté que par une ligne de la table (casse et blancs autour ignorés) ;
 * une ligne se crée d'abord sans libellé (l'écran le construit ensuite avec l'identifiant obtenu),
 * mais une modification doit en donner un. Une ligne qu'une fiche non supprimée désigne, ou un site
 * qu'un intersites désigne, ne peut être supprimée.
 */
@Service("annexesService")
@Transactional
public class AnnexesService implements IAnnexesService {

	/** Ligne non supprimée */
	private static final String NON_PURGE = "coalesce(a.apurger, 0) = 0";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Fonction> getFonctions(Integer sourceacq) {
		return lister(Fonction.class, sourceacq);
	}

	@Override
	public void saveFonction(Fonction f) throws TorvavelException {
		enregistrer(f);
	}

	@Override
	public void mergeFonction(Fonction f) throws TorvavelException {
		modifier(f);
	}

	@Override
	public void supprimerFonction(Fonction f) throws TorvavelException {
		supprimer(f, "idfonction");
	}

	@Override
	public List<Frais> getFrais(Integer sourceacq) {
		return lister(Frais.class, sourceacq);
	}

	/**
	 * Frais rattachés à la société (niveau 1) donnée.
	 */
	@Override
	public List<Frais> getFraisParSociete(String idniv1) {
		return session().createQuery("from Frais a where " + NON_PURGE + " and a.idniv1 = :idniv1"
				+ " order by lower(a.libelle), a.idcle", Frais.class).setParameter("idniv1", idniv1).list();
	}

	@Override
	public void saveFrais(Frais f) throws TorvavelException {
		enregistrer(f);
	}

	@Override
	public void mergeFrais(Frais f) throws TorvavelException {
		modifier(f);
	}

	@Override
	public void supprimerFrais(Frais f) throws TorvavelException {
		supprimer(f, "idfrais");
	}

	@Override
	public List<Genre> getGenres(Integer sourceacq) {
		return lister(Genre.class, sourceacq);
	}

	@Override
	public void saveGenre(Genre g) throws TorvavelException {
		enregistrer(g);
	}

	@Override
	public void mergeGenre(Genre g) throws TorvavelException {
		modifier(g);
	}

	@Override
	public void supprimerGenre(Genre g) throws TorvavelException {
		supprimer(g, "idgenre");
	}

	@Override
	public List<Langue> getLangues(Integer sourceacq) {
		return lister(Langue.class, sourceacq);
	}

	@Override
	public void saveLangue(Langue l) throws TorvavelException {
		enregistrer(l);
	}

	@Override
	public void mergeLangue(Langue l) throws TorvavelException {
		modifier(l);
	}

	@Override
	public void supprimerLangue(Langue l) throws TorvavelException {
		supprimer(l, "idlangue");
	}

	@Override
	public List<Site> getSites(Integer sourceacq) {
		return lister(Site.class, sourceacq);
	}

	/**
	 * @return le site, même supprimé (un intersites peut encore le désigner), null s'il n'existe pas
	 */
	@Override
	public Site getSiteParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Site.class, id);
	}

	/**
	 * Le site avec sa source chargée, lisible hors de la transaction.
	 */
	@Override
	public Site getSiteParIdEager(Integer id) {
		if (id == null)
			return null;
		return session().createQuery("from Site a left join fetch a.sourceacq where a.idcle = :id", Site.class)
				.setParameter("id", id).uniqueResult();
	}

	@Override
	public void saveSite(Site s) throws TorvavelException {
		enregistrer(s);
	}

	@Override
	public void mergeSite(Site s) throws TorvavelException {
		modifier(s);
	}

	/**
	 * Un site désigné par un intersites est refusé, comme un site désigné par une fiche.
	 */
	@Override
	public void supprimerSite(Site s) throws TorvavelException {
		if (s == null || s.getIdcle() == null)
			return;
		Long nb = session().createQuery("select count(*) from Intersites i where i.siteannuaire = :idcle", Long.class)
				.setParameter("idcle", s.getIdcle()).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_SITE_UTILISE_INTERSITES", new Object[] { s.getLibelle() });
		supprimer(s, "idsite");
	}

	/**
	 * Lignes non supprimées de la source, par libellé.
	 */
	private <T extends Annexe> List<T> lister(Class<T> classe, Integer sourceacq) {
		return session().createQuery("from " + classe.getSimpleName() + " a where " + NON_PURGE
				+ " and a.sourceacq.sourceacq = :source order by lower(a.libelle), a.idcle", classe)
				.setParameter("source", sourceacq).list();
	}

	/**
	 * Nouvelle ligne : le libellé peut manquer, mais un libellé donné doit être libre dans la source.
	 */
	private void enregistrer(Annexe a) throws TorvavelException {
		if (a.getLibelle() != null && !a.getLibelle().trim().isEmpty())
			controlerUnicite(a);
		session().save(a);
	}

	/**
	 * Ligne modifiée : le libellé est obligatoire et libre dans la source.
	 */
	private void modifier(Annexe a) throws TorvavelException {
		if (a.getLibelle() == null || a.getLibelle().trim().isEmpty())
			throw new TorvavelException("ERREUR_LIBELLE_OBLIGATOIRE");
		controlerUnicite(a);
		session().merge(a);
	}

	/**
	 * Aucune autre ligne non supprimée de la même table et de la même source ne porte le libellé
	 * (casse et blancs autour ignorés).
	 */
	private void controlerUnicite(Annexe a) throws TorvavelException {
		Integer source = a.getSourceacq() == null ? null : a.getSourceacq().getSourceacq();
		Query<Long> q = session().createQuery("select count(*) from " + entite(a) + " a where "
				+ NON_PURGE + " and lower(trim(a.libelle)) = :libelle"
				+ (source == null ? " and a.sourceacq is null" : " and a.sourceacq.sourceacq = :source")
				+ (a.getIdcle() == null ? "" : " and a.idcle <> :idcle"), Long.class);
		q.setParameter("libelle", a.getLibelle().trim().toLowerCase());
		if (source != null)
			q.setParameter("source", source);
		if (a.getIdcle() != null)
			q.setParameter("idcle", a.getIdcle());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_LIBELLE_EXISTANT");
	}

	/**
	 * Marque la ligne à purger, sauf si une fiche non supprimée de l'annuaire interne ou externe
	 * la désigne par la colonne donnée.
	 */
	private void supprimer(Annexe a, String colonne) throws TorvavelException {
		if (a == null || a.getIdcle() == null)
			return;
		for (String fiche : new String[] { "Abonnes", "Exabonnes" }) {
			Long nb = session().createQuery("select count(*) from " + fiche + " a where " + NON_PURGE + " and a."
					+ colonne + " = :idcle", Long.class).setParameter("idcle", a.getIdcle()).uniqueResult();
			if (nb.longValue() > 0)
				throw new TorvavelException("ERREUR_ANNEXE_UTILISEE_ABONNES", new Object[] { a.getLibelle() });
		}
		session().createQuery("update " + entite(a) + " a set a.apurger = 1 where a.idcle = :idcle")
				.setParameter("idcle", a.getIdcle()).executeUpdate();
	}

	/** Nom de l'entité de la ligne */
	private static String entite(Annexe a) {
		return Hibernate.getClass(a).getSimpleName();
	}
}
