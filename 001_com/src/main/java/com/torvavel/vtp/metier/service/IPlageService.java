/*
 * Declares merge and save for Plage, both declaring TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import com.torvavel.vtp.metier.Plage;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Plages horaires.
 */
public interface IPlageService {

	void mergePlage(Plage plage) throws TorvavelException;

	void savePlage(Plage plage) throws TorvavelException;

}
