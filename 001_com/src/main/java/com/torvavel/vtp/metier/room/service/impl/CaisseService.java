package com.torvavel.vtp.metier.room.service.impl;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;

/**
 * Caisse des abonnés (vtp_room.caisse) : acomptes téléphone, avances établissement et acomptes sur
 * les coûts fixes. Une ligne non facturée (facture 0) et validée (mode1 0) compte dans l'acompte ou
 * le crédit de l'abonné ; une ligne supprimée reste dans l'historique (mode1 2).
 */
@Service("caisseService")
@Transactional
public class CaisseService implements ICaisseService {

	/** Ligne supprimée (mode1) */
	private static final int MODE_SUPPRIMER = 2;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * L'acompte et le crédit de l'abonné suivent ses lignes de caisse.
	 */
	private void majAbonne(Integer idAbonnes) {
		AbonnesRoom a = idAbonnes == null ? null : session().get(AbonnesRoom.class, idAbonnes);
		if (a == null)
			return;
		session().flush();
		Double acompte = getCaisseSommeMontantParAbonneIdEtTypeAction(idAbonnes, Caisse.TYPE_ACTION_ACOMPTE_TEL);
		Double credit = getCaisseSommeMontantParAbonneIdEtTypeAction(idAbonnes, Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);
		a.setAcompte(acompte == null ? 0.0 : acompte);
		a.setCredit(credit == null ? 0.0 : credit);
	}

	@Override
	public void ajouterCaisse(Caisse caisse) {
		session().save(caisse);
		majAbonne(caisse.getIdabonnes());
	}

	/**
	 * Somme de la colonne montant des lignes que la requête (écrite par l'appelant) retourne.
	 */
	@Override
	public double calculTotalAcompte(String requete) {
		return session().doReturningWork(connexion -> {
			double total = 0;
			try (Statement st = connexion.createStatement(); ResultSet rs = st.executeQuery(requete)) {
				while (rs.next())
					total += rs.getDouble("montant");
			}
			return total;
		});
	}

	/**
	 * Les lignes de caisse de l'établissement sur la période (une borne nulle n'en est pas une),
	 * avec la condition donnée ; sans traçabilité, les seules lignes validées.
	 */
	private List<Caisse> getCaisse(String condition, String nomParametre, Object valeur, Integer idEtablissement, Timestamp dateDeb,
			Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		Query<Caisse> q = session().createQuery("from Caisse c where c.idetablissement = :etab" + condition
				+ (dateDeb != null ? " and c.date1 >= :deb" : "") + (dateFin != null ? " and c.date1 <= :fin" : "")
				+ (tracabilite ? "" : " and c.mode1 = " + Caisse.MODE_VALIDER) + " order by c." + orderBy + (asc ? " asc" : " desc")
				+ ", c.compteur", Caisse.class).setParameter("etab", idEtablissement);
		if (nomParametre != null)
			q.setParameter(nomParametre, valeur);
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		return q.list();
	}

