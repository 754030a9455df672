package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Faisceau;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFaisceauService;

/**
 * Faisceaux de lignes du PABX (vtp_config.faisceau) : une plage début - fin de numéros de faisceau
 * rattachée au paramétrage d'un opérateur sur un site. Sur un site, un faisceau ne mène qu'à un
 * opérateur : les plages ne se chevauchent pas.
 */
@Service("faisceauService")
@Transactional
public class FaisceauService implements IFaisceauService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteFaisceau(Faisceau faisceau) {
		if (faisceau.getCompteur() == null)
			return;
		session().createQuery("delete from Faisceau f where f.compteur = :id")
				.setParameter("id", faisceau.getCompteur()).executeUpdate();
	}

	@Override
	public List<Faisceau> getFaisceauxParSourceacqSite(Integer sourceacqsite) {
		return session().createQuery("from Faisceau f where f.parop.pk.sourceacqsite = :site order by f.debut, f.compteur",
				Faisceau.class).setParameter("site", sourceacqsite).list();
	}

	/**
	 * Enregistre le faisceau : opérateur choisi, début et fin saisis (début inférieur ou égal à la
	 * fin), sans chevauchement avec un autre faisceau du site.
	 */
	@Override
	public void saveOrUpdateFaisceau(Faisceau faisceau) throws TorvavelException {
		String[] bornes = BornesDebutFin.controler(faisceau.getParop(), faisceau.getDebut(), faisceau.getFin());
		Query<Faisceau> q = session().createQuery("from Faisceau f where f.parop.pk.sourceacqsite = :site"
				+ (faisceau.getCompteur() != null ? " and f.compteur <> :id" : "") + " order by f.debut", Faisceau.class);
		q.setParameter("site", faisceau.getParop().getPk().getSourceacqsite());
		if (faisceau.getCompteur() != null)
			q.setParameter("id", faisceau.getCompteur());
		for (Faisceau autre : q.list()) {
			if (BornesDebutFin.chevauche(bornes[0], bornes[1], autre.getDebut(), autre.getFin()))
				throw new TorvavelException("ERREUR_FAISCEAU_CHEVAUCHEMENT", new Object[] { bornes[0], bornes[1],
						autre.getDebut(), autre.getFin(), autre.getParop().getOperateur().getLibelle() });
		}
		faisceau.setDebut(bornes[0]);
		faisceau.setFin(bornes[1]);
		session().saveOrUpdate(faisceau);
	}
}
