/*
 * Stateless Model whose order and sort-direction setters discard their arguments.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

public class PurgeModel implements Model {

    public void setOrderBy(final String orderBy) {}

    public void setAscendingSort(final boolean ascendingSort) {}

}
