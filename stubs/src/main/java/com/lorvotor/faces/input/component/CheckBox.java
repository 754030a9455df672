/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a check box (value Boolean) with its text, rendered as an HTML check box and a label.
 * A change posted with the form fires the bound valueChangeListener. Without a value of its own (set by the
 * code or posted), the box is checked as its attribute checked (an EL expression) says.
 */
package com.lorvotor.faces.input.component;

import java.io.IOException;

import javax.el.ValueExpression;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class CheckBox extends UIInput {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.CheckBox";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Input";

	enum Proprietes {
		text, disabled, style, styleClass
	}

	public CheckBox() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public Object getValue() {
		Object valeur = super.getValue();
		ValueExpression coche = getValueExpression("checked");
		if (valeur == null && !isLocalValueSet() && coche != null) {
			return coche.getValue(getFacesContext().getELContext());
		}
		return valeur;
	}

	public boolean isChecked() {
		Object valeur = getValue();
		return valeur != null && Boolean.parseBoolean(valeur.toString());
	}

	public void setChecked(boolean checked) {
		setValue(Boolean.valueOf(checked));
	}

	public String getText() {
		return (String) getStateHelper().eval(Proprietes.text);
	}

	public void setText(String text) {
		getStateHelper().put(Proprietes.text, text);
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

	@Override
	public void decode(FacesContext fc) {
		if (isDisabled()) {
			return;
		}
		boolean coche = fc.getExternalContext().getRequestParameterMap().containsKey(getClientId(fc));
		setSubmittedValue(String.valueOf(coche));
	}

	@Override
	protected Object getConvertedValue(FacesContext fc, Object submittedValue) {
		return Boolean.valueOf(String.valueOf(submittedValue));
	}

	/** Une case sans valeur est décochée : la laisser décochée n'est pas un changement. */
	@Override
	protected boolean compareValues(Object previous, Object value) {
		return super.compareValues(previous == null ? Boolean.FALSE : previous, value == null ? Boolean.FALSE : value);
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		String id = getClientId(fc);
		Object soumise = getSubmittedValue();
		boolean coche = soumise != null ? Boolean.parseBoolean(soumise.toString()) : isChecked();
		w.startElement("span", this);
		if (getStyleClass() != null) {
			w.writeAttribute("class", getStyleClass(), null);
		}
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		w.startElement("input", this);
		w.writeAttribute("type", "checkbox", null);
		w.writeAttribute("id", id, null);
		w.writeAttribute("name", id, null);
		w.writeAttribute("value", "true", null);
		if (coche) {
			w.writeAttribute("checked", "checked", null);
		}
		if (isDisabled()) {
			w.writeAttribute("disabled", "disabled", null);
		}
		w.endElement("input");
		if (getText() != null) {
			w.startElement("label", this);
			w.writeAttribute("for", id, null);
			w.writeText(getText(), null);
			w.endElement("label");
		}
		w.endElement("span");
	}
}
