/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a date field (value java.util.Date), rendered as an HTML text field. The text is
 * converted by the component's converter, by default DateTimeConverter; a text that does not
 * convert leaves the component invalid (isValid() false) with the converter's message, written next
 * to the field, until the next post (decode makes it valid again, as UIInput.decode does).
 */
package com.lorvotor.faces.input.component;

import java.io.IOException;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;

import com.lorvotor.faces.input.converter.DateTimeConverter;
import com.lorvotor.faces.shared.helpers.Messages;

public class DateChooser extends UIInput {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.DateChooser";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Input";

	enum Proprietes {
		disabled, style, styleClass
	}

	public DateChooser() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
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

	private Converter convertisseur() {
		return getConverter() != null ? getConverter() : new DateTimeConverter();
	}

	@Override
	public void decode(FacesContext fc) {
		setValid(true);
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
		return convertisseur().getAsObject(fc, this, (String) submittedValue);
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		String id = getClientId(fc);
		Object soumise = getSubmittedValue();
		String texte = soumise != null ? soumise.toString() : convertisseur().getAsString(fc, this, getValue());
		w.startElement("input", this);
		w.writeAttribute("type", "text", null);
		w.writeAttribute("id", id, null);
		w.writeAttribute("name", id, null);
		w.writeAttribute("value", texte != null ? texte : "", null);
		if (isDisabled()) {
			w.writeAttribute("disabled", "disabled", null);
		}
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		w.writeAttribute("class", "lvDateChooser" + (getStyleClass() != null ? " " + getStyleClass() : ""), null);
		w.endElement("input");
		Messages.encoder(fc, this);
	}
}
