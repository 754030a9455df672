/*
 * Answers the menu's visibility questions about the logged-in user and the installation. Rights go
 * through testFonctionOnUser, which grants every right to an installer profile and otherwise
 * passes the profile's function value and one constant to AlgoUtil.xor. Options read flags from
 * the general settings returned by RequestAnalyser, or from the configuration. Every call reads
 * the current user or settings again, and the class keeps no state.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;

/**
 * 
 * Controleur : navigation du contrat de service
 *
 */
public class MenuController {
	
	public boolean isTraficSipOnly() {
		return RequestAnalyser.getGeneral().isTraficSIPOnly();
	}
	public boolean isPasDeTraficSipOnly() {
		// Exact negation of isTraficSipOnly, for pages that need the opposite test.
		return !RequestAnalyser.getGeneral().isTraficSIPOnly();		
	}	
	public boolean isSipConf() {
		return testFonctionOnUser(8388608L);
	}
	public boolean isSipAnalyse() {
		return testFonctionOnUser(16777216L);
	}
	public boolean isFormatsScript () {
		return testFonctionOnUser(2L);
	}
	public boolean isCollecte() {
		return testFonctionOnUser(4L);
	}
	public boolean isOperateur() {
		return testFonctionOnUser(8L);
	}
	public boolean isTarification() {
		return testFonctionOnUser(64L);		
	}
	public boolean isFaisceaux () {
		return testFonctionOnUser(16L);		
	}
	public boolean isOutil() {
		return testFonctionOnUser(32L);				
	}
	public boolean isModificationProfil() {
		// Profile editing is hidden for installer profiles and offered to every other profile.
		Motpasse user = RequestAnalyser.getUserLogin(); 
		return !user.getProfil().isProfilInstallateur();
	}
	public boolean isInstallateur() {
		Motpasse user = RequestAnalyser.getUserLogin(); 
		return user.getProfil().isProfilInstallateur();
	}
	public boolean isSuperInstallateur() {
		Motpasse user = RequestAnalyser.getUserLogin(); 
		// Tests the installer flag on the user record itself, unlike isInstallateur, which tests
		// the profile.
		return user.isInstallateur() ;
	}
	
	
	
	public boolean isCertificatLicence() {
		return testFonctionOnUser(16384L);
	}

	/**
	 * Teste le droit (bit de fonction) sur le profil de l'utilisateur connecte
	 */
	private boolean testFonctionOnUser(long fonction) {
		// Assumes a logged-in user with a profile, since both are dereferenced without a null
		// check.
		Motpasse user = RequestAnalyser.getUserLogin(); 
		//Le profil installateur a toujours tous les droits
		if (user.getProfil().isProfilInstallateur()) return true;
		else {
			// For other profiles the answer is whatever AlgoUtil.xor returns for the profile's
			// function value and the requested constant.
			return AlgoUtil.xor(user.getProfil().getFonction(), fonction);
		}
	}
	
	public boolean isSuperviseur() {
		return testFonctionOnUser(65536L);
	}
	public boolean isChambresOption() {
		return RequestAnalyser.getGeneral().isChambresOption();
	}
	public boolean isQosOption() {
		return RequestAnalyser.getGeneral().isQos();
	}
	public boolean isFrontofficeOption() {
		return RequestAnalyser.getGeneral().isFrontOffice();
	}
	public boolean isTvOption() {
		return RequestAnalyser.getGeneral().isTv();
	}
	public boolean isWifiOption() {
		return RequestAnalyser.getGeneral().isWifi();
	}	
	public boolean isVTPProOuProDemo() {
		return RequestAnalyser.getGeneral().isProduitVtpProOuProDemo();
	}
	public boolean isPlageposteauto() {
		// Only the exact lowercase string true enables the option; a missing property gives false.
		String option = Conf.getInstance().getProperty("plageposteauto");
		return "true".equals(option);
	}

	public boolean isConfigurateurUniquementCompte() {
		return testFonctionOnUser(33554432L);		
	}

	public boolean isAdministrateurTB() {
		return this.testFonctionOnUser(67108864L);
	}

}
