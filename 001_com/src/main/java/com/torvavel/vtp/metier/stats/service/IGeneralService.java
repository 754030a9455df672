package com.torvavel.vtp.metier.stats.service;

import com.torvavel.vtp.metier.room.GeneralRoom;
import com.torvavel.vtp.metier.stats.General;

/**
 * Service de l'installation : ligne General (vtp_stats) et GeneralRoom (vtp_room),
 * licence et démonstration.
 */
public interface IGeneralService {

	/** Première (et seule) ligne General. */
	public General getFisrtGeneral();

	public void saveGeneral(General general);

	public GeneralRoom getFirstGeneralRoom();

	public void saveGeneralRoom(GeneralRoom general);

	/** Vrai si la licence enregistrée est valide. */
	public boolean verifieLicence();

	/** Vrai si le jeton enregistré est valide. */
	public boolean verifieJeton();

	/** Vrai si la période de démonstration est en cours. */
	public boolean verifieDemo();

	/** Nombre de jours restants de la démonstration. */
	public int getJoursRestantDemo();
}
