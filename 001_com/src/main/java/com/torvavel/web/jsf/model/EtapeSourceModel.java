/*
 * Keeps a list of SourceacqIHM rows, created empty on first access and returned as the same
 * instance until initData clears it; nothing here fills it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.SourceacqIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class EtapeSourceModel implements Model {

    private List<SourceacqIHM> data = null;

    public List<SourceacqIHM> getDataGrid() {
        if (data == null) {
            data = new ArrayList<SourceacqIHM>();
        }
        return data;
    }
    
    public void initData() {
        data = null;
        
    }

    public void setAscendingSort(boolean asc) {
        
    }

    public void setOrderBy(String orderBy) {
        
    }

    
}
