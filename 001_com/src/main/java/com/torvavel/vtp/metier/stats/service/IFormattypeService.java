/*
 * Declares access to call display formats (Formattype): a lookup by id, by user, call type and
 * mode, or by call type and mode; a listing; and save, merge and delete.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;
import java.util.Set;

import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;

/**
 * Service des formats d'affichage des appels.
 */
public interface IFormattypeService {

	public Formattype getFormattypeParId(Integer id);

	public Formattype getFormatTypeParIdMotpasseTypeEtParDefaut(int idMotpasse, int typeAppel, int mode);

	public Formattype getFormatTypeParTypeAppelEtMode(int typeAppel, int mode);

	public List<Formattype> getFormattypeParIdMotpasseEtTypeAppelSansFavoris(int idMotpasse, int typeAppel, int mode);

	public void saveFormattype(Formattype f);

	public void mergeFormattype(Formattype f);

	/**
	 * Takes a Set of Formatselection rather than a Formattype, so selections can be removed on
	 * their own.
	 */
	public void deleteFormatselectionCollection(Set<Formatselection> selections);

	public void deleteFormattype(Formattype f);
}
