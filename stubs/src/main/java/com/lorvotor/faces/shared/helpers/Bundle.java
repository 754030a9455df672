/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): access to a library message bundle, giving FacesMessages. The summary is the text of
 * the key, the detail the text of "key_detail" (the summary when absent), both formatted with the
 * parameters.
 */
package com.lorvotor.faces.shared.helpers;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class Bundle {

	private final String nom;
	private final ClassLoader classLoader;

	private Bundle(String nom, ClassLoader classLoader) {
		this.nom = nom;
		this.classLoader = classLoader;
	}

	public static Bundle getBundle(String nom, ClassLoader classLoader) {
		return new Bundle(nom, classLoader);
	}

	public FacesMessage getMessage(FacesContext facesContext, String id) {
		return getMessage(facesContext, null, id, null);
	}

	public FacesMessage getMessage(FacesContext facesContext, UIComponent composant, String id, Object[] params) {
		Locale locale = Locale.getDefault();
		if (facesContext != null && facesContext.getViewRoot() != null && facesContext.getViewRoot().getLocale() != null) {
			locale = facesContext.getViewRoot().getLocale();
		}
		String resume = id;
		String detail = null;
		try {
			ResourceBundle rb = ResourceBundle.getBundle(nom, locale, classLoader);
			if (rb.containsKey(id)) {
				resume = rb.getString(id);
			}
			if (rb.containsKey(id + "_detail")) {
				detail = rb.getString(id + "_detail");
			}
		} catch (MissingResourceException e) {
			// bundle absent : la clé sert de texte
		}
		if (detail == null) {
			detail = resume;
		}
		Object[] valeurs = params != null ? params : new Object[0];
		resume = MessageFormat.format(resume, valeurs);
		detail = MessageFormat.format(detail, valeurs);
		return new FacesMessage(FacesMessage.SEVERITY_ERROR, resume, detail);
	}
}
