package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.Date;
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

	public double calculAutresConsommationsHT(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi) {
		throw new UnsupportedOperationException();
	}

	public double calculAutresConsommationsTTC(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi) {
		throw new UnsupportedOperationException();
	}

	public double calculRemboursementForfaitPourFactureParAbonneroomGroupeEtEtablissement(String groupe, Integer idEtablissement, boolean acquittementTv, boolean acquittementWifi, Date dateDeb, Date dateFin) {
		throw new UnsupportedOperationException();
	}

	public void deleteCoutfixe(Coutfixe coutfixe) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException {
		Parcoutfixe p = getParcoutfixeParId(parcoutfixe.getCompteur());
		if (p != null)
			session().delete(p);
	}

	public Map<Integer, AbonnesCoutfixe> getMapAbonnesCoutfixeParIdetablissement(Integer idEtablissement) {
		throw new UnsupportedOperationException();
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

	public void mergeCoutfixe(Coutfixe coutfixe) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void mergeParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException {
		session().merge(parcoutfixe);
	}

	public void saveCoutfixe(Coutfixe coutfixe) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException {
		session().save(parcoutfixe);
	}

	public double calculRemboursementForfaitPourFactureParAbonneroomId(Integer idAbonnes, boolean acquittementTv, boolean acquittementWifi, Date dateDeb, Date dateFin) {
		throw new UnsupportedOperationException();
	}

	public Coutfixe getCoutfixe(Integer id) {
		throw new UnsupportedOperationException();
	}

	public Long getCoutfixeNombreFofaitTv(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public Long getCoutfixeNombreFofaitWifi(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public List<Coutfixe> getCoutfixeParAbonneRoomIdSansCoutfixeDeconnexionTvEtWifi(Integer idAbonnes) {
		throw new UnsupportedOperationException();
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
	 * Jours crédités à l'abonné par ses forfaits TV ou WiFi, null sans forfait.
	 */
	private Long credit(Integer idAbonnes, String categorie) {
		return session().createQuery("select sum(c.nbjours) from Coutfixe c join c.famille f where c.abonne.compteur = :abonne and f."
				+ categorie + " = 1 and c.frequence = :forfait", Long.class).setParameter("abonne", idAbonnes)
				.setParameter("forfait", Coutfixe.FREQUENCE_FORFAIT).uniqueResult();
	}

	@Override
	public Long getCreditTvParAbonnesRoom(Integer idAbonnes) {
		return credit(idAbonnes, "tv");
	}

	@Override
	public Long getCreditWifiParAbonnesRoom(Integer idAbonnes) {
		return credit(idAbonnes, "wifi");
	}

	public Date getLastDateCoutfixeTvParAbonneId(Integer idAbonnes, Long solde) {
		throw new UnsupportedOperationException();
	}

	public Date getLastDateCoutfixeWifiParAbonneId(Integer idAbonnes, Long solde) {
		throw new UnsupportedOperationException();
	}

	public List<Parcoutfixe> getParcoutfixeAuto(Integer idEtablissement) {
		throw new UnsupportedOperationException();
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

	public Long getSoldeTvParAbonnesRoom(Integer idAbonnes) {
		throw new UnsupportedOperationException();
	}

	public Long getSoldeWifiParAbonnesRoom(Integer idAbonnes) {
		throw new UnsupportedOperationException();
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
