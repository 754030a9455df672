/*
 * JPA entity for the vtp_room.general table holding a single string, version1, read and written
 * through its accessors; compteur is the database-generated identity key.
 */
package com.torvavel.vtp.metier.room;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Paramètres généraux de la base chambres (version du schéma vtp_room).
 */
@Entity
@Table(name = "general", schema = "vtp_room")
public class GeneralRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "version1")
	private String version1;

	public GeneralRoom() {
	}

	public String getVersion1() {
		return version1;
	}

	public void setVersion1(String version1) {
		this.version1 = version1;
	}
}
