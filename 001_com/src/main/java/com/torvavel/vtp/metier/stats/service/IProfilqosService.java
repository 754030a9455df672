package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.stats.Profilqos;

/**
 * Service des profils de qualité de service SIP.
 */
public interface IProfilqosService {

	public List<Profilqos> getProfilqos();

	public Profilqos getProfilqosParId(Integer id);

	/** Vrai si l'expression est une clause select valide sur les tickets SIP. */
	public boolean isExpressionSelectValide(String expression);

	/** Vrai si un tableau de bord utilise le profil. */
	public boolean isUsedByAteliertb(Integer idProfil);

	public void saveProfilqos(Profilqos p);

	public void mergeProfilqos(Profilqos p);

	public void saveOrUpdateProfilqos(Profilqos p);

	public void deleteProfilqos(Profilqos p);
}
