/*
 * JPA entity for table ticketbrut in schema vtp_config. In Java it can only be read: it has
 * getters for the ticket text and its timestamp, and no setters.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

@Entity
@Table(name = "ticketbrut", schema = "vtp_config")
public class Ticketbrut implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "ticketbrut")
	private String ticketbrut;

	@Column(name = "sourceacqtic")
	private Integer sourceacqtic;

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;

	public String getTicketbrut() {
		return ticketbrut;
	}

	public Date getDate1() {
		return date1;
	}
}
