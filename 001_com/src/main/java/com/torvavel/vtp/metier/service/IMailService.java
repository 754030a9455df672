/*
 * Declares the mail contract: reading and replacing the Paremail settings, sending one dashboard
 * built from an Emailprofil, Editiontb, General, Ateliertb and PargenComplet, and a journal
 * mailing over a date range and an int type.
 */
package com.torvavel.vtp.metier.service;

import java.util.Date;

import com.torvavel.vtp.metier.Paremail;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.General;

/**
 * Messagerie : parametres et envois.
 */
public interface IMailService {

	void envoyerTableauDeBord(Emailprofil emailprofil, Editiontb edition, General general, Ateliertb tb, PargenComplet pargen) throws TorvavelException;

	Paremail getParemail();

	void setJournauxParEmail(Date debut, Date fin, int type);

	void setParemail(Paremail paremail);

}
