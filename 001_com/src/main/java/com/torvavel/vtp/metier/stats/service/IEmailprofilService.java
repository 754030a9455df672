/*
 * Declares access to email profiles: the full list, the list for one level-1 identifier (idniv1),
 * a lookup by Integer id, and save, merge and delete.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.stats.Emailprofil;

/**
 * Service des profils d'envoi des éditions par email.
 */
public interface IEmailprofilService {

	public List<Emailprofil> getEmailProfils();

	public List<Emailprofil> getEmailprofilParNiveau(String idniv1);

	public Emailprofil getEmailprofilParId(Integer id);

	public void saveEmailprofil(Emailprofil e);

	public void mergeEmailprofil(Emailprofil e);

	public void deleteEmailprofil(Emailprofil e);
}
