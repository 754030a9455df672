package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IProfilService;

/**
 * Profils des utilisateurs (vtp_config.profil) : le libellé est obligatoire et unique, le profil
 * installateur (identifiant 1) est verrouillé, un profil d'un utilisateur ne peut être supprimé.
 */
@Service("profilService")
@Transactional
public class ProfilService implements IProfilService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteProfil(Profil profil) throws TorvavelException {
		if (profil.isProfilInstallateur())
			throw new TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
		Long nb = session().createQuery("select count(*) from Motpasse m where m.profil.profil = :profil", Long.class)
				.setParameter("profil", profil.getProfil()).uniqueResult();
		if (nb.longValue() > 0)
			throw new TorvavelException("ERREUR_PROFIL_UTILISE");
		session().delete(profil);
	}

	/**
	 * Profil donné aux nouveaux utilisateurs : le premier profil autre que l'installateur.
	 */
	@Override
	public Profil getProfilParDefaut() throws TorvavelException {
		Profil p = session().createQuery("from Profil p where p.profil <> :installateur order by p.profil", Profil.class)
				.setParameter("installateur", Integer.valueOf(Profil.PROFIL_INSTALLATEUR))
				.setMaxResults(1).uniqueResult();
		if (p == null)
			throw new TorvavelException("ERREUR_PROFIL_PAR_DEFAUT_INEXISTANT");
		return p;
	}

	@Override
	public Profil getProfilParId(Integer compteur) {
		return session().get(Profil.class, compteur);
	}

	@Override
	public List<Profil> getProfils() {
		return session().createQuery("from Profil p order by p.profil", Profil.class).list();
	}

	@Override
	public void mergeProfil(Profil profil) throws TorvavelException {
		if (profil.isProfilInstallateur())
			throw new TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
		controler(profil);
		session().merge(profil);
	}

	@Override
	public void saveProfil(Profil profil) throws TorvavelException {
		controler(profil);
		session().save(profil);
	}

	/**
	 * Enregistre sans contrôle du libellé (création d'une ligne que l'on renomme ensuite).
	 */
	@Override
	public void saveProfilSansControl(Profil profil) throws TorvavelException {
		session().save(profil);
	}

	/**
	 * Le libellé est obligatoire et aucun autre profil ne le porte (sans tenir compte de la casse
	 * ni des blancs autour).
	 */
	private void controler(Profil profil) throws TorvavelException {
		String libelle = profil.getLibelle() == null ? "" : profil.getLibelle().trim();
		if (libelle.isEmpty())
			throw new TorvavelException("ERREUR_LIBELLE_OBLIGATOIRE");
		Query<Long> q = session().createQuery("select count(*) from Profil p where lower(trim(p.libelle)) = :libelle"
				+ (profil.getProfil() != null ? " and p.profil <> :profil" : ""), Long.class);
		q.setParameter("libelle", libelle.toLowerCase());
		if (profil.getProfil() != null)
			q.setParameter("profil", profil.getProfil());
		if (q.uniqueResult().longValue() > 0)
			throw new TorvavelException("ERREUR_LIBELLE_EXISTANT");
	}
}
