package com.torvavel.web.jsf.view.contrat;

/**
 * Contrat que doivent respecter tout les view.
 */
public interface View {
}
