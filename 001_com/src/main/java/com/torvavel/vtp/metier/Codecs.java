/*
 * Maps one row of vtp_config.codecs, which pairs a codec name with a pd string. Both are plain
 * text read and written through simple accessors.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "codecs", schema = "vtp_config")
public class Codecs implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the identity column, so getCompteur returns null before insertion.
	 */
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

	public String getCodec() {
		return codec;
	}

	public void setCodec(String codec) {
		this.codec = codec;
	}

	public String getPd() {
		return pd;
	}

	public void setPd(String pd) {
		this.pd = pd;
	}
}
