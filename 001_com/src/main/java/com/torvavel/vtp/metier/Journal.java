package com.torvavel.vtp.metier;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

@Entity
@Table(name = "journal", schema = "vtp_config")
public class Journal implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dateheure")
	private Date dateheure;

	@Column(name = "application")
	private String application;

	@Column(name = "errtype")
	private Integer errtype;

	@Column(name = "alerte")
	private Integer alerte;

	@Column(name = "messageid")
	private String messageid;

	@Column(name = "information", columnDefinition = "text")
	private String information;

	@Column(name = "exception")
	private byte[] exception;

	public Journal() {
	}

	/**
	 * Un évènement du journal.
	 * 
	 * @param application l'application qui trace ("4" web, "10" tarification, ...)
	 * @param errtype le type d'évènement (TYPE_ERR_1 à TYPE_ERR_5)
	 * @param alerte 1 si l'évènement doit être signalé, 0 sinon
	 */
	public Journal(String application, int errtype, int alerte) {
		this.application = application;
		this.errtype = Integer.valueOf(errtype);
		this.alerte = Integer.valueOf(alerte);
	}

	/**
	 * @return l'exception enregistrée avec l'évènement (sérialisée), ou null s'il n'y en a pas
	 *         ou si elle ne peut être relue
	 */
	public Throwable getExceptionObject() {
		if (exception == null || exception.length == 0)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(exception))) {
			Object o = in.readObject();
			return (o instanceof Throwable) ? (Throwable) o : null;
		} catch (Exception e) {
			return null;
		}
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Date getDateheure() {
		return dateheure;
	}

	public void setDateheure(Date dateheure) {
		this.dateheure = dateheure;
	}

	public String getApplication() {
		return application;
	}

	public Integer getErrtype() {
		return errtype;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setErrtype(Integer errtype) {
		this.errtype = errtype;
	}

	public void setAlerte(Integer alerte) {
		this.alerte = alerte;
	}

	/**
	 * @param exception l'exception sérialisée enregistrée avec l'évènement
	 */
	public void setException(byte[] exception) {
		this.exception = exception;
	}
}
