package com.torvavel.vtp.metier.stats.service.impl;

import java.sql.SQLException;
import java.util.List;
import java.util.ResourceBundle;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;

@Service("tbTrafficService")
@Transactional
public class TBTrafficService implements ITBTrafficService {

	public int[][] construitRepDurTB65(List<Intersites> intersites, Atelier atelier, Ateliertb tb) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public RetourTB66 construitRepDurTB66(Intersites intersites, Atelier atelier, Ateliertb tb, ResourceBundle msg) {
		throw new UnsupportedOperationException();
	}

	public RetourTB67 construitRepDurTB67(Intersites intersites, Atelier atelier, Ateliertb tb) {
		throw new UnsupportedOperationException();
	}
}
