/*
 * Loads and caches the Entitesip rows of a grid, sorted by the column and direction held in
 * ModelOrderBy, and gives the choice list of acquisition sources.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class EntitesipModel extends ModelOrderBy {

    public EntitesipModel() {
        // Sorting starts on "libelle", ascending.
        super("libelle", true);
    }

    public List<Entitesip> getDataGrid(IEntitesipService entitesipService,
            int sourceacq,
            boolean isTrunk) {

        if (data == null) {
            data = new ArrayList<Entitesip>();
            List<Entitesip> ds = null;
            // With isTrunk the query gets source 0 and the true flag, so the sourceacq argument is
            // ignored; otherwise the given source is queried with false.
            if (isTrunk) {
                ds = entitesipService.getEntitesipParSourceacqOrderBy(0,
                        true,
                        orderBy,
                        asc);
            } else {
                ds = entitesipService.getEntitesipParSourceacqOrderBy(sourceacq,
                        false,
                        orderBy,
                        asc);
            }
            // A null result leaves the empty list in place. It stays cached until initDataGrid, so
            // later calls do not query again.
            if (ds != null) {
                data = ds;
            }

        }

        return data;

    }

    public List<SelectItem> getDataSourceacq(ISourceacqService sourceacqService) {

        return ListSelectItemsUtil.getSourcesacqItems(sourceacqService);

    }

    public void initDataGrid() {
        data = null;
    }
}
