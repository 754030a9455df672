/*
 * Turns an exception raised by a grid screen's action into a message on that view. A
 * TorvavelException has its message looked up in the bundle and shown with the exclamation icon,
 * with its parameters filled in when it has any. A DataIntegrityViolationException shows a fixed
 * constraint-violation text. Any other throwable goes to the view's own gestionException and is
 * journaled. The stack trace is printed in every case.
 */
package com.torvavel.web.jsf.handler;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import org.springframework.dao.DataIntegrityViolationException;

public class ExceptionHandler {

	private static final boolean DEBUG = true;

	/**
	 * Shortcut that always asks for a smart refresh of the view.
	 */
	public static void gestionExceptionGrid(Throwable t, AbstractViewGrid view, JsfResourceBundle msg) {
		gestionExceptionGrid(t, view, msg, true);
	}

	public static void gestionExceptionGrid(Throwable t, AbstractViewGrid view, JsfResourceBundle msg,
						boolean smartRefresh) {
		// A TorvavelException carries a bundle key as its message; the text is looked up in msg and
		// its parameters, when present, are filled in.
		if (t instanceof TorvavelException) {
			String messageErreur = (String)msg.get(t.getMessage());
            // Parameters are substituted only when the array is non-null and non-empty, so a null
            // or empty array shows the bundle text as it is.
            if (((TorvavelException) t).getParam() != null && ((TorvavelException) t).getParam().length > 0) {
				view.ajouterMessage(TorvavelStringUtil.getMessageParametre(messageErreur, 
				        ((TorvavelException) t).getParam()), "/resources/images/Exclamation24.png", smartRefresh);
			} else {
				view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png", smartRefresh);
			}
		} else if (t instanceof DataIntegrityViolationException) {
			String messageErreur = "Violation de contraintes";
			view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png", smartRefresh);
		} else {
			// Journals through Logger.createJournalErreur under "ERREUR_EXCEPTION", using
			// toString() when getMessage() is null so the journal entry always has some text.
			view.gestionException(t, smartRefresh);
			//pour logger ces exceptions
			if(t.getMessage()!= null)
				Logger.createJournalErreur(t.getMessage(), "ERREUR_EXCEPTION", t);
			else
				Logger.createJournalErreur(t.toString(), "ERREUR_EXCEPTION", t);
			t.printStackTrace();
		}			
		t.printStackTrace();
	}
}