	/**
	 * Les lignes de caisse de la facture (toutes sans numéro de facture).
	 */
	@Override
	public List<Caisse> getCaisseParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		return getCaisse(facture != null ? " and c.facture = :facture" : "", facture != null ? "facture" : null, facture,
				idEtablissement, dateDeb, dateFin, orderBy, asc, tracabilite);
	}

	@Override
	public Caisse getCaisseParId(int id) {
		return session().get(Caisse.class, Integer.valueOf(id));
	}

	/**
	 * Les lignes de caisse des clients dont le nom commence par nom, sans tenir compte de la casse.
	 */
	@Override
	public List<Caisse> getCaisseParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc, boolean tracabilite) {
		return getCaisse(" and lower(coalesce(c.nom, '')) like :nom", "nom", (nom == null ? "" : nom.trim().toLowerCase()) + "%",
				idEtablissement, dateDeb, dateFin, orderBy, asc, tracabilite);
	}

	@Override
	public Caisse getPlusRecentCaisse() {
		return session().createQuery("from Caisse c order by c.date1 desc, c.compteur desc", Caisse.class).setMaxResults(1).uniqueResult();
	}

	@Override
	public Caisse getPlusVieuxCaisse() {
		return session().createQuery("from Caisse c order by c.date1, c.compteur", Caisse.class).setMaxResults(1).uniqueResult();
	}

	@Override
	public Caisse modifierCaisse(Caisse caisse) {
		Caisse c = (Caisse) session().merge(caisse);
		majAbonne(c.getIdabonnes());
		return c;
	}

	/**
	 * Supprime les lignes de caisse de l'établissement datées de la période (une borne nulle n'en
	 * est pas une).
	 */
	@Override
	public void purgerCaisseParDate(Timestamp dateDeb, Timestamp dateFin, int idEtablissement) throws TorvavelException {
		Query<?> q = session().createQuery("delete from Caisse c where c.idetablissement = :etab"
				+ (dateDeb != null ? " and c.date1 >= :deb" : "") + (dateFin != null ? " and c.date1 <= :fin" : ""))
				.setParameter("etab", Integer.valueOf(idEtablissement));
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		q.executeUpdate();
	}

	@Override
	public void supprimerCaisse(Caisse caisse) {
		session().createQuery("update Caisse c set c.mode1 = :mode where c.compteur = :compteur").setParameter("mode", MODE_SUPPRIMER)
				.setParameter("compteur", caisse.getCompteur()).executeUpdate();
		majAbonne(caisse.getIdabonnes());
	}

	/**
	 * Lignes non facturées de l'abonné, les plus récentes d'abord.
	 */
	@Override
	public List<Caisse> getCaisseParAbonneRoomIdEtMode1EtTypeAction(Integer idAbonnes, int mode1, int typeaction) {
		return session().createQuery("from Caisse c where c.idabonnes = :abonne and c.mode1 = :mode and c.typeaction = :type and c.facture = 0"
				+ " order by c.date1 desc, c.compteur desc", Caisse.class).setParameter("abonne", idAbonnes).setParameter("mode", mode1)
				.setParameter("type", typeaction).list();
	}

	@Override
	public List<Caisse> getCaisseParIdCoutfixeEtMode1(Integer idCoutfixe, int mode1) {
		return session().createQuery("from Caisse c where c.coutfixe.compteur = :coutfixe and c.mode1 = :mode order by c.date1 desc, c.compteur desc",
				Caisse.class).setParameter("coutfixe", idCoutfixe).setParameter("mode", mode1).list();
	}

	/**
	 * Somme des lignes validées et non facturées de l'abonné, null sans ligne.
	 */
	@Override
	public Double getCaisseSommeMontantParAbonneIdEtTypeAction(Integer idAbonnes, int typeaction) {
		return session().createQuery("select sum(c.montant) from Caisse c where c.idabonnes = :abonne and c.typeaction = :type"
				+ " and c.mode1 = 0 and c.facture = 0", Double.class).setParameter("abonne", idAbonnes).setParameter("type", typeaction)
				.uniqueResult();
	}

	/**
	 * Les lignes non facturées de l'ancien abonné passent au nouveau (report des frais d'une cabine
	 * sur une chambre).
	 */
	@Override
	public void mergeCaisseParIdAbonnesEtTypeAction(Integer idAbonnesAncien, Integer idAbonnesNouveau, int typeaction) throws TorvavelException {
		AbonnesRoom nouveau = session().get(AbonnesRoom.class, idAbonnesNouveau);
		session().createQuery("update Caisse c set c.idabonnes = :nouveau, c.nom = :nom where c.idabonnes = :ancien and c.typeaction = :type"
				+ " and c.facture = 0").setParameter("nouveau", idAbonnesNouveau).setParameter("nom", nouveau == null ? null : nouveau.getNom())
				.setParameter("ancien", idAbonnesAncien).setParameter("type", typeaction).executeUpdate();
		majAbonne(idAbonnesAncien);
		majAbonne(idAbonnesNouveau);
	}
}
