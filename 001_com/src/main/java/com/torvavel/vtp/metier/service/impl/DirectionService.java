package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Direction;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IDirectionService;

/**
 * Directions d'acheminement des appels (vtp_config.direction) : une plage début - fin de
 * directions du PABX rattachée au paramétrage d'un opérateur sur un site. Sur un site, une
 * direction ne mène qu'à un opérateur : les plages ne se chevauchent pas.
 */
@Service("directionService")
@Transactional
public class DirectionService implements IDirectionService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteDirection(Direction direction) {
		if (direction.getCompteur() == null)
			return;
		session().createQuery("delete from Direction d where d.compteur = :id")
				.setParameter("id", direction.getCompteur()).executeUpdate();
	}

	@Override
	public List<Direction> getDirectionParSourceacqSite(Integer sourceacqsite) {
		return session().createQuery("from Direction d where d.parop.pk.sourceacqsite = :site order by d.debut, d.compteur",
				Direction.class).setParameter("site", sourceacqsite).list();
	}

	/**
	 * Enregistre la direction : opérateur choisi, début et fin saisis (début inférieur ou égal à la
	 * fin), sans chevauchement avec une autre direction du site.
	 */
	@Override
	public void saveOrUpdateDirection(Direction direction) throws TorvavelException {
		String[] bornes = BornesDebutFin.controler(direction.getParop(), direction.getDebut(), direction.getFin());
		Query<Direction> q = session().createQuery("from Direction d where d.parop.pk.sourceacqsite = :site"
				+ (direction.getCompteur() != null ? " and d.compteur <> :id" : "") + " order by d.debut", Direction.class);
		q.setParameter("site", direction.getParop().getPk().getSourceacqsite());
		if (direction.getCompteur() != null)
			q.setParameter("id", direction.getCompteur());
		for (Direction autre : q.list()) {
			if (BornesDebutFin.chevauche(bornes[0], bornes[1], autre.getDebut(), autre.getFin()))
				throw new TorvavelException("ERREUR_DIRECTION_CHEVAUCHEMENT", new Object[] { bornes[0], bornes[1],
						autre.getDebut(), autre.getFin(), autre.getParop().getOperateur().getLibelle() });
		}
		direction.setDebut(bornes[0]);
		direction.setFin(bornes[1]);
		session().saveOrUpdate(direction);
	}
}
