/*
 * Declares a single merge of the SIP alert management settings.
 */
package com.torvavel.vtp.metier.service;

import com.torvavel.vtp.metier.Gestionalertesip;

/**
 * Gestion des alertes SIP.
 */
public interface IGestionalertesipService {

	void mergeGestionalertesip(Gestionalertesip gestionalertesip);

}
