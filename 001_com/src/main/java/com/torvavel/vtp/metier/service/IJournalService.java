/*
 * Declares the journal contract. Two creerJournal overloads take a message, an id, an application
 * and an Integer type, and one of them also takes an Exception. The other methods look entries up,
 * merge, purge or delete them.
 */
package com.torvavel.vtp.metier.service;

import java.util.Date;
import java.util.List;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Journal des evenements.
 */
public interface IJournalService {

	void creerJournal(String message, String idMessage, String application, Integer type);

	void creerJournal(String message, String idMessage, String application, Integer type, Exception exception);

	List<Journal> getJournalParApplicationEtRecherche(String application, Integer type, Date debut, Date fin, Integer filtre);

	Journal getJournalParId(int compteur);

	void mergeJournal(Journal journal);

	/**
	 * purgerJournal takes a primitive int type, unlike the Integer type used elsewhere here.
	 * Passing a null Integer to it throws NullPointerException on unboxing.
	 */
	void purgerJournal(String application, Date avant, int type, String recherche);

	void supprimerJournal(Journal journal) throws TorvavelException;

}
