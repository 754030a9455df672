package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "refzle", schema = "vtp_config")
public class Refzle implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	/** La zone locale élargie : elle porte le numéro de la ZNE qui en est le centre */
	@Column(name = "zlenum")
	private String zleNum;

	@Column(name = "znenum")
	private String zneNum;

	public String getZneNum() {
		return zneNum;
	}
}
