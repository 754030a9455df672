package com.torvavel.web.jsf.grid;

import com.torvavel.web.jsf.view.AnalyseurView;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedOutput;

import java.util.List;

import javax.faces.application.Application;
import javax.faces.component.UIOutput;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;

/**
 *         Lie le résultat de la requête avec la composante grid de
 *         component suite. Ceci permet d'affecter ou de muter une colonne de donnée en temps réel.
 */
public abstract class DynamicBcGrid {
	/**
	 * the GridView component.
	 */
	protected HtmlGridView grid;
	/**
	 * Must be set before initGrid runs, because initGrid hands it the grid.
	 */
	protected AnalyseurView view;

	/**
	 * Constructor.
	 */
	public DynamicBcGrid() {}

	private void clearGrid() {
		this.grid.clearColumnFilters();
		this.grid.clearSortExpressions();
		this.grid.setFooter(null);
		this.grid.setHeader(null);

		this.grid.getChildren().clear();
		this.grid.getTemplateItems().clear();
		this.grid.setColumnPositions(null);
	}
	/**
	 * Builds a column bound to the expression in binding. The header and id are set only when
	 * header is non-null.
	 */
	private Column createColumn(FacesContext context, String header, String binding, String sortByCriteria) {
		Column column = new Column();
		column.setResizable(true);
		if (header != null) {
			HtmlOutputText columnHeader = new HtmlOutputText();
			columnHeader.setValue(header);
			// "#{DATA_ROW.postetic.nomniv2}" becomes "postetic__nomniv2", then "Postetic__Nomniv2"
			// after each segment is capitalised.
			String idXLS = binding.replaceAll("\\#\\{DATA_ROW\\.", "").replaceAll("\\}","").replaceAll("\\.","__");
			// on a des props qui peuvent etre multi niveaux ex : postetic.nomniv2 d'ou le test autour du nom de la 
			// propriete à modifier en retirant les points et en mettant des majuscules
			String[] temp = idXLS.split("__");
			for (int i = 0; i < temp.length; i++) {
				String t = temp[i];
				// Every segment must be non-empty. An empty one, such as from ".." in the name,
				// makes substring(0, 1) throw.
				String first = t.substring(0, 1);
				first = first.toUpperCase();
				t = t.substring(1, t.length());
				t = first + t;
				temp[i] = t;
			}
			idXLS = "";
			for (int i = 0; i < temp.length; i++) {
				if (i == 0) {
					idXLS = temp[i];
				} else {
					idXLS += "__" + temp[i];
				}
			}
			column.setId(idXLS);
			// ** Set the nested component of HtmlColumn
			column.setHeader(columnHeader);
		}
		UnifiedOutput columnContent = new UnifiedOutput();
		// ** Set the binding for the component
		// ** <sj:UnifiedOutput unified-value="#{DATA_ROW.FIRST_NAME}"/>
		columnContent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(context, binding));
		context.getApplication().createValueBinding(binding);
		// ** Add the UnifiedOutput to the HtmlColumn
		column.getChildren().add(columnContent);
		if (sortByCriteria != null) {
			// These columns show formatted text, so sorting uses the underlying raw property
			// instead.
			if ("coutFormate".equals(sortByCriteria)) {
				column.setSortBy("cout");
			} else if ("conversationFormate".equals(sortByCriteria)) {
				column.setSortBy("conversation");
			} else if ("sonnerieFormate".equals(sortByCriteria)) {
				column.setSortBy("sonnerie");
			} else {
				column.setSortBy(sortByCriteria);
			}
		}
		return column;
	}
	
	/**
	 * Rebuilds the whole grid from the current data source. Clearing must come first, otherwise
	 * each call would append the template columns again.
	 */
	public synchronized void initGrid() {
		FacesContext context = FacesContext.getCurrentInstance();
		clearGrid();
		this.grid.setDataSource(null);
		// Reset the state of the grid
		this.grid.setScrollTopState(0);
		this.grid.setLoadOnDemand("default");
		// The first window is rows 0 to 100, fetched 100 at a time.
		this.grid.setRowFetchSize(100);
		this.grid.setStartIndex(0);
		this.grid.setEndIndex(100);

		// ** Bind the grid's data source to the rows of the managed bean
		Application application = FacesContext.getCurrentInstance().getApplication();
		// Rows are read through the analyseurBcBean managed bean, not from a data source object.
		this.grid.setValueBinding("dataSource", application.createValueBinding("#{analyseurBcBean.dynGrid.rows}"));
		view.setGrid(this.grid);
		
		UIOutput header = new UIOutput();
		header.setValue(getHeader());
		UIOutput footer = new UIOutput();
		this.grid.setHeader(header);
		// ** Get the data bound to the dataSource property
		DataSource dataSource = getDataSource();
		// ** Wire up the footer component
		footer.setValue(getFooter());
		this.grid.setFooter(footer);
		if (dataSource != null) {
			ColumnMetaData[] columns = dataSource.getColumnMetaData();
			for (int ii = 0; ii < columns.length; ii++) {
				ColumnMetaData column = columns[ii];
				// Columns whose type is List are not rendered.
				if (column != null && column.getDataType() != List.class) {
					// ** Create the HtmlColumn component that represents one
					// column
					Column columnName = createColumn(context, column.getDisplayName(), "#{DATA_ROW." + column.getName() + "}",
							column.getName());
					this.grid.getTemplateItems().add(columnName);
				}
			}
		}
	}
	public abstract DataSource getDataSource();
	
	public Object getRows(){
		// getDataSource() must not return null here, unlike in initGrid.
		return getDataSource().getRows();
	}

	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg;
	}
	/**
	 * @return texte du header
	 */
	public abstract String getHeader();
	
	/**
	 * @return texte du footer
	 */
	public abstract String getFooter();
	
	/**
	 * The grid instance that initGrid last built from getGrid.
	 */
	private HtmlGridView initialisedGrid;

	/**
	 * The grid is built on the first access to each grid instance; later accesses keep its scroll
	 * position, sorts and filters.
	 */
	public HtmlGridView getGrid() {
		if (grid != null && grid != initialisedGrid) {
			initGrid();
			initialisedGrid = grid;
		}
		return grid;
	}

}
