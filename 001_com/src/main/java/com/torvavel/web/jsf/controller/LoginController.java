package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.listener.SessionListener;
import com.torvavel.web.jsf.util.ProfilUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * @description Controller de la page de connexion (login.jsp) : controle
 *              l'utilisateur et son mot de passe, puis ouvre la session.
 */
public class LoginController {

	// bundle du fichier internationalisé
	private JsfResourceBundle msg = null;

	private IMotpasseService serviceMotpasse;

	private IGeneralService serviceGeneral;

	/** Nom de l'utilisateur saisi */
	private String login;

	/** Mot de passe saisi */
	private String password;

	/** Message d'erreur affiché sous le formulaire */
	private String message = "";

	/**
	 * Vrai si l'utilisateur n'a pas la fonction demandée dans son profil. Un utilisateur absent
	 * n'a aucune fonction.
	 * 
	 * @param user l'utilisateur connecté ou null
	 * @param profil la fonction (bit du profil) à tester
	 */
	public static boolean isUserNePossedePasLeProfil(Motpasse user, long profil) {
		return user == null || !ProfilUtil.isProfilFunctionValid(user.getProfil(), profil);
	}

	/**
	 * Connexion : l'utilisateur et son mot de passe doivent correspondre à un Motpasse. En cas de
	 * succès l'utilisateur et la General sont mis en session et la connexion est tracée.
	 * 
	 * @return "ok" si la connexion est acceptée, null sinon (la page reste affichée avec son
	 *         message)
	 */
	public String seConnecter() {
		msg = refreshMsg();
		message = "";

		if (login == null || login.trim().isEmpty()) {
			message = (String) msg.get("ERREUR_LOGIN_VIDE");
			return null;
		}

		// la connexion se fait toujours sur la base courante
		BDDContextHolder.setCustomerType(BDDType.COURANTE);

		Motpasse user = null;
		for (Motpasse m : serviceMotpasse.getMotpasses()) {
			if (login.trim().equals(m.getNom())) {
				user = m;
				break;
			}
		}
		String saisi = password == null ? "" : password;
		String attendu = user == null || user.getUserpasse() == null ? "" : user.getUserpasse();
		if (user == null || !saisi.equals(attendu)) {
			message = (String) msg.get("ERREUR_LOGIN_INCORRECT");
			password = null;
			return null;
		}

		General general = serviceGeneral.getFisrtGeneral();

		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		session.setAttribute("BDD", BDDType.COURANTE);
		RequestAnalyser.saveUserInSession(user);
		RequestAnalyser.saveGeneralInSession(general);
		SessionListener.sessionsUsers.put(session.getId(), session);

		// Traçage de la connexion : une erreur de trace n'empêche pas la connexion
		try {
			RequestAnalyser.connexionAction(0, "CONNEXION_LOGIN", user.getNom());
		} catch (Exception e) {
			e.printStackTrace();
		}

		password = null;
		return "ok";
	}

	/**
	 * Récupère le bundle des messages courant
	 * 
	 * @return le bundle "msg"
	 */
	private JsfResourceBundle refreshMsg() {
		return (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public IMotpasseService getServiceMotpasse() {
		return serviceMotpasse;
	}

	public void setServiceMotpasse(IMotpasseService serviceMotpasse) {
		this.serviceMotpasse = serviceMotpasse;
	}

	public IGeneralService getServiceGeneral() {
		return serviceGeneral;
	}

	public void setServiceGeneral(IGeneralService serviceGeneral) {
		this.serviceGeneral = serviceGeneral;
	}

}
