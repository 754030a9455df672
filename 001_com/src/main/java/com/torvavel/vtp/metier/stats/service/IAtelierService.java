package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.stats.Atelier;

/**
 * Service des ateliers d'analyse.
 */
public interface IAtelierService {

	public Atelier getAtelierParId(Integer id);

	public List<Atelier> getAtelierParIdMotPasseEtMode1(Integer idMotpasse, int mode, int tableau);

	/** Atelier par défaut de l'utilisateur pour le mode, null s'il n'en a pas. */
	public Atelier getAtelierParDefautEtIdMotPasseEtMode1(Integer idMotpasse, int mode);

	public void saveAtelier(Atelier atelier);

	public void mergeAtelier(Atelier atelier);

	public void deleteAtelier(Atelier atelier);
}
