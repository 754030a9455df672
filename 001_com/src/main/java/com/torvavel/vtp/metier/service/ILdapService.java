/*
 * Declares the LDAP contract over servers, directories, attributes and object classes. Servers and
 * object classes can be read by key, and attributes and object classes can be listed per directory
 * id. Three types have a save method and two have a delete method; only the deletes declare
 * TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Serveurs et annuaires LDAP.
 */
public interface ILdapService {

	void deleteLdapAnnuaire(Ldapannuaire ldapannuaire) throws TorvavelException;

	void deleteLdapServeur(Ldapserveur ldapserveur) throws TorvavelException;

	List<Ldapserveur> getLdap();

	List<Ldapattribut> getLdapAttributParModeleEtIdLdapAnnuaire(int modele, int idLdapannuaire);

	/**
	 * The two server lookups differ in key type. This one takes an int, so a null Integer passed
	 * in fails on unboxing, while getLdapParId accepts an Integer.
	 */
	Ldapserveur getLdapEagerParId(int compteur);

	List<Ldapobjectclass> getLdapObjectClassParLdapAnnuaire(int idLdapannuaire);

	Ldapserveur getLdapParId(Integer compteur);

	Ldapobjectclass getLdapobjectclassParId(int compteur);

	void saveLdapAttribut(Ldapattribut ldapattribut);

	void saveLdapObjectClass(Ldapobjectclass ldapobjectclass);

	void saveLdapServeur(Ldapserveur ldapserveur);

}
