/*
 * Persistent billable call ticket from vtp_room.ticket, mostly read through getters. A transient
 * flag decides whether getNcomp masks the end of the dialled number.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Communication (ticket) facturable d'un abonné.
 */
@Entity
@Table(name = "ticket", schema = "vtp_room")
public class TicketRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "postetic")
	private String postetic;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	@Column(name = "heure")
	private String heure;

	@Column(name = "ncomp")
	private String ncomp;

	@Column(name = "destination")
	private String destination;

	@Column(name = "duree")
	private Integer duree;

	@Column(name = "sourceacqtic")
	private Integer sourceacqtic;

	@Column(name = "coutmaj")
	private Double coutmaj;

	@Column(name = "facture")
	private Integer facture;

	@Column(name = "idabonnes")
	private Integer idabonnes;

	@Transient
	private boolean cacheNumero;

	public TicketRoom() {
	}

	public Double getCoutmaj() {
		return coutmaj;
	}

	public void setCoutmaj(Double coutmaj) {
		this.coutmaj = coutmaj;
	}

	public void setCacheNumero(boolean cacheNumero) {
		this.cacheNumero = cacheNumero;
	}

	public Date getDate1() {
		return date1;
	}

	public String getPostetic() {
		return postetic;
	}

	/**
	 * Numéro composé ; ses quatre derniers chiffres sont masqués (XXXX) quand le numéro est caché.
	 */
	public String getNcomp() {
		// Only numbers longer than four characters are masked, e.g. "0612345678" becomes
		// "061234XXXX". "1234" comes back unchanged, and null comes back null.
		if (cacheNumero && ncomp != null && ncomp.length() > 4)
			return ncomp.substring(0, ncomp.length() - 4) + "XXXX";
		return ncomp;
	}

	public String getDestination() {
		return destination;
	}

	public Integer getDuree() {
		return duree;
	}
}
