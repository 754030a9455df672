/*
 * Declares the Profil contract: default lookup, lookup by id, full list, and delete, merge, save
 * and saveProfilSansControl. All but the id lookup and the list declare TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Profils des utilisateurs.
 */
public interface IProfilService {

	void deleteProfil(Profil profil) throws TorvavelException;

	Profil getProfilParDefaut() throws TorvavelException;

	Profil getProfilParId(Integer compteur);

	List<Profil> getProfils();

	void mergeProfil(Profil profil) throws TorvavelException;

	void saveProfil(Profil profil) throws TorvavelException;

	void saveProfilSansControl(Profil profil) throws TorvavelException;

}
