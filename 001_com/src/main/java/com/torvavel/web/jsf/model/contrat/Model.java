package com.torvavel.web.jsf.model.contrat;

/**
 * Contrat pour le modèle : [vue<->modeleGrille<-->MVC.controllerGrille<-->modele
 */
public interface Model {

    /**
     * Attribue les informations du tri par champ.
     * @param orderBy
     */
    public void setOrderBy(String orderBy);

    /**
     * Indique si le tri est ascendant.
     * @param asc
     */
    public void setAscendingSort(boolean asc);

}
