/*
 * Declares the Parplage contract: list all, lookup by int id, getParplageInitPlage by Integer,
 * merge, and save. Only delete declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Tables de plages horaires.
 */
public interface IParplageService {

	void deleteParplage(Parplage parplage) throws TorvavelException;

	List<Parplage> getAllParplage();

	Parplage getParplage(int compteur);

	Parplage getParplageInitPlage(Integer compteur);

	void mergeParplage(Parplage parplage);

	void saveParplage(Parplage parplage);

}
