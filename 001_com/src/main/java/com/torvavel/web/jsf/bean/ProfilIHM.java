/*
 * Exposes a Profil to JSF pages as boolean permission getters and three read or read/write
 * selectors. Every boolean getter follows one path. It returns true when
 * profil.isProfilInstallateur() is true and treats any Throwable from that call as false.
 * Otherwise it returns AlgoUtil.xor of profil.getFonction() with a power-of-two constant that is
 * different for each getter. The two label getters both return the CLIQUEZ entry of the supplied
 * resource bundle.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class ProfilIHM {
	
	private Profil profil;
	/**
	 * Read only by the two label getters, and both look up the same CLIQUEZ key.
	 */
	private JsfResourceBundle msg;
	/**
	 * Changed only through setCompteur; the constructor leaves it at 0.
	 */
	private int compteur;
	
	/**
	 * Stores both references as given. Nothing is read from the profile until a getter is called,
	 * so a null profile only fails at that point.
	 */
	public ProfilIHM(Profil p, JsfResourceBundle m){
		profil = p;
		msg = m;
	}
	
	
	public Profil getProfil() {
		return profil;
	}
	public void setProfil(Profil profil) {
		this.profil = profil;
	}
	
	public String getFonctionLibelle() {
		return (String) msg.get("CLIQUEZ");
	}
	public String getFonction() {
		return (String) msg.get("CLIQUEZ");
	}
	
	
	/**
	 * Serves as the template for every is getter below: an installer profile returns true before
	 * the function value is read. If profil is null, the NullPointerException from the first call
	 * is caught, but the one from getFonction() is not.
	 */
	public boolean isConfigurateur(){
		boolean ret = false;
		try {
			// Any Throwable, Errors included, is caught here and counts as a profile that is not
			// an installer.
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 1L);
	}
	
	public boolean isFormatScript(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 2L);
	}
	
	public boolean isModifyOnlyUserPwd(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		// This constant is 2 to the 34th, above the int range, so it needs its L suffix to
		// compile; the same holds for the isDocHelp and isTbPublic constants.
		return AlgoUtil.xor(profil.getFonction(), 17179869184L);
	}
	
	public boolean isCollectDonnees(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 4L);
	}
	
	public boolean isOperateurTarification(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 8L);
	}
	
	public boolean isFaisceauxRemise(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 16L);
	}
	
	public boolean isOutilsJournaux(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 32L);
	}
	
	public boolean isSuppMasquageNum(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 8192L);
	}
	
	public boolean isTarification(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 64L);
	}
	
	public boolean isAnnuaireC(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 128L);
	}
	
	public boolean isAnnuaireM(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 256L);
	}
	
	public boolean isAnnuaireFiltreAttribut(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 512L);
	}
	
	public boolean isAnalyseur(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 1024L);
	}
	
	public boolean isAnalyseurFavoris(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 2048L);
	}
	
	public boolean isAnalyseurTicketBrut(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 32768L);
	}
	
	public boolean isGenerateur(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 4096L);
	}
	
	public boolean isCertificatLicence(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 16384L);
	}
	
	public boolean isSuperviseur(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 65536L);
	}
	
	public boolean isChambresConsultation(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 131072L);
	}
	
	public boolean isChambresArrivee(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 262144L);
	}
	
	public boolean isChambresDepartModification(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 524288L);
	}
	
	public boolean isChambresReservation(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 1048576L);
	}
	
	public boolean isChambresConfigOutils(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 2097152L);
	}
	
	public boolean isChambresEditionsHistorique(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 4194304L);
	}
	
	public boolean isSipConf(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 8388608L);
	}
	
	public boolean isSipAnalyse(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 16777216L);
	}
	
	public boolean isConfigurateurUniquementCompte(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)	
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 33554432L);
	}
	
	public boolean isAdministrateurTB(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 67108864L);
	}
	
	public boolean isDocHelp(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 8589934592L);
	}
	
	public boolean isTbPublic(){
		boolean ret = false;
		try {
			ret = profil.isProfilInstallateur();
		} catch (Throwable t) {
		}
		
		if(ret)
			return true;
		
		return AlgoUtil.xor(profil.getFonction(), 34359738368L);
	}
	
	/**
	 * Returns the read or read/write function value set on the profile, 0 if none
	 * @return profile function value
	 */
	public Long getProfilEmailReadWriteFunctionValue(){
		// An installer profile starts from the read/write constant, but both flag tests still run
		// afterwards, and the read test is checked first.
		Long fnValue = 0L;
		try {
			if (profil.isProfilInstallateur())
				fnValue = 268435456L;
		} catch (Throwable t) {
		}
			
		// Because the read test wins, a profile for which both tests are true gets 134217728. When
		// neither test is true, the result is 268435456 for an installer and 0 otherwise.
		boolean isProfilEmailRead = AlgoUtil.xor(profil.getFonction(), 134217728L);
		boolean isProfilEmailReadWrite = AlgoUtil.xor(profil.getFonction(), 268435456L);
		
		if(isProfilEmailRead){
			fnValue = 134217728L;
		}
		else if(isProfilEmailReadWrite){
			fnValue = 268435456L;
		}
		
		return fnValue;
	}
	
	/**
	 * Returns the read or read/write function value set on the profile, 0 if none
	 * @return profile function value
	 */
	public Long getLiensIntersitesReadWriteFunctionValue(){
		// Same shape as the email selector, with 2147483648 for read and 4294967296 for
		// read/write; both values exceed the int range.
		Long fnValue = 0L;
		try {
			if (profil.isProfilInstallateur())
				fnValue = 4294967296L;
		} catch (Throwable t) {
		}
			
		boolean isProfilRead = AlgoUtil.xor(profil.getFonction(), 2147483648L);
		boolean isProfilReadWrite = AlgoUtil.xor(profil.getFonction(), 4294967296L);
		
		if(isProfilRead){
			fnValue = 2147483648L;
		}
		else if(isProfilReadWrite){
			fnValue = 4294967296L;
		}
		
		return fnValue;
	}
	
	/**
	 * Returns the read or read/write function value set on the profile, 0 if none
	 * @return profile function value
	 */
	public Long getProfilQosReadWriteFunctionValue(){
		// Same shape again, with 536870912 for read and 1073741824 for read/write. The installer
		// check only sets the starting value, and either flag test can replace it.
		Long fnValue = 0L;
		try {
			if (profil.isProfilInstallateur())
				fnValue = 1073741824L;
		} catch (Throwable t) {
		}
			
		boolean isProfilRead = AlgoUtil.xor(profil.getFonction(), 536870912L);
		boolean isProfilReadWrite = AlgoUtil.xor(profil.getFonction(), 1073741824L);
		
		if(isProfilRead){
			fnValue = 536870912L;
		}
		else if(isProfilReadWrite){
			fnValue = 1073741824L;
		}
		
		return fnValue;
	}
	
	public int getCompteur() {
		return compteur;
	}
	public void setCompteur(int compteur) {
		this.compteur = compteur;
	}
	
	
	
}
