/*
 * Backing bean that builds a three-column grid at run time and feeds it 600 generated rows.
 * Columns are created only when the bound grid has no children yet. Page changes, value changes
 * and the prepared flag trigger smart refresh or data binding on the bound components.
 */
package com.torvavel.web.test;

import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.html.HtmlGridEditing;
import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedOutput;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class DynamicGridLoadOnDemand {

    private GridView grid = null;
    private List dataSource = null;
    /**
     * Bound from the page; onPageChange needs it set before any page change event arrives.
     */
    UIOutput textselected = null;
    /**
     * Holds only the last row built by getDataSource.
     */
    PersonInfo person;

    public GridView getGrid() {
        return grid;
    }

    public void setGrid(GridView grid) {
        this.grid = grid;
        // Columns are built only for an empty grid, so binding the same component again keeps its
        // existing columns.
        if (grid.getChildren().isEmpty()) {
            initGrid();

        }
    }

    public DynamicGridLoadOnDemand() {

    }

    /**
     * Builds a fresh list on each call rather than reusing the field. Row i gets i, "US i" and
     * "Andrew i", so the rows run from 0 to 599.
     */
    public List getDataSource() {

        dataSource = new ArrayList();

        for (int i = 0; i < 600; i++) {
            person = new PersonInfo(i, "US " + i, "Andrew " + i);
            dataSource.add(person);
        }

        return dataSource;

    }

    public void setDataSource(List dataSource) {
        this.dataSource = dataSource;

    }

    // Bind grid
    public void initGrid() {
        // The context is needed to build the value expressions for each column.
        FacesContext context = FacesContext.getCurrentInstance();

        // Clearing the grid
        clearGrid();
        // Registers an editing facet on the grid's template behaviors under the key "gridEditing".
        grid.getTemplateItemsBehaviors().getFacets().put("gridEditing", new HtmlGridEditing());

        // creating each Column
        Column countColumn = new Column();
        // The sort key matches the property read by the column's value expression.
        countColumn.setSortBy("count");

        // creates a header for the column
        UnifiedOutput columnCountHeader = new UnifiedOutput();
        columnCountHeader.setValue("Count");
        countColumn.setHeader(columnCountHeader);

        // binds the child component to a field in the data source
        UnifiedOutput columnText = new UnifiedOutput();
        // The expression reads the count property of each row the grid renders.
        UnifiedValueExpression uniValueExpressionCount = UnificationHelper.createUnifiedValueExpression(context, "#{DATA_ROW.count}");
        columnText.setUnifiedValueExpression("value", uniValueExpressionCount);
        countColumn.getChildren().add(columnText);
        grid.getTemplateItems().add(countColumn);

        Column countryColumn = new Column();
        countryColumn.setSortBy("country");

        UnifiedOutput columnCountryHeader = new UnifiedOutput();
        columnCountryHeader.setValue("Country");
        countryColumn.setHeader(columnCountryHeader);

        UnifiedOutput columnText1 = new UnifiedOutput();
        UnifiedValueExpression uniValueExpressionCountry = UnificationHelper.createUnifiedValueExpression(context, "#{DATA_ROW.country}");
        columnText1.setUnifiedValueExpression("value", uniValueExpressionCountry);
        countryColumn.getChildren().add(columnText1);
        grid.getTemplateItems().add(countryColumn);

        Column firstNameColumn = new Column();
        firstNameColumn.setSortBy("firstName");

        UnifiedOutput columnFirstNameHeader = new UnifiedOutput();
        columnFirstNameHeader.setValue("FirstName");
        firstNameColumn.setHeader(columnFirstNameHeader);

        UnifiedOutput columnText2 = new UnifiedOutput();
        UnifiedValueExpression uniValueExpressionFirstName = UnificationHelper.createUnifiedValueExpression(context, "#{DATA_ROW.firstName}");
        columnText2.setUnifiedValueExpression("value", uniValueExpressionFirstName);
        firstNameColumn.getChildren().add(columnText2);
        grid.getTemplateItems().add(firstNameColumn);

        // Binding the grid
        grid.dataBind();

    }

    /**
     * Returns the navigation outcome "success" without doing any other work.
     */
    public String helloButton() {
        return "success";
    }

    private void clearGrid() {
        grid.setFooter(null);
        grid.setHeader(null);
        grid.getChildren().clear();
        grid.getTemplateItems().clear();
        grid.setColumnPositions(null);

    }

    /**
     * Registers the grid for smart refresh as a side effect of being read; the returned value is
     * always false.
     */
    public boolean getPrepared() {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(grid.getClientId(FacesContext.getCurrentInstance()));
        return false;
    }

    public void onPageChange(PageChangeEvent pce) {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        // addSmartRefreshId adds the client id of the component to be updated
        srm.addSmartRefreshId(textselected.getClientId(FacesContext.getCurrentInstance()));

    }

    public UIOutput getTextselected() {

        return textselected;
    }

    public void setTextselected(UIOutput textselected) {
        this.textselected = textselected;
    }

    public String getSelectedData() {
        return "Hello getting selectedData";
    }

    /**
     * Any value change re-binds the grid to its data source.
     */
    public void change(ValueChangeEvent v) {
        grid.dataBind();
    }
}
