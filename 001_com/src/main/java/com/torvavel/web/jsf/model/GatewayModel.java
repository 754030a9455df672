/*
 * Lists the gateways of one acquisition site, sorted, and gives site choices. The data, orderBy
 * and asc fields it reads are inherited from ModelOrderBy, whose constructor gets "gateway" and
 * true. The list is fetched once and cached until initDataGrid.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Gateway;
import com.torvavel.vtp.metier.service.IGatewayService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class GatewayModel extends ModelOrderBy
{

    public GatewayModel()
    {
        super("gateway", true);
    }

    public List<Gateway> getDataGrid(IGatewayService gatewayService, int sourceacqSite)
    {
        if (data == null)
        {
            data = new ArrayList<Gateway>();
            List<Gateway> gws =
                gatewayService.getGatewayParSourceacqSiteOrderBy(sourceacqSite,
                                                                 orderBy,
                                                                 asc);
            // A null from the service leaves the empty list in place. That empty list is cached,
            // so no retry happens until initDataGrid.
            if (gws != null)
            {
                // The service's list is cached as is, not copied.
                data = gws;
            }
        }
        return data;
    }

    public List<SelectItem> getSitesItems(IParsiteService service)
    {
        // Not cached; the site choices are fetched on every call.
        return ListSelectItemsUtil.getSitesItems(service);
    }

    public void initDataGrid()
    {
        data = null;
    }
}
