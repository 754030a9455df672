package com.torvavel.vtp.metier.exception;

/**
 * Exception métier de l'application.
 * Le message porte une clef du fichier de ressources (Torvavel.properties),
 * les paramètres éventuels complètent le message traduit.
 */
public class TorvavelException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Paramètres du message */
	private Object[] param;

	public TorvavelException() {
		super();
	}

	/**
	 * @param key clef du message
	 */
	public TorvavelException(String key) {
		super(key);
	}

	/**
	 * @param key clef du message
	 * @param param paramètres du message ({0}, {1}...)
	 */
	public TorvavelException(String key, Object[] param) {
		super(key);
		this.param = param;
	}

	public TorvavelException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param key clef du message
	 * @param cause exception d'origine
	 */
	public TorvavelException(String key, Throwable cause) {
		super(key, cause);
	}

	public Object[] getParam() {
		return param;
	}

	public void setParam(Object[] param) {
		this.param = param;
	}
}
