package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.ISdaService;

/**
 * SDA (numéros de sélection directe à l'arrivée) d'un établissement (vtp_room.sda) : une SDA est
 * libre tant qu'aucune chambre ne la porte (idchambre vide), attribuée sinon.
 */
@Service("sdaService")
@Transactional
public class SdaService implements ISdaService {

	/** Tri des SDA : par numéro */
	private static final String TRI = " order by s.sda, s.compteur";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteSda(Sda sda) throws TorvavelException {
		Sda s = sda.getCompteur() == null ? null : session().get(Sda.class, sda.getCompteur());
		if (s != null)
			session().delete(s);
	}

	public int getCodeAleatoire(Chambre chambre, int nbChiffres) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Sda> getSdaAttribueParEtablissement(Integer idEtablissement) {
		return session().createQuery("from Sda s where s.idetablissement = :etab and s.idchambre is not null" + TRI, Sda.class)
				.setParameter("etab", idEtablissement).list();
	}

	public List<Sda> getSdaLibre(Chambre chambre, boolean virtuel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Sda> getSdaLibreParEtablissement(Integer idEtablissement) {
		return session().createQuery("from Sda s where s.idetablissement = :etab and s.idchambre is null" + TRI, Sda.class)
				.setParameter("etab", idEtablissement).list();
	}

	@Override
	public Sda getSdaParId(int id) throws TorvavelException {
		return session().get(Sda.class, Integer.valueOf(id));
	}

	/**
	 * SDA de la source dont le numéro physique ou le numéro SDA est celui donné.
	 */
	@Override
	public List<Sda> getSdaParPhysiqueEtSourceAcq(String physique, int sourceacq) throws TorvavelException {
		return session().createQuery("from Sda s where s.sourceacq = :source and (s.physique = :numero or s.sda = :numero)" + TRI,
				Sda.class).setParameter("source", sourceacq).setParameter("numero", physique).list();
	}

	@Override
	public void mergeSda(Sda sda) throws TorvavelException {
		session().merge(sda);
	}

	public void mergerCorrigerSda(int id) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveSda(Sda sda) throws TorvavelException {
		session().save(sda);
	}

	/**
	 * Crée les SDA libres de debut à fin ; un numéro que la source a déjà n'est pas créé deux fois.
	 */
	@Override
	public void saveSdaParPlage(long debut, long fin, int idEtablissement, int sourceacq, boolean partage, String physique,
			String zabpq, Parsae parsae, boolean virtuel) throws TorvavelException {
		for (long numero = debut; numero <= fin; numero++) {
			String sda = String.valueOf(numero);
			Long nb = session().createQuery("select count(*) from Sda s where s.sourceacq = :source and s.sda = :sda", Long.class)
					.setParameter("source", sourceacq).setParameter("sda", sda).uniqueResult();
			if (nb.longValue() > 0)
				continue;
			Sda s = new Sda();
			s.setSda(sda);
			s.setPhysique(physique);
			s.setZabpq(zabpq);
			s.setCode(Integer.valueOf(0));
			s.setPartage(Integer.valueOf(partage ? 1 : 0));
			s.setVirtuel(Integer.valueOf(virtuel ? 1 : 0));
			s.setSourceacq(Integer.valueOf(sourceacq));
			s.setIdetablissement(Integer.valueOf(idEtablissement));
			s.setParsae(parsae);
			session().save(s);
		}
	}

	public List<Sda> getSdaLibreParEtablissementTrierParDate1EtSda(Integer idEtablissement, boolean virtuel) {
		throw new UnsupportedOperationException();
	}

	public Sda getSdaParIdChambre(Integer idChambre) {
		throw new UnsupportedOperationException();
	}

	public boolean isSdaCodeExistant(int code, Integer sourceacq) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public boolean isSdaVirtuelle(Integer idEtablissement) {
		throw new UnsupportedOperationException();
	}
}
