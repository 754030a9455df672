package com.torvavel.web.jsf.bean;

/**
 * Un enregistrement du journal XML de l'application.
 */
public class Record {

	/** Date, telle que lue */
	private String date;
	/** Classe émettrice */
	private String classRef;
	/** Méthode émettrice */
	private String method;
	/** Message, les fins de ligne en <br/> */
	private String message;
	/** Exception, null s'il n'y en a pas */
	private RecordExecption execption;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getClassRef() {
		return classRef;
	}

	public void setClassRef(String classRef) {
		this.classRef = classRef;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public RecordExecption getExecption() {
		return execption;
	}

	public void setExecption(RecordExecption execption) {
		this.execption = execption;
	}

}
