/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a list of check boxes, one per item (dataSource or f:selectItem(s) children). Its
 * value is the list of the values of the checked items.
 */
package com.lorvotor.faces.input.component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;

public class CheckBoxList extends UIInput {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.CheckBoxList";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Input";

	public CheckBoxList() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	private List<SelectItem> getElements(FacesContext fc) {
		ValueBinding vb = getValueBinding("dataSource");
		return ListeElements.lire(this, vb != null ? vb.getValue(fc) : null);
	}

	@Override
	public void decode(FacesContext fc) {
		String[] cochees = fc.getExternalContext().getRequestParameterValuesMap().get(getClientId(fc));
		setSubmittedValue(cochees != null ? cochees : new String[0]);
	}

	@Override
	protected Object getConvertedValue(FacesContext fc, Object submittedValue) {
		List<SelectItem> elements = getElements(fc);
		List<Object> valeurs = new ArrayList<Object>();
		for (String texte : (String[]) submittedValue) {
			valeurs.add(ListeElements.valeurDe(elements, texte));
		}
		return valeurs;
	}

	/** Textes des valeurs cochées. */
	@SuppressWarnings("rawtypes")
	private List<String> cochees() {
		List<String> textes = new ArrayList<String>();
		Object soumise = getSubmittedValue();
		if (soumise instanceof String[]) {
			return Arrays.asList((String[]) soumise);
		}
		Object valeur = getValue();
		if (valeur instanceof Object[]) {
			valeur = Arrays.asList((Object[]) valeur);
		}
		if (valeur instanceof Collection) {
			for (Object o : (Collection) valeur) {
				textes.add(String.valueOf(o));
			}
		}
		return textes;
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		String id = getClientId(fc);
		List<String> cochees = cochees();
		w.startElement("div", this);
		w.writeAttribute("id", id, null);
		w.writeAttribute("class", "lvCheckBoxList", null);
		int i = 0;
		for (SelectItem e : getElements(fc)) {
			String texte = String.valueOf(e.getValue());
			String idCase = id + ":" + i++;
			w.startElement("div", this);
			w.startElement("input", this);
			w.writeAttribute("type", "checkbox", null);
			w.writeAttribute("id", idCase, null);
			w.writeAttribute("name", id, null);
			w.writeAttribute("value", texte, null);
			if (cochees.contains(texte)) {
				w.writeAttribute("checked", "checked", null);
			}
			w.endElement("input");
			w.startElement("label", this);
			w.writeAttribute("for", idCase, null);
			w.writeText(e.getLabel() != null ? e.getLabel() : texte, null);
			w.endElement("label");
			w.endElement("div");
		}
		w.endElement("div");
	}
}
