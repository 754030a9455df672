package com.torvavel.vtp.metier.stats.service;

import java.util.Date;
import java.util.Map;

/**
 * Service des outils de maintenance de la base : sauvegardes, archivage, purge,
 * cohérence de l'annuaire, réindexation.
 */
public interface IOutilsService {

	/** Propriétés de connexion à la base courante (url, utilisateur, mot de passe, ...). */
	public Map<String, String> getProprieteesConnexion();

	public void setArchivageBase(int frequence);

	public void setCoherenceAnnuaire(int type, int mode, Date debut, Date fin);

	public void setCoherenceSipAnnuaire(int mode, Date debut, Date fin);

	public void setNettoyageComplet();

	public void setReIndexation();

	public void setPurgeCommunication(Date debut, Date fin, Integer sourceacq, boolean ticketNonTraite, boolean purgeMensuelle);

	/** Exporte les tickets de la période, supprime leurs communications puis réimporte les tickets. */
	public void setExportPurgeReImportCommunication(Date debut, Date fin, Integer sourceacq, boolean ticketNonTraite);

	public void setSauvegardeBaseChambres(int frequence);

	public void setSauvegardeBaseChambres(int frequence, String cheminFichier);

	public void setSauvegardeBaseCommunication(int frequence);

	public void setSauvegardeBaseCommunication(int frequence, String cheminFichier);

	public void setSauvegardeBaseParametrage(int frequence);

	public void setSauvegardeBaseParametrage(int frequence, String cheminFichier);
}
