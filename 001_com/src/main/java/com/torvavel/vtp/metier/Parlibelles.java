package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parlibelles", schema = "vtp_config")
public class Parlibelles implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
