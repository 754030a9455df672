package com.torvavel.web.jsf.bean;

/**
 * L'exception d'un enregistrement du journal XML : son message et le détail de ses frames.
 */
public class RecordExecption {

	private String message;
	/** Classes, méthodes et lignes des frames, en HTML */
	private String details;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

}
