package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParopService;

/**
 * Paramétrage d'un opérateur sur un site (vtp_config.parop, clé opérateur + site). Les directions,
 * faisceaux et marguerites nationale et internationale d'un site se rattachent à ce paramétrage.
 */
@Service("paropService")
@Transactional
public class ParopService implements IParopService {

	/** Données rattachées au paramétrage d'un opérateur sur un site */
	private static final String[] RATTACHES = { "Direction", "Faisceau", "Margnat", "Margint" };

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime le paramétrage de l'opérateur sur ce site, avec ses directions, faisceaux et
	 * marguerites ; les tarifs de l'opérateur, communs à tous les sites, restent.
	 *
	 * @return true si l'opérateur reste paramétré sur d'autres sites (seul ce site est détaché)
	 */
	@Override
	public boolean deleteParop(Parop parop) {
		ParopPK pk = parop.getPk();
		for (String entite : RATTACHES)
			session().createQuery("delete from " + entite + " x where x.parop.pk.operateur = :op and x.parop.pk.sourceacqsite = :site")
					.setParameter("op", pk.getOperateur()).setParameter("site", pk.getSourceacqsite()).executeUpdate();
		session().createQuery("delete from Parop p where p.pk.operateur = :op and p.pk.sourceacqsite = :site")
				.setParameter("op", pk.getOperateur()).setParameter("site", pk.getSourceacqsite()).executeUpdate();
		Long autres = session().createQuery("select count(*) from Parop p where p.pk.operateur = :op", Long.class)
				.setParameter("op", pk.getOperateur()).uniqueResult();
		return autres.longValue() > 0;
	}

	/**
	 * @return le paramétrage, null si la clé est incomplète ou inconnue
	 */
	@Override
	public Parop getParametreOperateurParId(ParopPK pk) {
		if (pk == null || pk.getOperateur() == null || pk.getSourceacqsite() == null)
			return null;
		return session().get(Parop.class, pk);
	}

	@Override
	public List<Parop> getParametresOperateurs() {
		return session().createQuery("from Parop p order by p.pk.sourceacqsite, p.pk.operateur", Parop.class).list();
	}

	/**
	 * Enregistre le paramétrage : l'opérateur et le site doivent être choisis et exister. L'objet
	 * est ensuite relu pour porter l'opérateur et le site (affichés par la grille).
	 */
	@Override
	public void saveParametre(Parop parop) throws TorvavelException {
		ParopPK pk = parop.getPk();
		if (pk == null || pk.getOperateur() == null || session().get(Listeop.class, pk.getOperateur()) == null)
			throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
		if (pk.getSourceacqsite() == null || session().get(Parsite.class, pk.getSourceacqsite()) == null)
			throw new TorvavelException("ERREUR_SAISIR_SITE");
		Parop existant = session().get(Parop.class, pk);
		if (existant == null) {
			session().save(parop);
		} else if (existant != parop) {
			session().evict(existant);
			session().update(parop);
		}
		session().flush();
		session().refresh(parop);
	}

	@Override
	public List<Parop> getListParopParSite(Integer sourceacqsite) {
		return session().createQuery("from Parop p where p.pk.sourceacqsite = :site order by p.pk.operateur", Parop.class)
				.setParameter("site", sourceacqsite).list();
	}

	@Override
	public List<Parop> getListParopParSiteOperateur(Integer sourceacqsite, Integer idOperateur) {
		return session().createQuery("from Parop p where p.pk.sourceacqsite = :site and p.pk.operateur = :op", Parop.class)
				.setParameter("site", sourceacqsite).setParameter("op", idOperateur).list();
	}
}
