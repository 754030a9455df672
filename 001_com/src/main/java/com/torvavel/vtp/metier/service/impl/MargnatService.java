package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargnatService;

/**
 * Marguerites nationales (vtp_config.margnat) : le tarif d'un numéro (préfixe national ou ZABPQ)
 * pour un opérateur paramétré sur un site. Le numéro est obligatoire et unique pour l'opérateur
 * et le site ; le tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margnatService")
@Transactional
public class MargnatService extends Marguerites<Margnat> implements IMargnatService {

	public MargnatService() {
		super(Margnat.class, "numero", "m.numero", TRIS_NUMERO, true);
	}

	/**
	 * Marguerites de l'opérateur sur le site dont le numéro commence par numero et la zone par
	 * zonet ; un filtre vide ne filtre pas.
	 */
	@Override
	public List<Margnat> getListMargantParParop(ParopPK pk, String numero, String zonet, String orderBy, boolean asc) {
		return lister(pk == null ? null : pk.getOperateur(), pk == null ? null : pk.getSourceacqsite(), numero, zonet,
				null, orderBy, asc);
	}

	@Override
	public List<Margnat> getListMargantParParop(ParopPK pk, String orderBy, boolean asc) {
		return getListMargantParParop(pk, null, null, orderBy, asc);
	}

	/**
	 * @return la marguerite de ce numéro pour l'opérateur sur le site, null s'il n'y en a pas
	 */
	@Override
	public Margnat getMargnatParNumeroOperateurSite(String numero, Integer sourceacqsite, Integer idOperateur) {
		return chercher(numero, idOperateur, sourceacqsite);
	}

	@Override
	public void mergeMargant(Margnat margnat) throws TorvavelException {
		controler(margnat);
		session().merge(margnat);
	}

	@Override
	public void saveMargnat(Margnat margnat) throws TorvavelException {
		controler(margnat);
		session().save(margnat);
	}

	@Override
	public void supprimerMargnat(Margnat margnat) {
		supprimer(margnat.getCompteur());
	}

	/**
	 * Supprime toutes les marguerites de l'opérateur sur le site (avant un nouvel import).
	 */
	@Override
	public void supprimerMargnatParOperateurSite(Integer idOperateur, Integer sourceacqsite) {
		supprimerPar(idOperateur, sourceacqsite);
	}

	/**
	 * Supprime les marguerites de l'opérateur sur le site dont le numéro est un ZABPQ de la table
	 * des blocs (avant un nouvel import ZABPQ) ; les autres numéros restent.
	 */
	@Override
	public void supprimerZABPQParOperateurSite(Integer idOperateur, Integer sourceacqsite) {
		session().createQuery("delete from Margnat m where m.parop.pk.operateur = :op and m.parop.pk.sourceacqsite = :site"
				+ " and m.numero in (select b.zabpq from Refblocs b)")
				.setParameter("op", idOperateur).setParameter("site", sourceacqsite).executeUpdate();
	}

	/**
	 * L'opérateur doit être paramétré sur le site, le numéro (blancs autour retirés) obligatoire et
	 * unique pour eux, le tarif un tarif de l'opérateur. La marguerite reçoit ensuite le
	 * paramétrage et le tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margnat margnat) throws TorvavelException {
		Parop parop = parop(margnat.getParop());
		ParopPK pk = parop.getPk();
		String numero = numeroUnique(margnat.getNumero(), margnat.getCompteur(), pk.getOperateur(),
				pk.getSourceacqsite(), "ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", "ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Tarif tarif = tarif(margnat.getTarif(), pk.getOperateur());
		margnat.setNumero(numero);
		margnat.setParop(parop);
		margnat.setTarif(tarif);
		margnat.setZonet(tarif.getZonet());
	}
}
