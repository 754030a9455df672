/*
 * Queries and maintains rooms and cabins, told apart by the cabine flag (0 for a room, 1 for a
 * cabin), through the Hibernate session of the current Spring transaction. Most list methods are
 * thin wrappers over parNiveau, parDomaine and parOccupation. Those build HQL text from the cabine
 * flag and a place condition: a hierarchy level chosen by conditionNiveau and cleNiveau, the
 * domain subquery, or a source. They then add the search filters and the caller's sort, with
 * compteur breaking ties. The write methods refuse a check-in on an occupied room and run
 * controlerLimite before each creation. They delete a room's dependants with bulk queries first
 * and rewrite hierarchy keys on managed entities.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.General;

/**
 * Chambres et cabines (vtp_room.chambre, cabine à 1 pour une cabine) : chacune est un poste d'une
 * source d'acquisition, placé dans la hiérarchie (idniv1 à idniv3) et rattaché à un établissement.
 */
@Service("chambreService")
@Transactional
public class ChambreService implements IChambreService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Les chambres non disponibles (etat du room status) redeviennent disponibles.
	 */
	@Override
	public void desactivationRoomStatus() {
		// A bulk HQL update covering every establishment; it skips the session, so Chambre objects
		// already loaded keep their old etat.
		session().createQuery("update Chambre c set c.etat = 0 where c.etat <> 0").executeUpdate();
	}

	/**
	 * Condition sur le niveau de la hiérarchie : niveau 1, 2, ou 3 et au-delà (une chambre garde ses
	 * trois premiers niveaux).
	 */
	static String conditionNiveau(String idNiv) {
		// The level is picked by key length: up to 3 characters means idniv1, 4 to 6 means idniv2,
		// longer means idniv3. For example "001002" filters on idniv2. idNiv must not be null.
		if (idNiv.length() <= 3)
			return " and c.idniv1 = :niveau";
		if (idNiv.length() <= 6)
			return " and c.idniv2 = :niveau";
		return " and c.idniv3 = :niveau";
	}

	static String cleNiveau(String idNiv) {
		// Keys longer than 9 characters are cut to their first 9, so a deeper node is matched on
		// its idniv3 prefix.
		return idNiv.length() > 9 ? idNiv.substring(0, 9) : idNiv;
	}

	/** Condition sur le domaine des niveaux 1 de la chambre */
	static final String CONDITION_DOMAINE = " and c.idniv1 in (select n.idniv1 from Niveau1 n where n.domaine = :domaine)";

	private List<Chambre> parNiveau(int cabine, String orderBy, boolean asc, String idNiv) {
		// orderBy is inserted as given, so it must be a full path such as c.chambre;
		// parOccupation, by contrast, puts "c." in front of it.
		return session().createQuery("select c from Chambre c where c.cabine = :cabine" + conditionNiveau(idNiv) + " order by "
				+ orderBy + (asc ? " asc" : " desc") + ", c.compteur", Chambre.class).setParameter("cabine", cabine)
				.setParameter("niveau", cleNiveau(idNiv)).list();
	}

	private List<Chambre> parDomaine(int cabine, String orderBy, boolean asc, Integer idDomaine) {
		// The domain is matched through the Niveau1 rows that carry it, so a room whose idniv1 has
		// no Niveau1 row never appears.
		return session().createQuery("select c from Chambre c where c.cabine = :cabine" + CONDITION_DOMAINE + " order by " + orderBy
				+ (asc ? " asc" : " desc") + ", c.compteur", Chambre.class).setParameter("cabine", cabine)
				.setParameter("domaine", idDomaine).list();
	}

	@Override
	public List<Chambre> getCabineEtParsaeEtSourceEtCategorieParDomaine(String orderBy, boolean asc, Integer idDomaine) {
		return parDomaine(1, orderBy, asc, idDomaine);
	}

	@Override
	public List<Chambre> getCabineEtParsaeEtSourceEtCategorieParNiveau(String orderBy, boolean asc, String idNiv) {
		return parNiveau(1, orderBy, asc, idNiv);
	}

	/**
	 * Chambres (ou cabines) libres ou occupées selon la condition, du niveau ou du domaine donné,
	 * filtrées par la recherche : libellé de la chambre, nombre de lits, nom et prénom de l'abonné
	 * (début du texte, sans la casse).
	 */
	private List<Chambre> parOccupation(int cabine, boolean occupee, String conditionLieu, String cleLieu, Object lieu,
			String orderBy, boolean asc, RechercheChambre recherche) {
		// The left join keeps free rooms, whose abonné a is null. On a free room a name or
		// first-name filter therefore leaves no row, because lower(a.nom) is null there.
		StringBuilder hql = new StringBuilder("select c from Chambre c left join c.abonnes a where c.cabine = :cabine and c.abonnes is ")
				.append(occupee ? "not null" : "null").append(conditionLieu);
		String chambre = recherche == null ? null : recherche.getChambre();
		String lit = recherche == null ? null : recherche.getLit();
		String nom = recherche == null ? null : recherche.getNom();
		String prenom = recherche == null ? null : recherche.getPrenom();
		// Each filter is added only for a non-blank value, and the binding below uses the same
		// test, so every named parameter in the text is bound.
		if (chambre != null && !chambre.trim().isEmpty())
			hql.append(" and lower(c.chambre) like :chambre");
		if (lit != null && !lit.trim().isEmpty())
			hql.append(" and str(c.lit) = :lit");
		if (nom != null && !nom.trim().isEmpty())
			hql.append(" and lower(a.nom) like :nom");
		if (prenom != null && !prenom.trim().isEmpty())
			hql.append(" and lower(a.prenom) like :prenom");
		hql.append(" order by c.").append(orderBy).append(asc ? " asc" : " desc").append(", c.compteur");
		Query<Chambre> q = session().createQuery(hql.toString(), Chambre.class).setParameter("cabine", cabine);
		// A null cleLieu means the place condition carries no parameter.
		if (cleLieu != null)
			q.setParameter(cleLieu, lieu);
		if (chambre != null && !chambre.trim().isEmpty())
			q.setParameter("chambre", chambre.trim().toLowerCase() + "%");
		if (lit != null && !lit.trim().isEmpty())
			q.setParameter("lit", lit.trim());
		if (nom != null && !nom.trim().isEmpty())
			q.setParameter("nom", nom.trim().toLowerCase() + "%");
		if (prenom != null && !prenom.trim().isEmpty())
			q.setParameter("prenom", prenom.trim().toLowerCase() + "%");
		return q.list();
	}

	private List<Chambre> parOccupationEtNiveau(int cabine, boolean occupee, String orderBy, boolean asc, String idNiv, RechercheChambre recherche) {
		return parOccupation(cabine, occupee, conditionNiveau(idNiv), "niveau", cleNiveau(idNiv), orderBy, asc, recherche);
	}

	private List<Chambre> parOccupationEtDomaine(int cabine, boolean occupee, String orderBy, boolean asc, Integer idDomaine, RechercheChambre recherche) {
		return parOccupation(cabine, occupee, CONDITION_DOMAINE, "domaine", idDomaine, orderBy, asc, recherche);
	}

	@Override
	public List<Chambre> getCabineOccupeEtAbonnesSourceParDomaine(String orderBy, boolean asc, Integer idDomaine, RechercheChambre recherche) {
		return parOccupationEtDomaine(1, true, orderBy, asc, idDomaine, recherche);
	}

	@Override
	public List<Chambre> getCabineOccupeEtAbonnesSourceParNiveau(String orderBy, boolean asc, String idNiv, RechercheChambre recherche) {
		return parOccupationEtNiveau(1, true, orderBy, asc, idNiv, recherche);
	}

	@Override
	public List<Chambre> getCabinesLibreParDomaine(int idDomaine, RechercheChambre recherche) {
		// Free cabins and free rooms are always sorted by libellé, ascending.
		return parOccupationEtDomaine(1, false, "chambre", true, idDomaine, recherche);
	}

	@Override
	public List<Chambre> getCabinesLibreParIdNiv(String idNiv, RechercheChambre recherche) {
		return parOccupationEtNiveau(1, false, "chambre", true, idNiv, recherche);
	}

	@Override
	public Chambre getChambreAbonnesParId(Integer id) {
		return getChambreParId(id);
	}

	@Override
	public List<Chambre> getChambreEtParsaeEtSourceEtCategorieParDomaine(String orderBy, boolean asc, Integer idDomaine) {
		return parDomaine(0, orderBy, asc, idDomaine);
	}

	@Override
	public List<Chambre> getChambreEtParsaeEtSourceEtCategorieParNiveau(String orderBy, boolean asc, String idNiv) {
		return parNiveau(0, orderBy, asc, idNiv);
	}

	@Override
	public List<Chambre> getChambreOccupeEtAbonnesSourceParDomaine(String orderBy, boolean asc, Integer idDomaine, RechercheChambre recherche) {
		return parOccupationEtDomaine(0, true, orderBy, asc, idDomaine, recherche);
	}

	@Override
	public List<Chambre> getChambreOccupeEtAbonnesSourceParNiveau(String orderBy, boolean asc, String idNiv, RechercheChambre recherche) {
		return parOccupationEtNiveau(0, true, orderBy, asc, idNiv, recherche);
	}

	@Override
	public Chambre getChambreParId(Integer id) {
		// A null id gives null without a lookup.
		if (id == null)
			return null;
		return session().get(Chambre.class, id);
	}

	@Override
	public List<Chambre> getChambreParIdCategrie(int idCategorie) throws TorvavelException {
		return session().createQuery("from Chambre c where c.categorie.compteur = :categorie order by c.compteur", Chambre.class)
				.setParameter("categorie", idCategorie).list();
	}

	@Override
	public List<Chambre> getChambresLibreParDomaine(int idDomaine, RechercheChambre recherche) {
		return parOccupationEtDomaine(0, false, "chambre", true, idDomaine, recherche);
	}

	@Override
	public List<Chambre> getChambresLibreParIdNiv(String idNiv, RechercheChambre recherche) {
		return parOccupationEtNiveau(0, false, "chambre", true, idNiv, recherche);
	}

	/** Identifiant de la liste des établissements pour "tous" */
	private static final int TOUS_ETABLISSEMENTS = -2;

	@Override
	public List<Chambre> getChambresParIdEtablissement(Integer idEtablissement, RechercheChambre recherche) {
		// A null id or -2 means every establishment; no etab condition is added then.
		boolean tous = idEtablissement == null || idEtablissement.intValue() == TOUS_ETABLISSEMENTS;
		String libelle = recherche == null || recherche.getChambre() == null ? "" : recherche.getChambre().trim();
		Query<Chambre> q = session().createQuery("select c from Chambre c where 1 = 1"
				+ (tous ? "" : " and c.etablissement.compteur = :etab")
				+ (libelle.isEmpty() ? "" : " and lower(c.chambre) like :libelle") + " order by c.chambre, c.compteur", Chambre.class);
		if (!tous)
			q.setParameter("etab", idEtablissement);
		if (!libelle.isEmpty())
			q.setParameter("libelle", "%" + libelle.toLowerCase() + "%");
		return q.list();
	}

	/**
	 * Chambres du noeud de l'arbre (toutes à la racine) avec leurs réservations, filtrées sur le
	 * début du libellé et sur le nombre de lits recherchés, par libellé.
	 */
	@Override
	public List<Chambre> getChambresParIdNivAvecReservation(String idNiv, RechercheChambre recherche) {
		String libelle = recherche == null || recherche.getChambre() == null ? "" : recherche.getChambre().trim();
		// The bed count is used only when it is 1 to 9 digits. "2b" or a 10-digit value is
		// ignored, so Integer.valueOf below always gets a number that fits in an int.
		String lit = recherche == null || recherche.getLit() == null || !recherche.getLit().trim().matches("\\d{1,9}") ? ""
				: recherche.getLit().trim();
		// The condition built by ReservationService.conditionNiveauOuDomaine is bound by
		// parametreNiveauOuDomaine on the next line; the two must be given the same idNiv.
		Query<Chambre> q = session().createQuery("select c from Chambre c where c.cabine = 0"
				+ ReservationService.conditionNiveauOuDomaine(idNiv) + (libelle.isEmpty() ? "" : " and lower(c.chambre) like :libelle")
				+ (lit.isEmpty() ? "" : " and c.lit = :lit") + " order by c.chambre, c.compteur", Chambre.class);
		ReservationService.parametreNiveauOuDomaine(q, idNiv);
		if (!libelle.isEmpty())
			q.setParameter("libelle", libelle.toLowerCase() + "%");
		if (!lit.isEmpty())
			q.setParameter("lit", Integer.valueOf(lit));
		return q.list();
	}

	@Override
	public void mergeChambre(Chambre chambre) throws TorvavelException {
		session().merge(chambre);
	}

	/**
	 * Arrivée de l'abonné dans la chambre : refusée si la chambre a été occupée entre-temps. L'abonné
	 * est enregistré dans l'établissement de la chambre.
	 */
	@Override
	public void mergeChambreSiAbonnesRoomNull(Chambre chambre, AbonnesRoom abonne) throws TorvavelException {
		// The room is read again from the session so that its stored occupant is seen. A room that
		// is gone or already occupied throws before the abonné is saved.
		Chambre c = getChambreParId(chambre.getCompteur());
		if (c == null)
			throw new TorvavelException("ERREUR_CHAMBRE_VERSION");
		if (c.getAbonnes() != null)
			throw new TorvavelException("ERREUR_CHAMBRE_OCCUPEE");
		// The abonné is saved before being set on the managed room, which then refers to a
		// persisted row; the room change is written at flush.
		if (c.getEtablissement() != null)
			abonne.setIdetablissement(c.getEtablissement().getCompteur());
		session().save(abonne);
		c.setAbonnes(abonne);
	}

	/**
	 * Correction d'une chambre incohérente (signalée par le test d'intégrité) : elle est libérée.
	 */
	@Override
	public void mergeCorrigerChambre(int id) throws TorvavelException {
		Chambre c = getChambreParId(Integer.valueOf(id));
		// Only the link is cleared, and the abonné row is left as it is. A missing room is
		// ignored.
		if (c != null)
			c.setAbonnes(null);
	}

	/**
	 * Nombre de chambres (cabines comprises) enregistrées.
	 */
	private long compterChambres() {
		// Cabins are counted as well, since the query has no cabine condition.
		return session().createQuery("select count(*) from Chambre c", Long.class).uniqueResult().longValue();
	}

	/**
	 * La licence limite le nombre de chambres (General.limiteposte) : au-delà, une nouvelle chambre
	 * est refusée.
	 */
	private void controlerLimite(General general) throws TorvavelException {
		Integer limite = general == null ? null : general.getLimiteposteChambre();
		// A null General or a null limit counts as 0, so every creation is refused. With a limit
		// of 50, 49 stored rooms allow one more and 50 throw.
		if (compterChambres() >= (limite == null ? 0 : limite.intValue()))
			throw new TorvavelException("ERREUR_CHAMBRE_HORS_LIMITE");
	}

	@Override
	public void saveChambre(Chambre chambre, General general) throws TorvavelException {
		// The limit is checked before the save, so a refused room is never stored.
		controlerLimite(general);
		session().save(chambre);
	}

	/**
	 * Supprime la chambre ; ses états SAE n'ont plus de chambre (deleteEtatsaeSansChambre les retire)
	 * et ses réservations sont supprimées.
	 */
	@Override
	public void supprimerChambre(Chambre chambre) throws TorvavelException {
		Chambre c = getChambreParId(chambre.getCompteur());
		if (c == null)
			return;
		// The Etatsae rows lose their room and the reservations are deleted before the room
		// itself, so no row still refers to it when it goes.
		session().createQuery("update Etatsae e set e.chambre = null where e.chambre = :chambre").setParameter("chambre", c)
				.executeUpdate();
		session().createQuery("delete from Reservation r where r.chambre = :chambre").setParameter("chambre", c).executeUpdate();
		session().delete(c);
	}

	/**
	 * Chambre ou cabine que l'abonné occupe, null s'il est parti.
	 */
	@Override
	public Chambre getChambreOuCabineParIdAbonne(Integer idAbonnes) {
		// The lowest compteur wins when several rows match; setMaxResults(1) stops uniqueResult
		// from failing on duplicates.
		return session().createQuery("from Chambre c where c.abonnes.compteur = :abonne order by c.compteur", Chambre.class)
				.setParameter("abonne", idAbonnes).setMaxResults(1).uniqueResult();
	}

	@Override
	public Chambre getChambreParLibelleIgnoeCase(String chambre) throws TorvavelException {
		// A null label is searched as an empty string. Among labels that differ only by case, the
		// lowest compteur is returned.
		return session().createQuery("from Chambre c where lower(c.chambre) = lower(:chambre) order by c.compteur", Chambre.class)
				.setParameter("chambre", chambre == null ? "" : chambre).setMaxResults(1).uniqueResult();
	}

	@Override
	public Chambre getChambreParLibelleIgnoeCaseEtIdniv1(String chambre, String idniv1) throws TorvavelException {
		return session().createQuery("from Chambre c where lower(c.chambre) = lower(:chambre) and c.idniv1 = :idniv1"
				+ " order by c.compteur", Chambre.class).setParameter("chambre", chambre == null ? "" : chambre)
				.setParameter("idniv1", idniv1).setMaxResults(1).uniqueResult();
	}

	@Override
	public List<Chambre> getChambreParPosteEtSourceAcq(String poste, Integer sourceacq) throws TorvavelException {
		// A list is returned because several rooms can share one poste on one source.
		return session().createQuery("from Chambre c where c.poste = :poste and c.sourceacq.sourceacq = :source order by c.compteur",
				Chambre.class).setParameter("poste", poste).setParameter("source", sourceacq).list();
	}

	@Override
	public List<Chambre> getChambresLibreParSource(Integer sourceacq, RechercheChambre recherche) {
		// Free rooms (not cabins) of one source, matched through the source's own identifier and
		// sorted by libellé.
		return parOccupation(0, false, " and c.sourceacq.sourceacq = :source", "source", sourceacq, "chambre", true, recherche);
	}

	@Override
	public List<Chambre> getChambresOccupeesParSourceEtRechercheChambre(Integer sourceacq, RechercheChambre recherche) {
		return parOccupation(0, true, " and c.sourceacq.sourceacq = :source", "source", sourceacq, "chambre", true, recherche);
	}

	/**
	 * Les chambres de l'établissement passent de l'ancien niveau 1 au nouveau (leurs clés de niveaux
	 * 2 et 3 commencent par celle du niveau 1).
	 */
	@Override
	public void mergeChambresIdnivParIdEtb(Integer idEtablissement, String nouvelIdniv1, String ancienIdniv1) throws TorvavelException {
		// Every room of the establishment gets the new idniv1. idniv2 and idniv3 change only when
		// they start with the old key: with old "001" and new "004", idniv2 "001002" becomes
		// "004002". The managed entities are written at flush.
		List<Chambre> chambres = session().createQuery("from Chambre c where c.etablissement.compteur = :etab", Chambre.class)
				.setParameter("etab", idEtablissement).list();
		for (Chambre c : chambres) {
			c.setIdniv1(nouvelIdniv1);
			if (c.getIdniv2() != null && c.getIdniv2().startsWith(ancienIdniv1))
				c.setIdniv2(nouvelIdniv1 + c.getIdniv2().substring(ancienIdniv1.length()));
			if (c.getIdniv3() != null && c.getIdniv3().startsWith(ancienIdniv1))
				c.setIdniv3(nouvelIdniv1 + c.getIdniv3().substring(ancienIdniv1.length()));
		}
	}

	/**
	 * Les postes de l'annuaire rattachés au niveau 1 deviennent les chambres de l'établissement :
	 * les chambres existantes du niveau lui sont rattachées, un poste sans chambre sur sa source en
	 * reçoit une (libellé : le poste). La limite de la licence arrête la création.
	 */
	@Override
	public void saveChambresParIdniv1(String idniv1, Etablissement etablissement) throws TorvavelException {
		// Existing rooms of the level are attached to the establishment first, by a bulk update
		// that skips the session.
		session().createQuery("update Chambre c set c.etablissement = :etab where c.idniv1 = :idniv1")
				.setParameter("etab", etablissement).setParameter("idniv1", idniv1).executeUpdate();
		// Only directory entries that are not marked for purge, have a poste, and have no room
		// with that poste on the same source become rooms. Sorting by poste gives a stable
		// creation order.
		List<Abonnes> abonnes = session().createQuery("from Abonnes a where a.idniv1 = :idniv1 and coalesce(a.apurger, 0) = 0"
				+ " and a.poste is not null and not exists (select c.compteur from Chambre c where c.poste = a.poste"
				+ " and c.sourceacq.sourceacq = a.sourceacq) order by a.poste", Abonnes.class).setParameter("idniv1", idniv1).list();
		// The first General row by compteur supplies the licence limit for the whole loop.
		General general = session().createQuery("from General g order by g.compteur", General.class).setMaxResults(1)
				.uniqueResult();
		for (Abonnes a : abonnes) {
			// The limit is checked before each new room, so the loop throws
			// ERREUR_CHAMBRE_HORS_LIMITE as soon as the count reaches it.
			controlerLimite(general);
			Chambre c = new Chambre();
			// The poste serves as both the label and the poste. The new room gets one bed, and
			// every other flag, counter and option is set to 0.
			c.setChambre(a.getPoste());
			c.setPoste(a.getPoste());
			c.setIdniv1(a.getIdniv1());
			c.setIdniv2(a.getIdniv2());
			c.setIdniv3(a.getIdniv3());
			c.setEtablissement(etablissement);
			// The source is loaded by its identifier; an entry without a source, or whose source
			// does not exist, leaves the room without one.
			c.setSourceacq(a.getSourceacq() == null ? null : session().get(Sourceacq.class, a.getSourceacq()));
			c.setCabine(0);
			c.setCouloir(0);
			c.setCode(0);
			c.setEtat(0);
			c.setLit(1);
			c.setIdmajoration(0);
			c.setBain(0);
			c.setClim(0);
			c.setTv(0);
			c.setMinibar(0);
			c.setSip(0);
			c.setNordre(0);
			session().save(c);
		}
	}
}
