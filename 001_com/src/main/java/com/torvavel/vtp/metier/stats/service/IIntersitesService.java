/*
 * Declares access to intersite links: list all, list ordered by a column name and direction
 * (optionally restricted to one sourceacq), look up by id, and save, merge and delete.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.stats.Intersites;

/**
 * Service des liens intersites.
 */
public interface IIntersitesService {

	public List<Intersites> getIntersites();

	public List<Intersites> getIntersitesOrderBy(String orderBy, boolean asc);

	public List<Intersites> getIntersitesParSourceOrderBy(String orderBy, boolean asc, Integer sourceacq);

	public Intersites getIntersitesParId(Integer id);

	public void saveIntersites(Intersites i);

	public void mergeIntersites(Intersites i);

	public void supprimerIntersites(Intersites i);
}
