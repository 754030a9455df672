/*
 * Keeps the sort field and direction for a raw list of loaded rows. Changing the field goes
 * through initData, which empties the rows, while changing the direction leaves them as they are.
 */
package com.torvavel.web.jsf.model.contrat;

import java.util.List;

public class ModelOrderBy implements Model {

    protected String orderBy = null;
    protected boolean asc = true;
    protected List data;

    /**
     * Private, so every instance must be built with an explicit sort field and direction.
     */
    private ModelOrderBy() {
    }

    public ModelOrderBy(String orderBy, boolean asc) {
        this.orderBy = orderBy;
        this.asc = asc;
        this.data = null;
    }

    @Override
    public void setAscendingSort(boolean asc) {
        this.asc = asc;
    }

    /**
     * Change le champ de tri et vide les données chargées.
     *
     * @param orderBy
     */
    @Override
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        initData();
    }

    /**
     * setOrderBy calls this after storing the new field, and subclasses may override it.
     */
    protected void initData() {
        data = null;
    }
}
