/*
 * SDA operations: CRUD, free and attributed lists, bulk creation from a number range, and random
 * call codes.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des SDA.
 */
public interface ISdaService {

	void deleteSda(Sda sda) throws TorvavelException;

	/**
	 * nbChiffres gives the number of digits of the generated code.
	 */
	int getCodeAleatoire(Chambre chambre, int nbChiffres) throws TorvavelException;

	List<Sda> getSdaAttribueParEtablissement(Integer idEtablissement);

	List<Sda> getSdaLibre(Chambre chambre, boolean virtuel);

	List<Sda> getSdaLibreParEtablissement(Integer idEtablissement);

	Sda getSdaParId(int id) throws TorvavelException;

	List<Sda> getSdaParPhysiqueEtSourceAcq(String physique, int sourceacq) throws TorvavelException;

	void mergeSda(Sda sda) throws TorvavelException;

	void mergerCorrigerSda(int id) throws TorvavelException;

	void saveSda(Sda sda) throws TorvavelException;

	/**
	 * Creates SDAs for the numbers from debut to fin, all sharing the other settings.
	 */
	void saveSdaParPlage(long debut, long fin, int idEtablissement, int sourceacq, boolean partage, String physique, String zabpq, Parsae parsae, boolean virtuel) throws TorvavelException;

	/**
	 * Sorted by date1, which Sda.liberer sets at release, and then by SDA number.
	 */
	List<Sda> getSdaLibreParEtablissementTrierParDate1EtSda(Integer idEtablissement, boolean virtuel);

	Sda getSdaParIdChambre(Integer idChambre);

	/**
	 * Checks whether a code is already in use for the acquisition source.
	 */
	boolean isSdaCodeExistant(int code, Integer sourceacq) throws TorvavelException;

	boolean isSdaVirtuelle(Integer idEtablissement);
}
