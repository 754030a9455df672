/*
 * Declares the moulinette contract: three boolean checks named after config, room and stats, a
 * startup run, a run reporting into MoulinetteInfo with a translation map, and two targeted
 * passes.
 */
package com.torvavel.vtp.metier.service;

import java.util.Map;

import com.torvavel.vtp.metier.MoulinetteInfo;

/**
 * Mise a jour des bases (moulinette).
 */
public interface IMoulinetteService {

	boolean isVtpConfigAJour();

	boolean isVtpRoomAJour();

	boolean isVtpStatsAJour();

	void moulinetteAuDemarrage();

	void moulinetteBase(MoulinetteInfo info, Map<String, String> traduction);

	void moulinetteDetectionAnomalieClefUnique(MoulinetteInfo info);

	void moulinetteMajPosteObtenu();

}
