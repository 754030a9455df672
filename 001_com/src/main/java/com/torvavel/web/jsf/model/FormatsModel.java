/*
 * Serves ticket-format lists and a section filter. Both getFormats overloads share the one formats
 * cache. Whichever runs first fills it, and the other returns that same list, ignoring its own
 * arguments, until initFormatsGrid clears it. The section choices are built once from the bundle
 * and kept. The sort setters are empty.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.web.jsf.controller.FormatsController;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class FormatsModel implements Model
{
    private List<Formats> formats;
    private List<SelectItem> sections;

    public FormatsModel()
    {
        super();
    }

    public List<Formats> getFormats(IFormatsService service)
    {
        // If the search overload filled the cache first, this returns those filtered formats.
        if (this.formats == null)
        {
            this.formats = service.getFormats();
        }
        return formats;
    }

    /**
     * Fetches the formats that match the search field and value. Each one then gets a label for
     * its ticspec code, looked up in the combo data that the bundle provides.
     */
    public List<Formats> getFormats(IFormatsService service, String rechercheChamp, 
                                    String rechercheValeur, JsfResourceBundle msg)
    {
        if (formats == null)
        {
            formats = service.getFormats(rechercheChamp, rechercheValeur);
            // The combo data is only built on a fetch, which runs once per cache fill.
            DataComboGrid dcg = ListSelectItemsUtil.getTicspecData(msg);
            for (Formats f : formats)
            {
                // Labels are written onto the format objects themselves, so they stay on the
                // cached list.
                f.setTicspeclib(dcg.idValues.get(f.getTicspec()));
            }
        }
        return formats;
    }


    /**
     * The next read of either getFormats overload goes back to the service.
     */
    public void initFormatsGrid()
    {
        formats = null;
    }

    public List<SelectItem> getSectionItems(JsfResourceBundle msg)
    {
        // Built only once; later calls get the first labels whatever bundle they pass.
        if (sections == null)
        {
            sections = new ArrayList<SelectItem>();
            // Twelve entries in all, with the "all sections" choice first and "other" last. Each
            // value is a FormatsController.Section constant.
            sections.add(new SelectItem(FormatsController.Section.Tous, (String)msg.get("TOUTES")));
            sections.add(new SelectItem(FormatsController.Section.Ctrl, 
                                        (String)msg.get("ID_TIC_SECTION_CTRL")));
            sections.add(new SelectItem(FormatsController.Section.Date, (String)msg.get("FERIES_COLUMN_DATE")));
            sections.add(new SelectItem(FormatsController.Section.Duree, 
                                        (String)msg.get("ID_LIB_dureeconvFormate")));
            sections.add(new SelectItem(FormatsController.Section.TicSor, 
                                        (String)msg.get("ID_TIC_TICKET_SORTANT")));
            sections.add(new SelectItem(FormatsController.Section.TicEnt, 
                                        (String)msg.get("ID_TIC_TICKET_ENTRANT")));
            sections.add(new SelectItem(FormatsController.Section.Sonnerie, 
                                        (String)msg.get("ID_LIB_sonnerie")));
            sections.add(new SelectItem(FormatsController.Section.Site, 
                                        (String)msg.get("ID_LIB_libelleIdSite")));
            sections.add(new SelectItem(FormatsController.Section.Jockers, 
                                        (String)msg.get("ID_TIC_JOKERS")));
            sections.add(new SelectItem(FormatsController.Section.Annuaires, 
                                        (String)msg.get("ID_LIB_ANNUAIRE_GEN")));
            sections.add(new SelectItem(FormatsController.Section.SitesTra, 
                                        (String)msg.get("ID_TIC_SITES_TRAVERSES")));
            sections.add(new SelectItem(FormatsController.Section.Autres, 
                                        (String)msg.get("ID_TIC_AUTRES")));

        }

        return sections;
    }

    public void setAscendingSort(boolean asc)
    {
    }

    public void setOrderBy(String orderBy)
    {
    }
}
