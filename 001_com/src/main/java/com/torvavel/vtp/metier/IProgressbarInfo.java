package com.torvavel.vtp.metier;

/**
 * Information d'avancement affichée par une barre de progression.
 */
public interface IProgressbarInfo {
}
