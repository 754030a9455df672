package com.torvavel.vtp.metier.datasource;

/**
 * Bases de données accessibles : la base courante et les trois bases d'archive.
 */
public enum BDDType {
	COURANTE, ARCHIVE1, ARCHIVE2, ARCHIVE3
}
