/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a drop-down list, rendered as an HTML select. Its items come from dataSource (list,
 * array or DataModel of SelectItem) and from f:selectItem(s) children, read again at each
 * rendering. The posted text is turned back into the value of the matching item (so an Integer
 * item gives an Integer value), or by the converter when there is one (text items then being the
 * texts the converter reads and writes). A change posted with the form fires the bound valueChangeListener.
 */
package com.lorvotor.faces.input.component;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;

public class DropDownList extends UIInput {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.DropDownList";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Input";

	enum Proprietes {
		disabled, style, styleClass
	}

	/** Éléments posés par setDataSource (sinon l'attribut dataSource). */
	private transient Object dataSource;

	public DropDownList() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Les éléments sont relus à chaque rendu : seule la saisie en attente est oubliée.
	 */
	public void dataBind() {
		setSubmittedValue(null);
	}

	public String[] getSelectedValues() {
		Object valeur = getValue();
		return valeur == null ? new String[0] : new String[] { String.valueOf(valeur) };
	}

	public void setSelectedValues(String[] selectedValues) {
		if (selectedValues == null || selectedValues.length == 0) {
			setValue(null);
		} else {
			setValue(ListeElements.valeurDe(getElements(FacesContext.getCurrentInstance()), selectedValues[0]));
		}
	}

	public boolean isDisabled() {
		return (Boolean) getStateHelper().eval(Proprietes.disabled, Boolean.FALSE);
	}

	public void setDisabled(boolean disabled) {
		getStateHelper().put(Proprietes.disabled, disabled);
	}

	public String getStyle() {
		return (String) getStateHelper().eval(Proprietes.style);
	}

	public void setStyle(String style) {
		getStateHelper().put(Proprietes.style, style);
	}

	public String getStyleClass() {
		return (String) getStateHelper().eval(Proprietes.styleClass);
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(Proprietes.styleClass, styleClass);
	}

	private List<SelectItem> getElements(FacesContext fc) {
		Object source = dataSource;
		if (source == null) {
			ValueBinding vb = getValueBinding("dataSource");
			if (vb != null) {
				source = vb.getValue(fc);
			}
		}
		return ListeElements.lire(this, source);
	}

	@Override
	public void decode(FacesContext fc) {
		if (isDisabled()) {
			return;
		}
		String id = getClientId(fc);
		if (fc.getExternalContext().getRequestParameterMap().containsKey(id)) {
			setSubmittedValue(fc.getExternalContext().getRequestParameterMap().get(id));
		}
	}

	@Override
	protected Object getConvertedValue(FacesContext fc, Object submittedValue) {
		if (getConverter() != null) {
			return getConverter().getAsObject(fc, this, (String) submittedValue);
		}
		return ListeElements.valeurDe(getElements(fc), (String) submittedValue);
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		String id = getClientId(fc);
		Object soumise = getSubmittedValue();
		String choisi;
		if (soumise != null) {
			choisi = soumise.toString();
		} else if (getValue() == null) {
			choisi = null;
		} else if (getConverter() != null) {
			choisi = getConverter().getAsString(fc, this, getValue());
		} else {
			choisi = String.valueOf(getValue());
		}
		w.startElement("select", this);
		w.writeAttribute("id", id, null);
		w.writeAttribute("name", id, null);
		w.writeAttribute("size", "1", null);
		if (isDisabled()) {
			w.writeAttribute("disabled", "disabled", null);
		}
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		if (getStyleClass() != null) {
			w.writeAttribute("class", getStyleClass(), null);
		}
		for (SelectItem e : getElements(fc)) {
			// un élément dont la valeur est déjà un texte est le texte posté (ex. "5%" d'une valeur 5)
			String texte = getConverter() != null && e.getValue() != null && !(e.getValue() instanceof String)
					? getConverter().getAsString(fc, this, e.getValue())
					: String.valueOf(e.getValue());
			w.startElement("option", this);
			w.writeAttribute("value", texte, null);
			if (texte.equals(choisi)) {
				w.writeAttribute("selected", "selected", null);
			}
			if (e.isDisabled()) {
				w.writeAttribute("disabled", "disabled", null);
			}
			w.writeText(e.getLabel() != null ? e.getLabel() : texte, null);
			w.endElement("option");
		}
		w.endElement("select");
	}
}
