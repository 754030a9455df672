package com.torvavel.vtp.metier.room.service.impl;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Autocommandewifi;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAutocommandewifiService;

/**
 * Commandes WiFi des chambres (vtp_room.autocommandewifi) : le room service les lit (etatcommande
 * 0, à envoyer) et les transmet à la passerelle WiFi ; le compte (loginwifi, pwdwifi, profilwifi) et
 * l'état WiFi (etatwifi) de l'abonné suivent les commandes.
 */
@Service("autocommandewifiService")
@Transactional
public class AutocommandewifiService implements IAutocommandewifiService {

	/** Commandes de la passerelle : activation, désactivation, création, modification, suppression du compte */
	static final String ACTIVER = "ACTIVER";
	static final String DESACTIVER = "DESACTIVER";
	static final String AJOUTER = "AJOUTER";
	static final String MODIFIER = "MODIFIER";
	static final String SUPPRIMER = "SUPPRIMER";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	private AbonnesRoom abonne(Chambre chambre) {
		return chambre.getAbonnes() == null ? null : session().get(AbonnesRoom.class, chambre.getAbonnes().getCompteur());
	}

	@Override
	public void setAutocommandewifiActivation(Chambre chambre, boolean activer) throws TorvavelException {
		AbonnesRoom abonne = abonne(chambre);
		session().save(new Autocommandewifi(chambre, activer ? ACTIVER : DESACTIVER, abonne == null ? null : abonne.getLoginwifi(), null,
				null));
		if (abonne != null)
			abonne.setEtatwifi(Integer.valueOf(activer ? 1 : 0));
	}

	/**
	 * Le mot de passe de la passerelle a de 8 à 50 caractères (la création et la modification du
	 * compte le vérifient).
	 */
	private static void verifierMotdepasse(String motdepasse) throws TorvavelException {
		if (motdepasse == null || motdepasse.trim().length() < 8 || motdepasse.trim().length() > 50)
			throw new TorvavelException("ERREUR_CHAMBRE_PWD_WIFI_TAILLE");
	}

	/**
	 * Crée le compte WiFi de l'abonné de la chambre, désactivé.
	 */
	@Override
	public void setAutocommandewifiAjouterCompte(Chambre chambre, String login, String motdepasse, String profil)
			throws TorvavelException {
		verifierMotdepasse(motdepasse);
		enregistrerCompte(chambre, AJOUTER, login, motdepasse.trim(), profil);
	}

	private void enregistrerCompte(Chambre chambre, String commande, String login, String motdepasse, String profil) {
		session().save(new Autocommandewifi(chambre, commande, login, motdepasse, profil));
		AbonnesRoom abonne = abonne(chambre);
		if (abonne != null) {
			abonne.setLoginwifi(login);
			abonne.setPwdwifi(motdepasse);
			abonne.setProfilwifi(profil);
		}
	}

	@Override
	public void setAutocommandewifiModifierCompte(Chambre chambre, String login, String motdepasse, String profil)
			throws TorvavelException {
		verifierMotdepasse(motdepasse);
		enregistrerCompte(chambre, MODIFIER, login, motdepasse.trim(), profil);
	}

	/**
	 * Supprime le compte WiFi de l'abonné de la chambre : l'abonné n'a plus de compte ni de WiFi. Un
	 * abonné sans compte WiFi n'a pas de compte à supprimer.
	 */
	@Override
	public void setAutocommandewifiSupprimerCompte(Chambre chambre) {
		AbonnesRoom abonne = abonne(chambre);
		if (abonne == null || abonne.getLoginwifi() == null)
			return;
		session().save(new Autocommandewifi(chambre, SUPPRIMER, abonne.getLoginwifi(), null, null));
		abonne.setLoginwifi(null);
		abonne.setPwdwifi(null);
		abonne.setProfilwifi(null);
		abonne.setEtatwifi(Integer.valueOf(0));
	}

	@Override
	public Autocommandewifi getAutocommandewifiDerniere(Integer idAbonnes) {
		return session().createQuery("from Autocommandewifi a where a.idabonnes = :abonne order by a.compteur desc",
				Autocommandewifi.class).setParameter("abonne", idAbonnes).setMaxResults(1).uniqueResult();
	}
}
