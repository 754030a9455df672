package com.torvavel.web.jsf.util;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.MissingResourceException;

/**
 * Utilitaire pour rendre le rendu des descriptions de journaux.
 */
public class JournalUtilWeb {

    public static String tradLog(String info, JsfResourceBundle msg) {
        // si on a une info à traduire contenant des paramètres
        if (info != null && info.length() > 0) {
            String idLibelle, paramSeparedByD;
            // Only the first segment after ## is used as parameters; any further ## segments are
            // ignored.
            String[] idParams = info.split("##");
            // on séparer si on a des paramètres
            idLibelle = idParams[0];
            try {
                // si on a des paramètres, on les remplace dans la chaine traduite
                if (idParams.length > 1) {
                    paramSeparedByD = idParams[1];
                    String[] params = paramSeparedByD.split("@@");
                    info = TorvavelStringUtil.getMessageParametre((String) msg.get(idLibelle), params);
                } // sinon on retourne le message traduit
                else {
                    info = (String) msg.get(idLibelle);
                }
            } catch (MissingResourceException e) {
                // clé absente : on garde l'info telle quelle
            }
        }
        return info;
    }
}
