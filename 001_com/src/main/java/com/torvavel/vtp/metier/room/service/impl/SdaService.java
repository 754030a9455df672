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

	/** Tirages d'un code libre avant d'abandonner */
	private static final int ESSAIS_CODE = 1000;

	private static final java.util.Random ALEA = new java.security.SecureRandom();

	/**
	 * Code d'appel tiré au hasard, de nbChiffres chiffres (au moins 1000), qu'aucune SDA attribuée de
	 * la source de la chambre n'a déjà.
	 */
	@Override
	public int getCodeAleatoire(Chambre chambre, int nbChiffres) throws TorvavelException {
		int min = 1000;
		int max = 9999;
		if (nbChiffres > 4) {
			min = (int) Math.pow(10, nbChiffres - 1);
			max = (int) Math.min(Integer.MAX_VALUE, Math.pow(10, nbChiffres) - 1);
		}
		Integer source = chambre.getSourceacq() == null ? null : chambre.getSourceacq().getSourceacq();
		for (int i = 0; i < ESSAIS_CODE; i++) {
			int code = min + ALEA.nextInt(max - min + 1);
			if (!isSdaCodeExistant(code, source))
				return code;
		}
		throw new TorvavelException("ERREUR_SDA_CODE_AUTO", new Object[] { chambre.getChambre() });
	}

	@Override
	public List<Sda> getSdaAttribueParEtablissement(Integer idEtablissement) {
		return session().createQuery("from Sda s where s.idetablissement = :etab and s.idchambre is not null" + TRI, Sda.class)
				.setParameter("etab", idEtablissement).list();
	}

	/**
	 * SDA libres (virtuelles ou non) que la chambre peut prendre : celles de son établissement, et les
	 * SDA partagées de sa source. La SDA libérée depuis le plus longtemps vient d'abord.
	 */
	@Override
	public List<Sda> getSdaLibre(Chambre chambre, boolean virtuel) {
		Integer etab = chambre.getEtablissement() == null ? null : chambre.getEtablissement().getCompteur();
		Integer source = chambre.getSourceacq() == null ? null : chambre.getSourceacq().getSourceacq();
		return session().createQuery("from Sda s where s.idchambre is null and coalesce(s.virtuel, 0) = :virtuel"
				+ " and (s.idetablissement = :etab or (s.partage = 1 and s.sourceacq = :source))" + TRI_DATE, Sda.class)
				.setParameter("virtuel", virtuel ? 1 : 0).setParameter("etab", etab).setParameter("source", source).list();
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

	/**
	 * Correction d'une SDA incohérente (signalée par le test d'intégrité) : attribuée à une chambre
	 * disparue ou libre, elle est libérée.
	 */
	@Override
	public void mergerCorrigerSda(int id) throws TorvavelException {
		Sda s = session().get(Sda.class, Integer.valueOf(id));
		if (s == null || s.getIdchambre() == null)
			return;
		Chambre c = session().get(Chambre.class, s.getIdchambre());
		if (c == null || c.getAbonnes() == null)
			s.liberer();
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

	/** Tri des SDA libres : la moins récemment libérée d'abord, puis par numéro */
	private static final String TRI_DATE = " order by s.date1 asc nulls first, s.sda, s.compteur";

	@Override
	public List<Sda> getSdaLibreParEtablissementTrierParDate1EtSda(Integer idEtablissement, boolean virtuel) {
		return session().createQuery("from Sda s where s.idetablissement = :etab and s.idchambre is null and coalesce(s.virtuel, 0) = :virtuel"
				+ TRI_DATE, Sda.class).setParameter("etab", idEtablissement).setParameter("virtuel", virtuel ? 1 : 0).list();
	}

	@Override
	public Sda getSdaParIdChambre(Integer idChambre) {
		if (idChambre == null)
			return null;
		return session().createQuery("from Sda s where s.idchambre = :chambre order by s.compteur", Sda.class)
				.setParameter("chambre", idChambre).setMaxResults(1).uniqueResult();
	}

	/**
	 * Une SDA attribuée de la source a déjà ce code d'appel.
	 */
	@Override
	public boolean isSdaCodeExistant(int code, Integer sourceacq) throws TorvavelException {
		return session().createQuery("select count(*) from Sda s where s.code = :code and s.sourceacq = :source and s.idchambre is not null",
				Long.class).setParameter("code", code).setParameter("source", sourceacq).uniqueResult().longValue() > 0;
	}

	/**
	 * L'établissement a des SDA virtuelles.
	 */
	@Override
	public boolean isSdaVirtuelle(Integer idEtablissement) {
		return session().createQuery("select count(*) from Sda s where s.idetablissement = :etab and s.virtuel = 1", Long.class)
				.setParameter("etab", idEtablissement).uniqueResult().longValue() > 0;
	}
}
