/*
 * Pairs a Chambre with its display label and a list of per-day strings for one calendar row. The
 * day list starts empty rather than null, so callers can add to it without a null check.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Chambre;

import java.util.ArrayList;
import java.util.List;

public class ReservationCalendrierIHM {
	
	private Chambre chambre;
	private String libChambre;
	private List<String> jours=new  ArrayList<String>();
	
	
	
	
	public List<String> getJours() {
		return jours;
	}
	public void setJours(List<String> jours) {
		this.jours = jours;
	}
	public Chambre getChambre() {
		return chambre;
	}
	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}
	public String getLibChambre() {
		return libChambre;
	}
	public void setLibChambre(String libChambre) {
		this.libChambre = libChambre;
	}
	
	

}
