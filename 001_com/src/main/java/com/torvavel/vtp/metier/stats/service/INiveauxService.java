package com.torvavel.vtp.metier.stats.service;

import java.util.List;
import java.util.Set;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.Niveau4;
import com.torvavel.vtp.metier.stats.Niveau5;
import com.torvavel.vtp.metier.stats.Niveau6;
import com.torvavel.vtp.metier.stats.Niveau7;
import com.torvavel.vtp.metier.stats.Niveau8;

/**
 * Service de la hiérarchie : domaines et niveaux 1 à 9. L'identifiant d'un niveau
 * compte 3 caractères par profondeur ("002" niveau 1, "002001" niveau 2, ...).
 */
public interface INiveauxService {

	public List<Domaine> getDomaines();

	public Domaine getDomaineParID(Integer id);

	public void saveDomaine(Domaine d);

	/** Niveau de n'importe quelle profondeur, null s'il n'existe pas. */
	public Hierarchique getHierarchique(String idNiv);

	public boolean isExistNiveau(String idNiv);

	public boolean isNivTerminal(String idNiv);

	public Set<Hierarchique> getNiveaux1();

	public Set<Hierarchique> getNiveaux1ParDomaineHierarchique(Integer idDomaine);

	public Set<Hierarchique> getNiveaux1Chambre();

	public Set<Niveau1> getNiveaux1Etablissement(String idniv1, boolean filtre);

	public Set<Niveau1> getNiveau1ParDomaine(Integer idDomaine);

	public Set<Niveau1> getNiveau1ParDomaineSource(Integer idDomaine, Integer sourceacq);

	public Set<Niveau1> getNiveau1ParSourceacq(Integer sourceacq);

	public int getNombreNivParIdNiv1(String idniv1);

	/** Nombre de niveaux de la hiérarchie du niveau 1. */
	public int getNombreNivMaxDeNiveau1(String idniv1);

	public Niveau1 getNiveau1(String idniv1);

	public Niveau2 getNiveau2(String idniv2);

	public Niveau3 getNiveau3(String idniv3);

	public Niveau4 getNiveau4(String idniv4);

	public Niveau5 getNiveau5(String idniv5);

	public Niveau6 getNiveau6(String idniv6);

	public Niveau7 getNiveau7(String idniv7);

	public Niveau8 getNiveau8(String idniv8);

	/**
	 * Identifiant de niveau 1 libéré (niveau purgé) réutilisable pour une création,
	 * null s'il n'y en a pas.
	 */
	public String getIdNiv1ExistantPourCreation();

	/** Nouvel identifiant de niveau 1, à la suite du plus grand existant. */
	public String getIdNiv1NewPourCreation();

	public String getIdNiv2ExistantPourCreation(String idniv1);

	public String getIdNiv2NewPourCreation(String idniv1);

	public String getIdNiv3ExistantPourCreation(String idniv2);

	public String getIdNiv3NewPourCreation(String idniv2);

	public String getIdNiv4ExistantPourCreation(String idniv3);

	public String getIdNiv4NewPourCreation(String idniv3);

	public String getIdNiv5ExistantPourCreation(String idniv4);

	public String getIdNiv5NewPourCreation(String idniv4);

	public String getIdNiv6ExistantPourCreation(String idniv5);

	public String getIdNiv6NewPourCreation(String idniv5);

	public String getIdNiv7ExistantPourCreation(String idniv6);

	public String getIdNiv7NewPourCreation(String idniv6);

	public String getIdNiv8ExistantPourCreation(String idniv7);

	public String getIdNiv8NewPourCreation(String idniv7);

	public String getIdNiv9ExistantPourCreation(String idniv8);

	public String getIdNiv9NewPourCreation(String idniv8);

	/** Enregistre un nouveau niveau (Niveau1 à Niveau9). */
	public void saveNiveau(Hierarchique niveau) throws TorvavelException;

	public void mergeNiveau(Hierarchique niveau) throws TorvavelException;

	/** Supprime (apurger 1) le niveau et ses sous-niveaux ; refusé tant que la branche porte des abonnés. */
	public void supprimerHierarchique(Hierarchique niveau) throws TorvavelException;
}
