/*
 * Builds and caches grid rows for the email profiles of one level, each paired with the label of
 * its level. The list is queried once and reused until initDataGrid clears it; the sort setters do
 * nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.EmailProfilIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class EmailprofilModel implements Model {

    private List<EmailProfilIHM> dataGrid;

    public EmailprofilModel() {
        super();
    }

    public void initDataGrid() {
        dataGrid = null;
    }

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }

    public List<EmailProfilIHM> getDataGrid(IEmailprofilService service,
            INiveauxService serviceNiv, String idniv1) {
        if (dataGrid == null) {
            dataGrid = new ArrayList<EmailProfilIHM>();
            List<Emailprofil> t = service.getEmailprofilParNiveau(idniv1);
            for (Emailprofil emailprofil : t) {
                EmailProfilIHM ihm = new EmailProfilIHM();
                // A null, empty or "*" level is shown as "*" with no lookup. Otherwise the first
                // three characters of the level id select the Niveau1 whose label is shown, so an
                // id starting with "ABC" looks up "ABC".
                if (emailprofil.getIdniv() != null
                        && !emailprofil.getIdniv().equals("")
                        && !emailprofil.getIdniv().equals("*")) {
                    Niveau1 n = serviceNiv.getNiveau1(emailprofil.getIdniv().substring(0,
                            3));
                    ihm.setLibelleNiveau(n.getLibelle());
                } else {
                    ihm.setLibelleNiveau("*");
                }
                ihm.setEmail(emailprofil);
                dataGrid.add(ihm);

            }
        }
        return dataGrid;
    }
}
