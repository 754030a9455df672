/*
 * Drives a window with a grid of editions supplied by an IEdition source bean, which ouvrirFenetre
 * takes from the event component's first UIParameter child. Opening sets the window to "normal",
 * rebuilds the grid columns from the source's metadata and binds the data. Grid row or cell
 * changes send the row's id and label to modifierEdition, and the action handlers load, save or
 * delete editions on the same source. getDataGrid and getRows return data only while the window is
 * "normal". The message bundle is resolved in the constructor and used to report TorvavelException
 * through the view.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.bean.EditionGridIHM;
import com.torvavel.web.jsf.controller.contrat.IEdition;
import com.torvavel.web.jsf.grid.ColumnMetaData;
import com.torvavel.web.jsf.grid.DataSource;
import com.torvavel.web.jsf.view.EditionView;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedOutput;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIOutput;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class EditionController
{

    private EditionView view;

    /**
     * Set by ouvrirFenetre or the setter; most handlers check it for null, but the grid getters
     * and charger call it directly.
     */
    private IEdition sourceBean = null;

    private String libelleFormat;

    private JsfResourceBundle msg;

    public EditionController()
    {
        super();
        // The controller must be built during a JSF request; otherwise getCurrentInstance returns
        // null and the binding lookup below throws.
        view = new EditionView();

        // remplacer ceci par une injection dependance
        final FacesContext fc = FacesContext.getCurrentInstance();
        // Resolves the #{msg} bundle through the older ValueBinding API; it is passed to
        // gestionException to render errors.
        msg =
            (JsfResourceBundle)fc.getApplication().createValueBinding(
                "#{msg}").getValue(fc);

    }

    public void ouvrirFenetre(final ValueChangeEvent event)
    {
        view.resetMessage();
        // The component firing the event must have a UIParameter as its first child whose value is
        // the IEdition to edit; otherwise get(0) or one of the casts throws.
        final UIParameter paraBean =
            (UIParameter)event.getComponent().getChildren().get(0);
        sourceBean = (IEdition)paraBean.getValue();
        // The window is set to "normal" before the grid is rebuilt because getDataGrid and getRows
        // return rows only in that state.
        view.getFenetre().setWindowState("normal");
        view.rafraichirFenetre();
        view.rafraichirGrid();
        initGrid();
        view.getGrid().dataBind();

    }

    public void rowChangeGrid(final RowValueChangeEvent event)
    {
        // Applies the submitted grid values to the row objects before they are read, so the label
        // sent to modifierEdition reflects the edit.
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());

        final int rowIndex = event.getRow();
        final RowItem row =
            (RowItem)view.getGrid().getRows().get(rowIndex);
        // The row at the event's index is looked up in the grid's current rows, and its data
        // object is cast to EditionGridIHM.
        final EditionGridIHM edition =
            (EditionGridIHM)GridView.getDataRow(row);

        try
        {
            sourceBean.modifierEdition(edition.getId(), edition.getLibelle());

            view.rafraichirFenetre();
        }
        catch(final TorvavelException ex)
        {
            // A rejected change is shown as a message and the window is not refreshed.
            view.gestionException(ex, msg);
        }

    }

    /**
     * Same save as rowChangeGrid but triggered per cell; the whole row's id and label are sent,
     * whichever column changed.
     */
    public void cellChangeGrid(final CellValueChangeEvent event)
    {
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        final Position cellPos = event.getPosition();

        final RowItem row =
            (RowItem)view.getGrid().getRows().get(cellPos.getRow());
        final EditionGridIHM edition =
            (EditionGridIHM)GridView.getDataRow(row);

        try
        {
            sourceBean.modifierEdition(edition.getId(), edition.getLibelle());
            view.rafraichirFenetre();
        }
        catch(final TorvavelException ex)
        {
            view.gestionException(ex, msg);
        }
    }

    /**
     * While hidden it returns a new empty list without querying the source; while normal it relies
     * on sourceBean being set.
     */
    public List getDataGrid()
    {
        if(view.getFenetre().getWindowState().equals("normal"))
        {
            return sourceBean.getDataGridEdition();
        }
        else
        {
            return new ArrayList();
        }
    }

    /**
     * Loads only the first selected row, even when several are selected, then hides the window;
     * with no selection it just hides it. Does nothing when no source bean is set.
     */
    public void valider(final ValueChangeEvent event)
    {
        view.resetMessage();
        if(sourceBean != null)
        {
            final List<RowItem> rows =
                view.getGrid().getSelectedRows();
            if(rows != null && rows.size() > 0)
            {
                final EditionGridIHM item = (EditionGridIHM)GridView.getDataRow(rows.get(0));
                sourceBean.chargerEdition(item.getId());
            }
            // on ferme la fenetre
            view.getFenetre().setWindowState("hidden");

        }

    }

    public void sauvegarder(final ValueChangeEvent event)
    {
        view.resetMessage();
        if(sourceBean != null)
        {
            final String libelle =
                (String)view.getChampSauvegarde().getValue();
            // The field is cleared before the check, so it is empty again even when a blank label
            // is ignored; only labels that are not blank are saved, then the grid rebinds.
            view.getChampSauvegarde().setValue("");
            if(libelle != null && !libelle.trim().equals(""))
            {
                sourceBean.sauvegarderEdition(libelle);
            }
            // on rafraichit la grid
            view.getGrid().dataBind();
        }

    }

    /**
     * Loads by the id typed in the atelier input rather than by grid selection; for example "12"
     * loads edition 12, and a value that is not numeric throws NumberFormatException from
     * parseInt.
     */
    public void charger(final ValueChangeEvent event)
    {
        view.resetMessage();
        final String atelierIdStr =
            (String)view.getAtelierIH().getValue();
        if(atelierIdStr != null && !atelierIdStr.trim().equals(""))
        {
            final Integer atelierId = Integer.parseInt(atelierIdStr);
            sourceBean.chargerEdition(atelierId);
            // on ferme la fenetre
            view.getFenetre().setWindowState("hidden");

        }

    }

    /**
     * Collects the ids of every selected row and deletes them in one call; the grid is rebound
     * even when deletion fails, after the error message is set.
     */
    public void supprimer(final ValueChangeEvent event)
    {
        view.resetMessage();
        if(sourceBean != null)
        {
            final List<RowItem> rows =
                view.getGrid().getSelectedRows();
            final List<Integer> items = new ArrayList<Integer>();
            for(final RowItem row : rows)
            {
                final EditionGridIHM item = (EditionGridIHM)GridView.getDataRow(row);
                items.add(item.getId());
            }
            try
            {
                sourceBean.supprimerEdition(items);
            }
            catch(final TorvavelException ex)
            {
                view.gestionException(ex, msg);
            }
            view.getGrid().dataBind();
        }

    }

    /**
     * Builds a fresh DataSource from the source bean's metadata and rows on each call, so every
     * getRows call queries the source again.
     */
    private DataSource getDataSource()
    {
        return new DataSource(sourceBean.getMetaDataEdition(), sourceBean
            .getDataGridEdition());
    }

    /**
     * Returns null, not an empty list, when the window is hidden.
     */
    public Object getRows()
    {
        if(view.getFenetre().getWindowState().equals("normal"))
        {
            return getDataSource().getRows();
        }
        else
        {
            return null;
        }
    }

    /**
     * Rebuilds the column set: clearGrid keeps the selection column, then one column is added per
     * metadata entry, with 20 rows per page. Entries that are null or whose data type is List get
     * no column.
     */
    private void initGrid()
    {
        final FacesContext context = FacesContext.getCurrentInstance();
        // on vide la grid
        clearGrid();

        // Set the grid's number of rows per page to be displayed
        view.getGrid().setPageSize(20);

        // Getting the MetaData Data Source
        final DataSource dataSource = getDataSource();
        if(dataSource != null)
        {
            // Use the MetaData to define the columns
            final ColumnMetaData[] columns =
                dataSource.getColumnMetaData();

            for (int i = 0; i < columns.length; i++)
            {
                final ColumnMetaData columnMetaData = columns[i];

                if(columnMetaData != null
                    && columnMetaData.getDataType() != List.class)
                {
                    // Each column's value is #{DATA_ROW.<name>} and it sorts by the same name; for
                    // example a column named libelle shows #{DATA_ROW.libelle}.
                    final Column columnName =
                        createColumn(
                            context, 
                            columnMetaData.getDisplayName(),
                            "#{DATA_ROW." + columnMetaData.getName() + "}", 
                            columnMetaData.getName(), 
                            columnMetaData.isReadOnly()
                        );

                    view.getGrid().getTemplateItems().add(columnName);
                }
            }
        }

        // Rebind ans render the grid view
        view.getGrid().dataBind();
    }

    /**
     * Builds one column from an optional UIOutput header, a UnifiedOutput child whose value is the
     * given expression, the read-only flag and, when given, a sort key.
     */
    private Column createColumn(
        final FacesContext context, 
        final String header, 
        final String binding,
        final String sortByCriteria, 
        final boolean readOnly
    ) {
        final Column column = new Column();

        // Create the column header
        if(header != null)
        {
            final UIOutput columnHeader = new UIOutput();
            columnHeader.setValue(header);
            column.setHeader(columnHeader);
        }

        // Create the column content
        final UnifiedOutput columnContent = new UnifiedOutput();
        
        column.setReadOnly(readOnly);
        columnContent.setUnifiedValueExpression("value",
            UnificationHelper.createUnifiedValueExpression(context, binding));

        column.getChildren().add(columnContent);

        if(sortByCriteria != null)
        {
            column.setSortBy(sortByCriteria);
        }
        
        return column;
    }

    /**
     * Efface le contenu de la grille mais n'efface pas la colonne destinée à la
     * sélection des lignes.<br>
     * 
     */
    private void clearGrid()
    {
        // on a besoin de tte la liste car je vais conserver la premiere colonne
        final Column col = (Column)view.getGrid().getTemplateItems().get(0);

        // on efface tout
        view.getGrid().getChildren().clear();
        // Template item 0 was saved just before clearing so it can be put back; this needs the
        // grid to hold at least one template item, or get(0) throws.
        view.getGrid().getTemplateItems().clear();

        // on remet la colonne servant a selectionner les codes
        view.getGrid().getTemplateItems().add(col);

        // on remet tt à null
        view.getGrid().setColumnPositions(null);

    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // definition des getters et des setters
    // ///////////////////////////////////////////////////////////////////////////////////////

    public IEdition getSourceBean()
    {
        return sourceBean;
    }

    public void setSourceBean(final IEdition sourceBean)
    {
        this.sourceBean = sourceBean;
    }

    /**
     * After this, getDataGrid returns an empty list and getRows returns null until the window is
     * opened again.
     */
    public void fermerFenetre(final StateChangeEvent event)
    {

        view.getFenetre().setWindowState("hidden");
    }

    /**
     * The source bean's format takes precedence whenever a source is set; the stored field is
     * returned only when there is none.
     */
    public String getLibelleFormat()
    {
        if(sourceBean != null)
        {
            return sourceBean.getLibelleFormatEdition();
        }
        else
        {
            return libelleFormat;
        }
    }

    public void setLibelleFormat(final String libelleFormat)
    {
        this.libelleFormat = libelleFormat;
    }

    public EditionView getView()
    {
        return view;
    }

    public void setView(final EditionView view)
    {
        this.view = view;
    }

    public JsfResourceBundle getMsg()
    {
        return msg;
    }

    public void setMsg(final JsfResourceBundle msg)
    {
        this.msg = msg;
    }

}
