package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Ldapobjectclass;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

/**
 * Classe IHM de la table Ldapobjectclass
 */
public class LdapClasseIHM {
	
	public LdapClasseIHM() {
	}

	/**
	 * 
	 * @param obj
	 * @param msg
	 */
	public LdapClasseIHM(Ldapobjectclass obj, JsfResourceBundle msg) {
		this.compteur = obj.getCompteur();
		this.libelle = obj.getLibelle();
		String tmpTypeAnnuaire = null; 
		
		// A lookup failure is swallowed and handled like a missing key.
		try{	
			tmpTypeAnnuaire = (String)msg.get("PROTOCOLE_LDAP_OBJ_CLASS_MODEL_"+obj.getModele());
		}catch(Exception ex){
			
		}
		if (tmpTypeAnnuaire != null){
			this.typeAnnuaire = tmpTypeAnnuaire;
		}else{
			// The fallback is the generic model label followed by the model number. This lookup is
			// outside the try, so its failure propagates.
			this.typeAnnuaire = ((String)msg.get("PROTOCOLE_LDAP_OBJ_CLASS_MODEL")) + " n\ufffd" + obj.getModele();
		}
	}
	
	/**
	 * @return the compteur
	 */
	public int getCompteur() {
		return compteur;
	}

	/**
	 * @param compteur
	 *            the compteur to set
	 */
	public void setCompteur(int compteur) {
		this.compteur = compteur;
	}

	/**
	 * @return the typeAnnuaire
	 */
	public String getTypeAnnuaire() {
		return typeAnnuaire;
	}

	/**
	 * @param typeAnnuaire
	 *            the typeAnnuaire to set
	 */
	public void setTypeAnnuaire(String typeAnnuaire) {
		this.typeAnnuaire = typeAnnuaire;
	}

	/**
	 * @return the libelle
	 */
	public String getLibelle() {
		return libelle;
	}

	/**
	 * @param libelle
	 *            the libelle to set
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	private int compteur;
	private String typeAnnuaire;
	private String libelle;

}
