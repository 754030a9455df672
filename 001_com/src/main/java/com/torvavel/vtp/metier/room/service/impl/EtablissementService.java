package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;

@Service("etablissementService")
@Transactional
public class EtablissementService implements IEtablissementService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void deleteEtablissementParId(int id) {
		throw new UnsupportedOperationException();
	}

	public Integer getEtablissementCompteurParIdniv1(String idniv1) {
		throw new UnsupportedOperationException();
	}

	public Etablissement getEtablissementParId(Integer id) {
		throw new UnsupportedOperationException();
	}

	public Etablissement getEtablissementParIdniv1(String idniv1) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return les établissements de l'utilisateur : tous pour un installateur ou un utilisateur sans niveau 1,
	 * sinon celui de son niveau 1
	 */
	public List<Etablissement> getEtablissementParUser(Motpasse user) {
		if (user.isInstallateur() || user.getIdniv1() == null || user.getIdniv1().trim().isEmpty()) {
			return getEtablissements();
		}
		return session().createQuery("from Etablissement e where e.idniv1 = :idniv1 order by e.compteur", Etablissement.class)
				.setParameter("idniv1", user.getIdniv1()).list();
	}

	public List<Etablissement> getEtablissements() {
		return session().createQuery("from Etablissement e order by e.compteur", Etablissement.class).list();
	}

	public void mergeEtablissement(Etablissement etablissement) {
		throw new UnsupportedOperationException();
	}

	public void saveEtablissement(Etablissement etablissement) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public Integer getProchainNumeroFacture(Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}
}
