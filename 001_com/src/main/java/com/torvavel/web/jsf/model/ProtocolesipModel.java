/*
 * Fulfils the Model contract without state; both sort setters are no-ops.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

public class ProtocolesipModel implements Model {

    public void setOrderBy(final String arg0) {}

    public void setAscendingSort(final boolean arg0) {}

}
