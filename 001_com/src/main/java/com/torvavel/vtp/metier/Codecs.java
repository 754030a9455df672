package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "codecs", schema = "vtp_config")
public class Codecs implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "codec")
	private String codec;

	@Column(name = "pd")
	private String pd;

	public Integer getCompteur() {
		return compteur;
	}
}
