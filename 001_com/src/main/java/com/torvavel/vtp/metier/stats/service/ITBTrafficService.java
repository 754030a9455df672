/*
 * Declares the traffic dashboard computations on intersite links, one method per dashboard number:
 * 65 over a list of links, 66 and 67 over a single link.
 */
package com.torvavel.vtp.metier.stats.service;

import java.sql.SQLException;
import java.util.List;
import java.util.ResourceBundle;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.impl.RetourTB66;
import com.torvavel.vtp.metier.stats.service.impl.RetourTB67;

/**
 * Calculs des tableaux de bord de trafic sur les liens intersites.
 */
public interface ITBTrafficService {

	/**
	 * Returns a two-dimensional int array and may throw SQLException, unlike the 66 and 67
	 * methods, which return result objects.
	 */
	public int[][] construitRepDurTB65(List<Intersites> intersites, Atelier atelier, Ateliertb tb) throws SQLException;

	public RetourTB66 construitRepDurTB66(Intersites intersites, Atelier atelier, Ateliertb tb, ResourceBundle msg);

	public RetourTB67 construitRepDurTB67(Intersites intersites, Atelier atelier, Ateliertb tb);
}
