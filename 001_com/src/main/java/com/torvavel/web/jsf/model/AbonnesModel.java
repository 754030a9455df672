/*
 * Caches the subscriber grid list. getDataGrid calls the service only when the cache is null,
 * passing the level id and the search clause that recherche builds. The same list is returned on
 * every later call, regardless of arguments, until initDataGrid sets it back to null.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class AbonnesModel implements Model{

    private List<Abonnes> dataGrid;
    
    public void initDataGrid(){
        dataGrid=null;
    }
    
    public List getDataGrid(IAbonnesService serviceAbonnes, String idNiv, RechercheAbonnes recherche) {
        
        if(dataGrid==null){
            dataGrid=serviceAbonnes.getAbonnesParNiveauEtRecherchePrincipale(idNiv, recherche.construitRechercheAbonnesSLQ());
        }
    
        return dataGrid;
    }
    
    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }
}
