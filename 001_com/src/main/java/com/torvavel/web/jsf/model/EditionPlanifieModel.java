/*
 * Builds and caches the grid rows listing the planned workshops of one user, each wrapped with its
 * display labels. getDataGrid queries the service once. It turns each Ateliertb into an
 * AteliertbIHM carrying theme, type, frequency and email profile labels. The list is kept until
 * initDataGrid or setOrderBy clears it. The sort column and direction are held here and passed to
 * the service query.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.web.jsf.bean.AteliertbIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.tb.util.TableauDeBordLibelleUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class EditionPlanifieModel implements Model {

    private List<AteliertbIHM> dataGrid;

    private boolean asc = true;

    /**
     * Default sort column, passed unchanged to the service; the direction starts ascending.
     */
    private String orderBy = "libelle";

    public EditionPlanifieModel() {
        super();
    }

    public void initDataGrid() {
        dataGrid = null;
    }

    @SuppressWarnings("unchecked")
    public List getDataGrid(IAteliertbService service,
            IEmailprofilService serviceProfilEmail,
            Integer idUser,
            JsfResourceBundle msg) {
        // Because of the cache, the arguments matter only on the call that rebuilds the list;
        // later calls return the same list whatever user or bundle is passed.
        if (dataGrid == null) {

            dataGrid = new ArrayList<AteliertbIHM>();
            // requetes
            List<Ateliertb> l = service.getAteliersPlanifieParUser(idUser,
                    orderBy,
                    asc);
            for (Ateliertb ateliertb : l) {
                AteliertbIHM ihm = new AteliertbIHM();
                ihm.setAteliertb(ateliertb);
                ihm.setTheme(TableauDeBordLibelleUtil.getThemeParType(ateliertb.getTypetableau(),
                        msg));
                ihm.setLibelleType(TableauDeBordLibelleUtil.getLibelleTypeParType(ateliertb.getTypetableau(),
                        msg));
                ihm.setLibelleFrequence(ListSelectItemsUtil.getMapValueLibelleFrequenceTB(msg).get(ateliertb.getFrequence().toString()));
                // Null and zero both mean no email profile, so no lookup is made and the
                // LABEL_AUCUN text is shown instead.
                if (ateliertb.getIdemailprofil() != null
                        && ateliertb.getIdemailprofil() != 0) {
                    Emailprofil e = serviceProfilEmail.getEmailprofilParId(ateliertb.getIdemailprofil());

                    ihm.setLibelleProfilEmail(e.getLibelle());
                } else {
                    String aucun = (String) msg.get("LABEL_AUCUN");
                    ihm.setLibelleProfilEmail(aucun);
                }
                dataGrid.add(ihm);
            }
        }

        return dataGrid;
    }

    public void setAscendingSort(boolean asc) {
        // Does not clear the cache, so the new direction takes effect only when the grid is next
        // rebuilt, for example after setOrderBy or initDataGrid.
        this.asc = asc;

    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        initDataGrid();

    }
}
