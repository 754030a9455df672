package com.torvavel.vtp.metier.room.service.impl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.ISdaService;

/**
 * Factures émises (vtp_room.facture) : une édition est émise au départ de l'abonné ou par une
 * facturation intermédiaire ; ses communications et ses lignes de caisse portent alors le numéro de
 * la facture et ne sont plus dues.
 */
@Service("factureService")
@Transactional
public class FactureService implements IFactureService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ISdaService sdaService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Abonnés facturés ensemble : l'abonné de la chambre, ou les abonnés présents de son groupe.
	 */
	private List<Integer> abonnesFactures(AbonnesRoom abonne, boolean groupe) {
		List<Integer> ids = new ArrayList<Integer>();
		if (groupe && abonne.isDansUnGroupe()) {
			ids.addAll(session().createQuery("select a.compteur from AbonnesRoom a where a.groupe = :groupe and a.idetablissement = :etab"
					+ " and exists (select c.compteur from Chambre c where c.abonnes = a)", Integer.class)
					.setParameter("groupe", abonne.getGroupe()).setParameter("etab", abonne.getIdetablissement()).list());
		}
		if (!ids.contains(abonne.getCompteur()))
			ids.add(abonne.getCompteur());
		return ids;
	}

	private static Date plusVieille(Date d1, Date d2) {
		if (d1 == null)
			return d2;
		if (d2 == null)
			return d1;
		return d2.before(d1) ? d2 : d1;
	}

	/**
	 * Date du coût le plus ancien encore dû par l'abonné (ou son groupe) : communication, ligne de
	 * caisse ou coût fixe, et sa date d'arrivée si elle compte ; null sans aucune.
	 */
	@Override
	public Date getDatePlusVieuxCoutAbonne(Chambre chambre, boolean groupe, boolean prendreEnCompteLaDateArriveAbonne) {
		AbonnesRoom abonne = chambre.getAbonnes();
		List<Integer> ids = abonnesFactures(abonne, groupe);
		Date date = session().createQuery("select min(t.date1) from TicketRoom t where t.idabonnes in (:ids) and t.facture = 0", Date.class)
				.setParameterList("ids", ids).uniqueResult();
		date = plusVieille(date, session().createQuery("select min(c.date1) from Caisse c where c.idabonnes in (:ids) and c.facture = 0"
				+ " and c.mode1 = 0", Date.class).setParameterList("ids", ids).uniqueResult());
		date = plusVieille(date, session().createQuery("select min(c.date1) from Coutfixe c where c.abonne.compteur in (:ids)", Date.class)
				.setParameterList("ids", ids).uniqueResult());
		if (prendreEnCompteLaDateArriveAbonne) {
			for (Integer id : ids) {
				AbonnesRoom a = session().get(AbonnesRoom.class, id);
				date = plusVieille(date, a == null ? null : a.getDatedeb());
			}
		}
		return date == null ? null : new Date(date.getTime());
	}

	/**
	 * Les factures de l'établissement datées de la période (une borne nulle n'en est pas une), avec
	 * la condition donnée.
	 */
	private List<Facture> getFacture(String condition, String nomParametre, Object valeur, Integer idEtablissement, Timestamp dateDeb,
			Timestamp dateFin, String orderBy, boolean asc) {
		Query<Facture> q = session().createQuery("from Facture f where f.idetablissement = :etab" + condition
				+ (dateDeb != null ? " and f.datefacture >= :deb" : "") + (dateFin != null ? " and f.datefacture <= :fin" : "")
				+ " order by f." + orderBy + (asc ? " asc" : " desc") + ", f.compteur", Facture.class).setParameter("etab", idEtablissement);
		if (nomParametre != null)
			q.setParameter(nomParametre, valeur);
		if (dateDeb != null)
			q.setParameter("deb", dateDeb);
		if (dateFin != null)
			q.setParameter("fin", dateFin);
		return q.list();
	}

	/**
	 * La facture de ce numéro (toutes sans numéro).
	 */
	@Override
	public List<Facture> getFactureParFacture(Integer facture, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) {
		return getFacture(facture != null ? " and f.facture = :facture" : "", facture != null ? "facture" : null, facture, idEtablissement,
				dateDeb, dateFin, orderBy, asc);
	}

	@Override
	public Facture getFactureParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Facture.class, id);
	}

	/**
	 * Les factures des clients dont le nom commence par nom, sans tenir compte de la casse.
	 */
	@Override
	public List<Facture> getFactureParNom(String nom, Integer idEtablissement, Timestamp dateDeb, Timestamp dateFin, String orderBy, boolean asc) {
		return getFacture(" and lower(coalesce(f.nom, '')) like :nom", "nom", (nom == null ? "" : nom.trim().toLowerCase()) + "%",
				idEtablissement, dateDeb, dateFin, orderBy, asc);
	}

	@Override
	public Facture getPlusRecenteFacture() {
		return session().createQuery("from Facture f order by f.datefacture desc, f.compteur desc", Facture.class).setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public Facture getPlusVieilleFacture() {
		return session().createQuery("from Facture f order by f.datefacture, f.compteur", Facture.class).setMaxResults(1).uniqueResult();
	}

	/**
	 * Emet la facture de l'édition pour l'abonné de la chambre : une facture de groupe n'est émise
	 * qu'une fois pour tous ses abonnés. Les communications et les lignes de caisse de l'abonné
	 * jusqu'à la fin de la période portent le numéro de la facture.
	 */
	private AbonnesRoom facturer(Chambre c, Integer idEdition, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		Editionfacture edition = idEdition == null ? null : session().get(Editionfacture.class, idEdition);
		if (edition == null || c == null || c.getAbonnes() == null)
			throw new TorvavelException("ERREUR_FACTURATION_EDITION_NULL");
		AbonnesRoom abonne = c.getAbonnes();
		Long emise = session().createQuery("select count(*) from Facture f where f.facture = :facture and f.idetablissement = :etab", Long.class)
				.setParameter("facture", edition.getFacture()).setParameter("etab", edition.getIdetablissement()).uniqueResult();
		if (!groupe || emise.longValue() == 0)
			session().save(new Facture(edition));
		Date fin = edition.getDateFin() == null ? new Date() : edition.getDateFin();
		session().createQuery("update TicketRoom t set t.facture = :facture where t.idabonnes = :abonne and t.facture = 0 and t.date1 <= :fin")
				.setParameter("facture", edition.getFacture()).setParameter("abonne", abonne.getCompteur()).setParameter("fin", fin).executeUpdate();
		session().createQuery("update Caisse c set c.facture = :facture where c.idabonnes = :abonne and c.facture = 0 and c.date1 <= :fin")
				.setParameter("facture", edition.getFacture()).setParameter("abonne", abonne.getCompteur()).setParameter("fin", fin).executeUpdate();
		if (suppressionEdition)
			session().delete(edition);
		return abonne;
	}

	/**
	 * Facture puis départ de l'abonné : la chambre est libérée, comme sa SDA, et le séjour de l'abonné
	 * (qui reste dans l'historique) se termine maintenant.
	 */
	@Override
	public void facturationEtDepartAbonnes(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		Chambre c = session().get(Chambre.class, chambre.getCompteur());
		AbonnesRoom abonne = facturer(c, idEdition, suppressionEdition, groupe);
		abonne.setDatefin(new Date());
		c.setAbonnes(null);
		if (sda != null) {
			Sda s = sdaService.getSdaParIdChambre(c.getCompteur());
			if (s != null)
				s.liberer();
		}
	}

	/**
	 * Facture intermédiaire : l'abonné reste dans sa chambre.
	 */
	@Override
	public void facturationIntermediaire(String sda, Integer code, Chambre chambre, Integer idEdition, Motpasse utilisateur, int modepaiement, boolean suppressionEdition, boolean groupe) throws TorvavelException {
		facturer(session().get(Chambre.class, chambre.getCompteur()), idEdition, suppressionEdition, groupe);
	}
}
