package com.torvavel.vtp.metier.room.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Autocommande;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;

/**
 * Commandes à envoyer au PABX pour les chambres (vtp_room.autocommande) : le room service les lit
 * (etatcommande 0, à envoyer) et les transmet au PABX par la liaison SAE de la source.
 */
@Service("autocommandeService")
@Transactional
public class AutocommandeService implements IAutocommandeService {

	/** Commandes d'ouverture et de fermeture de la ligne, de libération de la SDA */
	private static final String OUVERTURE_LIGNE = "OPP";
	private static final String FERMETURE_LIGNE = "CLP";
	private static final String LIBERATION_SDA = "SDL";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void cdeArriverAbonneAvecMajAnnuaire(Chambre chambre, boolean reveilGroupe) {
		throw new UnsupportedOperationException();
	}

	public void cdeDepartAbonne(Chambre chambre) throws TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void cdeDepartAbonneAvecMajAnnuaire(Chambre chambre) {
		throw new UnsupportedOperationException();
	}

	public void cdeEtatDesPostesParIdEtablissement(int idEtablissement) {
		throw new UnsupportedOperationException();
	}

	public void cdeEtatSoldeAbonne(Chambre chambre) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Libère la SDA : si une chambre la porte, la libération est commandée au PABX pour cette chambre.
	 */
	@Override
	public void cdeLibererSda(Sda sda) throws TorvavelException {
		Sda s = sda.getCompteur() == null ? null : session().get(Sda.class, sda.getCompteur());
		if (s == null)
			return;
		if (s.getIdchambre() != null) {
			Chambre chambre = session().get(Chambre.class, s.getIdchambre());
			if (chambre != null)
				saveAutocommande(chambre, LIBERATION_SDA);
		}
		s.liberer();
	}

	public void cdeLibererSdaAvecMajAnnuaire(Chambre chambre) {
		throw new UnsupportedOperationException();
	}

	public void cdeModifierAbonne(Chambre chambre) {
		throw new UnsupportedOperationException();
	}

	public void cdeOuvrirPosteSiAucunAcompte(Chambre chambre) {
		throw new UnsupportedOperationException();
	}

	public void cdeOuvrirSda(Chambre chambre, int code) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Remet le poste dans l'état de la chambre : ligne ouverte si un client l'occupe, fermée sinon.
	 */
	@Override
	public void cdeResynchroniser(Chambre chambre) throws TorvavelException {
		Chambre c = chambre.getCompteur() == null ? null : session().get(Chambre.class, chambre.getCompteur());
		if (c == null)
			return;
		saveAutocommande(c, c.getAbonnes() != null ? OUVERTURE_LIGNE : FERMETURE_LIGNE);
	}

	@Override
	public void cdeResynchroniser(List<Chambre> chambres) throws TorvavelException {
		for (Chambre chambre : chambres)
			cdeResynchroniser(chambre);
	}

	@Override
	public void saveAutocommande(Chambre chambre, String commande) {
		session().save(new Autocommande(chambre, commande));
	}

	public void saveAutocommande(Chambre chambre, String commande, Integer param) {
		throw new UnsupportedOperationException();
	}

	public void cdeOuvreReveilGrp(String groupe, Date datereveil, String heurereveil, Integer idEtablissement, int nbEssais) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Commandes de la chambre (son libellé sur sa source) pas encore envoyées au PABX.
	 */
	@Override
	public List<Autocommande> getAutocommandeParIdChambre(Integer idChambre) throws TorvavelException {
		Chambre c = idChambre == null ? null : session().get(Chambre.class, idChambre);
		if (c == null)
			return new ArrayList<Autocommande>();
		Query<Autocommande> q = session().createQuery("from Autocommande a where a.chambre = :chambre and a.etatcommande = 0"
				+ (c.getSourceacq() != null ? " and a.sourceacq = :source" : "") + " order by a.compteur", Autocommande.class);
		q.setParameter("chambre", c.getChambre());
		if (c.getSourceacq() != null)
			q.setParameter("source", c.getSourceacq().getSourceacq());
		return q.list();
	}

	public void mergeAutocommandePourFermetureReveilParChambreLibelle(String chambre, String poste, Integer sourceacq) {
		throw new UnsupportedOperationException();
	}
}
