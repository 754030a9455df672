package com.torvavel.web.importation.tarif;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public interface Importation {
    /**
     * Effectue l'importation d'un type de table tarifaire.
     * 
     * @param msg Fichier de messages.
     * @return Résultat de l'importation
     * @throws TorvavelException Exception levée en cas d'erreur.
     */
    public String importation(JsfResourceBundle msg) throws TorvavelException;
}
