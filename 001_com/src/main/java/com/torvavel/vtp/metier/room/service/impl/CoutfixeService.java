package com.torvavel.vtp.metier.room.service.impl;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesCoutfixe;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;

/**
 * Coûts fixes : leurs paramètres par établissement (vtp_room.parcoutfixe, catégories de
 * prestations rattachées à une famille et éventuellement à un bouquet TV) et les coûts fixes des
 * séjours (vtp_room.coutfixe).
 */
@Service("coutfixeService")
@Transactional
public class CoutfixeService implements ICoutfixeService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Somme des coûts fixes que la requête (écrite par l'appelant) retourne, datés jusqu'à dateFin :
	 * le coût (TTC) moins sa remise en pourcentage et le remboursement du forfait, hors taxe si
	 * demandé. Une prestation TV ou WiFi acquittée n'est pas comptée.
	 */
	private double calculAutresConsommations(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi, boolean ht) {
		return session().doReturningWork(connexion -> {
			double total = 0;
			try (Statement st = connexion.createStatement(); ResultSet rs = st.executeQuery(requete)) {
				while (rs.next()) {
					java.sql.Timestamp date = rs.getTimestamp("date1nf");
					if (dateFin != null && date != null && date.after(dateFin))
						continue;
					if ((acquittementTv && rs.getInt("tv") == 1) || (acquittementWifi && rs.getInt("wifi") == 1))
						continue;
					double montant = rs.getDouble("cout") * (100 - rs.getInt("remise")) / 100 - rs.getDouble("remboursement");
					if (ht)
						montant = montant / (1 + rs.getDouble("tva") / 100);
					total += montant;
				}
			}
			return total;
		});
	}

	@Override
	public double calculAutresConsommationsHT(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi) {
		return calculAutresConsommations(requete, dateFin, acquittementTv, acquittementWifi, true);
	}

	@Override
	public double calculAutresConsommationsTTC(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi) {
		return calculAutresConsommations(requete, dateFin, acquittementTv, acquittementWifi, false);
	}

	/** Un jour en millisecondes */
	private static final long JOUR = 24L * 3600 * 1000;

	/**
	 * Remboursement des forfaits des abonnés : les jours payés et non consommés à la date de
	 * facturation (maintenant sans date) sont remboursés au prix du jour du forfait. Une journée
	 * entamée est consommée si elle est due ; le premier forfait peut n'être jamais remboursé.
	 */
	private double calculRemboursementForfait(List<Coutfixe> forfaits, boolean journeeEntameeEstDue, boolean premierForfaitNonRembourse, Date dateFacture) {
		double total = 0;
		long fin = (dateFacture == null ? new Date() : dateFacture).getTime();
		boolean premier = true;
		for (Coutfixe cf : forfaits) {
			double remboursement = 0;
			if (!(premier && premierForfaitNonRembourse) && cf.getDate1() != null && cf.getForfaitjour() != null) {
				double jours = Math.max(0, fin - cf.getDate1().getTime()) / (double) JOUR;
				long consommes = journeeEntameeEstDue ? (long) Math.ceil(jours) : (long) Math.floor(jours);
				remboursement = Math.max(0, cf.getNbjours().intValue() - consommes) * cf.getForfaitjour().doubleValue();
			}
			cf.setRemboursement(remboursement);
			total += remboursement;
			premier = false;
		}
		return total;
	}

	@Override
	public double calculRemboursementForfaitPourFactureParAbonneroomGroupeEtEtablissement(String groupe, Integer idEtablissement, boolean journeeEntameeEstDue, boolean premierForfaitNonRembourse, Date dateFacture, Date maintenant) {
		List<Coutfixe> forfaits = session().createQuery("from Coutfixe c where c.frequence = :forfait and c.abonne.groupe = :groupe"
				+ " and c.abonne.idetablissement = :etab and exists (select ch.compteur from Chambre ch where ch.abonnes = c.abonne)"
				+ " order by c.date1, c.compteur", Coutfixe.class).setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT)
				.setParameter("groupe", groupe).setParameter("etab", idEtablissement).list();
		return calculRemboursementForfait(forfaits, journeeEntameeEstDue, premierForfaitNonRembourse, dateFacture);
	}

	/**
	 * Supprime le coût fixe ; ses lignes de caisse (déjà supprimées de la caisse) n'y sont plus
	 * rattachées.
	 */
	@Override
	public void deleteCoutfixe(Coutfixe coutfixe) throws TorvavelException {
		Coutfixe c = getCoutfixe(coutfixe.getCompteur());
		if (c == null)
			return;
		session().createQuery("update Caisse c set c.coutfixe = null where c.coutfixe = :coutfixe").setParameter("coutfixe", c)
				.executeUpdate();
		session().delete(c);
	}

	@Override
	public void deleteParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException {
		Parcoutfixe p = getParcoutfixeParId(parcoutfixe.getCompteur());
		if (p != null)
			session().delete(p);
	}

	/**
	 * Nombre de forfaits TV et WiFi de chaque abonné présent de l'établissement qui en a.
	 */
	@Override
	public Map<Integer, AbonnesCoutfixe> getMapAbonnesCoutfixeParIdetablissement(Integer idEtablissement) {
		Map<Integer, AbonnesCoutfixe> map = new HashMap<Integer, AbonnesCoutfixe>();
		List<Object[]> lignes = session().createQuery("select c.abonne.compteur, sum(case when f.tv = 1 then 1 else 0 end),"
				+ " sum(case when f.wifi = 1 then 1 else 0 end) from Coutfixe c join c.famille f where c.frequence = :forfait"
				+ " and c.abonne.idetablissement = :etab group by c.abonne.compteur", Object[].class)
				.setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT).setParameter("etab", idEtablissement).list();
		for (Object[] l : lignes)
			map.put((Integer) l[0], new AbonnesCoutfixe(((Number) l[1]).longValue(), ((Number) l[2]).longValue()));
		return map;
	}

	/**
	 * Coûts fixes de l'établissement qui remplissent la condition, triés sur la propriété orderBy
	 * (libelle, cout, tva, frequence...).
	 */
	private Query<Parcoutfixe> parEtablissement(String condition, String orderBy, boolean asc, Integer idEtablissement) {
		return session().createQuery("select p from Parcoutfixe p left join p.famille f where p.idetablissement = :etab" + condition
				+ " order by p." + orderBy + (asc ? " asc" : " desc") + ", p.compteur", Parcoutfixe.class)
				.setParameter("etab", idEtablissement);
	}

	@Override
	public List<Parcoutfixe> getParcoutfixeOrderBy(Integer idEtablissement, String orderBy) {
		return parEtablissement("", orderBy, true, idEtablissement).list();
	}

	@Override
	public List<Parcoutfixe> getParcoutfixeParEtablissementEtCategorieTv(int idEtablissement) {
		return parEtablissement(" and f.tv = 1", "libelle", true, idEtablissement).list();
	}

	@Override
	public List<Parcoutfixe> getParcoutfixeParEtablissementEtCategorieWifi(int idEtablissement) {
		return parEtablissement(" and f.wifi = 1", "libelle", true, idEtablissement).list();
	}

	@Override
	public List<Parcoutfixe> getParcoutfixeParFamilleId(int idFamille) {
		return session().createQuery("from Parcoutfixe p where p.famille.compteur = :famille order by p.libelle, p.compteur",
				Parcoutfixe.class).setParameter("famille", idFamille).list();
	}

	@Override
	public Parcoutfixe getParcoutfixeParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Parcoutfixe.class, id);
	}

	@Override
	public List<Parcoutfixe> getParcoutfixeParIdEtablissementOrderBy(Integer idEtablissement, String orderBy, boolean asc) {
		return parEtablissement("", orderBy, asc, idEtablissement).list();
	}

	@Override
	public void mergeCoutfixe(Coutfixe coutfixe) {
		session().merge(coutfixe);
	}

	@Override
	public void mergeParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException {
		session().merge(parcoutfixe);
	}

	@Override
	public void saveCoutfixe(Coutfixe coutfixe) {
		session().save(coutfixe);
	}

	@Override
	public void saveParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException {
		session().save(parcoutfixe);
	}

	@Override
	public double calculRemboursementForfaitPourFactureParAbonneroomId(Integer idAbonnes, boolean journeeEntameeEstDue, boolean premierForfaitNonRembourse, Date dateFacture, Date maintenant) {
		List<Coutfixe> forfaits = session().createQuery("from Coutfixe c where c.frequence = :forfait and c.abonne.compteur = :abonne"
				+ " order by c.date1, c.compteur", Coutfixe.class).setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT)
				.setParameter("abonne", idAbonnes).list();
		return calculRemboursementForfait(forfaits, journeeEntameeEstDue, premierForfaitNonRembourse, dateFacture);
	}

	@Override
	public Coutfixe getCoutfixe(Integer id) {
		if (id == null)
			return null;
		return session().get(Coutfixe.class, id);
	}

	@Override
	public Long getCoutfixeNombreFofaitTv(Integer idAbonnes) {
		return agregatForfaits("count(*)", idAbonnes, "tv");
	}

	@Override
	public Long getCoutfixeNombreFofaitWifi(Integer idAbonnes) {
		return agregatForfaits("count(*)", idAbonnes, "wifi");
	}

	/**
	 * Coûts fixes de l'abonné, sans les déconnexions TV et WiFi, les plus récents d'abord.
	 */
	@Override
	public List<Coutfixe> getCoutfixeParAbonneRoomIdSansCoutfixeDeconnexionTvEtWifi(Integer idAbonnes) {
		return session().createQuery("from Coutfixe c where c.abonne.compteur = :abonne and c.frequence not in (:tv, :wifi)"
				+ " order by c.date1 desc, c.compteur desc", Coutfixe.class).setParameter("abonne", idAbonnes)
				.setParameter("tv", Coutfixe.FREQUENCE_TV_DESACTIVER).setParameter("wifi", Coutfixe.FREQUENCE_WIFI_DESACTIVER).list();
	}

	/**
	 * Cautions et forfaits de l'abonné dans les familles TV (categorie "tv") ou WiFi ("wifi"), par
	 * date.
	 */
	private List<Coutfixe> cautionsEtForfaits(Integer idAbonnes, String categorie) {
		return session().createQuery("select c from Coutfixe c join c.famille f where c.abonne.compteur = :abonne and f." + categorie
				+ " = 1 and c.frequence in (:forfait, :caution) order by c.date1, c.compteur", Coutfixe.class)
				.setParameter("abonne", idAbonnes).setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT)
				.setParameter("caution", Coutfixe.FREQUENCE_CAUTION).list();
	}

	@Override
	public List<Coutfixe> getCoutfixeTvParAbonneRoomIdCautionEtForfait(Integer idAbonnes) {
		return cautionsEtForfaits(idAbonnes, "tv");
	}

	@Override
	public List<Coutfixe> getCoutfixeWifiParAbonneRoomIdCautionEtForfait(Integer idAbonnes) {
		return cautionsEtForfaits(idAbonnes, "wifi");
	}

	/**
	 * Agrégat des forfaits de l'abonné dans ses familles TV ou WiFi (categorie) : leur nombre
	 * (count(*)) ou la somme d'une colonne de jours (sum(c.nbjours) : crédités, sum(c.soldejours) :
	 * restants, null sans forfait).
	 */
	private Long agregatForfaits(String agregat, Integer idAbonnes, String categorie) {
		return session().createQuery("select " + agregat + " from Coutfixe c join c.famille f where c.abonne.compteur = :abonne and f."
				+ categorie + " = 1 and c.frequence = :forfait", Long.class).setParameter("abonne", idAbonnes)
				.setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT).uniqueResult();
	}

	@Override
	public Long getCreditTvParAbonnesRoom(Integer idAbonnes) {
		return agregatForfaits("sum(c.nbjours)", idAbonnes, "tv");
	}

	@Override
	public Long getCreditWifiParAbonnesRoom(Integer idAbonnes) {
		return agregatForfaits("sum(c.nbjours)", idAbonnes, "wifi");
	}

	/**
	 * Fin des forfaits TV (ou WiFi) de l'abonné : dans solde jours s'il en reste, sinon la fin du
	 * dernier forfait ; null sans forfait.
	 */
	private Date finForfaits(Integer idAbonnes, String categorie, Long solde) {
		Coutfixe dernier = session().createQuery("select c from Coutfixe c join c.famille f where c.abonne.compteur = :abonne"
				+ " and c.frequence = :forfait and f." + categorie + " = 1 order by c.date1 desc, c.compteur desc", Coutfixe.class)
				.setParameter("abonne", idAbonnes).setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT).setMaxResults(1).uniqueResult();
		if (dernier == null)
			return null;
		if (solde != null && solde.longValue() > 0)
			return new Date(System.currentTimeMillis() + solde.longValue() * JOUR);
		return new Date(dernier.getDate1().getTime() + dernier.getNbjours().longValue() * JOUR);
	}

	@Override
	public Date getLastDateCoutfixeTvParAbonneId(Integer idAbonnes, Long solde) {
		return finForfaits(idAbonnes, "tv", solde);
	}

	@Override
	public Date getLastDateCoutfixeWifiParAbonneId(Integer idAbonnes, Long solde) {
		return finForfaits(idAbonnes, "wifi", solde);
	}

	/**
	 * Coûts fixes portés automatiquement à l'arrivée d'un abonné : les prestations ponctuelles des
	 * familles téléphone de l'établissement (l'ouverture de la ligne).
	 */
	@Override
	public List<Parcoutfixe> getParcoutfixeAuto(Integer idEtablissement) {
		return parEtablissement(" and f.tel = 1 and p.frequence = :frequence", "libelle", true, idEtablissement)
				.setParameter("frequence", Coutfixe.FREQUENCE_EXCLUSIVE).list();
	}

	@Override
	public List<Parcoutfixe> getParcoutfixeParEtablissementEtCategorieTvEtFrequence(int idEtablissement, Integer frequence) {
		return parEtablissement(" and f.tv = 1 and p.frequence = :frequence", "libelle", true, idEtablissement)
				.setParameter("frequence", frequence).list();
	}

	@Override
	public Parcoutfixe getParcoutfixeParLibelle(Integer idEtablissement, String libelle) {
		return parEtablissement(" and p.libelle = :libelle", "compteur", true, idEtablissement).setParameter("libelle", libelle)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public Long getSoldeTvParAbonnesRoom(Integer idAbonnes) {
		return agregatForfaits("sum(c.soldejours)", idAbonnes, "tv");
	}

	@Override
	public Long getSoldeWifiParAbonnesRoom(Integer idAbonnes) {
		return agregatForfaits("sum(c.soldejours)", idAbonnes, "wifi");
	}

	/**
	 * Porte à l'abonné le coût fixe de désactivation (frequence) que son établissement définit dans
	 * ses familles TV ou WiFi (categorie) : un seul par abonné, daté de la dernière désactivation.
	 * Sans ce paramètre, rien n'est porté.
	 */
	private void mergeDeconnexion(Integer idAbonnes, String categorie, Integer frequence) {
		AbonnesRoom abonne = session().get(AbonnesRoom.class, idAbonnes);
		if (abonne == null)
			return;
		Coutfixe deconnexion = session().createQuery("from Coutfixe c where c.abonne.compteur = :abonne and c.frequence = :frequence"
				+ " order by c.compteur", Coutfixe.class).setParameter("abonne", idAbonnes).setParameter("frequence", frequence)
				.setMaxResults(1).uniqueResult();
		if (deconnexion != null) {
			deconnexion.setDate1(new Timestamp(System.currentTimeMillis()));
			return;
		}
		Parcoutfixe pcf = parEtablissement(" and f." + categorie + " = 1 and p.frequence = :frequence", "compteur", true,
				abonne.getIdetablissement()).setParameter("frequence", frequence).setMaxResults(1).uniqueResult();
		if (pcf != null)
			session().save(new Coutfixe(pcf, abonne));
	}

	@Override
	public void mergeCoutfixeForfaitDeconnexionTvParAbonneId(Integer idAbonnes) {
		mergeDeconnexion(idAbonnes, "tv", Coutfixe.FREQUENCE_TV_DESACTIVER);
	}

	@Override
	public void mergeCoutfixeForfaitDeconnexionWifiParAbonneId(Integer idAbonnes) {
		mergeDeconnexion(idAbonnes, "wifi", Coutfixe.FREQUENCE_WIFI_DESACTIVER);
	}
}
