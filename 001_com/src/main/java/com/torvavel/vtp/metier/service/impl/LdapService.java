package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ILdapService;

/**
 * Serveurs LDAP (vtp_config.ldapserveur) et leurs annuaires. Seule la lecture des serveurs, que
 * propose le paramétrage de l'import de l'annuaire, est écrite ici ; le reste vient avec les
 * écrans LDAP.
 */
@Service("ldapService")
@Transactional
public class LdapService implements ILdapService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteLdapAnnuaire(Ldapannuaire ldapannuaire) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteLdapServeur(Ldapserveur ldapserveur) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Les serveurs, par libellé.
	 */
	@Override
	public List<Ldapserveur> getLdap() {
		return session().createQuery("from Ldapserveur l order by l.libelle, l.compteur", Ldapserveur.class).list();
	}

	@Override
	public List<Ldapattribut> getLdapAttributParModeleEtIdLdapAnnuaire(int modele, int idLdapannuaire) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Ldapserveur getLdapEagerParId(int compteur) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Ldapobjectclass> getLdapObjectClassParLdapAnnuaire(int idLdapannuaire) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return le serveur, null s'il n'existe pas
	 */
	@Override
	public Ldapserveur getLdapParId(Integer compteur) {
		if (compteur == null)
			return null;
		return session().get(Ldapserveur.class, compteur);
	}

	@Override
	public Ldapobjectclass getLdapobjectclassParId(int compteur) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveLdapAttribut(Ldapattribut ldapattribut) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveLdapObjectClass(Ldapobjectclass ldapobjectclass) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveLdapServeur(Ldapserveur ldapserveur) {
		throw new UnsupportedOperationException();
	}
}
