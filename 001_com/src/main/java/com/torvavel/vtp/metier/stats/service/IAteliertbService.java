package com.torvavel.vtp.metier.stats.service;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;

/**
 * Service des tableaux de bord (ateliertb) et de leurs éditions (editiontb).
 */
public interface IAteliertbService {

	public List<Ateliertb> getAteliers();

	public List<Ateliertb> getAteliersPlanifieParUser(Integer idUser, String orderBy, boolean asc);

	public List<Ateliertb> getAteliersParUserEtType(Integer idUser, Integer typeTableau);

	public Ateliertb getAteliertbParId(Integer id);

	public void saveAteliertb(Ateliertb tb);

	public void mergeAteliertb(Ateliertb tb);

	public void deleteAteliertb(Ateliertb tb);

	/** Enregistre la requête de la dernière édition du type de tableau de bord. */
	public void saveBackupSql(String requete, Integer typeTableau);

	/** Écrit dans os l'export CSV du type de tableau de bord, selon les paramètres (requete, header, ...). */
	public void genereCSV(Integer typeTableau, OutputStream os, Map<String, Object> params, Locale locale);

	public Editiontb getEditionParId(Integer id);

	public List<Editiontb> getToutesEditions();

	/** Éditions de l'utilisateur et éditions publiques, entre les deux dates. */
	public List<Editiontb> getEditionParUserAvecPublicAvecFiltreDate(Integer idUser, Date debut, Date fin);

	public void saveEditiontb(Editiontb edition);

	public void deleteEditiontb(Editiontb edition);

	public void deleteAllEditiontbByIdTbAndMode(Integer idTb, int mode);

	public void deleteEditiontbByIdTbModeAndFilename(Integer idTb, String fichier, int mode);
}
