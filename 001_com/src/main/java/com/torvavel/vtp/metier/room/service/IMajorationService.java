/*
 * Operations on surcharges per establishment: sorted and unsorted lists, fixed surcharges, and
 * save, merge and delete.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Majoration;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des majorations.
 */
public interface IMajorationService {

	/**
	 * Sorted variant of getMajorationParEtabSansLesParDefaut below; the sort direction comes from
	 * asc.
	 */
	List<Majoration> getMajorationEtablissementSansLesParDefautOrderBy(String orderBy, boolean asc, Integer idEtablissement);

	List<Majoration> getMajorationFixeParEtablissement(String orderBy, boolean asc, Integer idEtablissement);

	List<Majoration> getMajorationParEtabSansLesParDefaut(Integer idEtablissement);

	void mergeMajoration(Majoration majoration) throws TorvavelException;

	void saveMajoration(Majoration majoration) throws TorvavelException;

	void supprimerMajoration(Majoration majoration) throws TorvavelException;
}
