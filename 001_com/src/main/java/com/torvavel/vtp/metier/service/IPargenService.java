/*
 * Declares the Pargen contract: first-record getters returning Pargen or PargenComplet, a plain
 * getter, the full list, and a save for each type. Only the PargenComplet save declares
 * TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres generaux.
 */
public interface IPargenService {

	Pargen getFirstPargen();

	PargenComplet getFirstPargenComplet();

	Pargen getPargen();

	List<Pargen> getPargens();

	void savePargen(Pargen pargen);

	void savePargenComplet(PargenComplet pargen) throws TorvavelException;

}
