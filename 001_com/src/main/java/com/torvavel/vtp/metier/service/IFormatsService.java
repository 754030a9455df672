/*
 * Declares ticket formats: the full list, a list filtered by a field and a value, a default
 * format, lookup by numtype, save variants and removal. Two of the save variants return a format.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Formats de tickets.
 */
public interface IFormatsService {

	List<Formats> getFormats();

	List<Formats> getFormats(String rechercheChamp, String rechercheValeur);

	Formats getFormatsDefaut();

	Formats getFormatsParId(Integer numtype) throws TorvavelException;

	void saveFormats(Formats formats) throws TorvavelException;

	Formats saveNouveauFormats(Formats formats);

	Formats saveSelectFormats(Formats formats) throws TorvavelException;

	void supprimerFormats(Formats formats) throws TorvavelException;

}
