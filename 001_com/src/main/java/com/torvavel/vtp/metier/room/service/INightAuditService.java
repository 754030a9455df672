package com.torvavel.vtp.metier.room.service;


/**
 * Export du night audit d'un établissement.
 */
public interface INightAuditService {

	void exporterNightAudit(String cheminDestination, String nomFichier, String format, int idEtablissement);
}
