package com.torvavel.vtp.metier.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Traitement des images (logo des éditions).
 */
public class ImageUtil {

	/**
	 * Redimensionne une image.
	 * @param chemin fichier de l'image
	 * @param facteur facteur d'échelle (0.5 : moitié de la taille)
	 * @return l'image redimensionnée
	 * @throws IOException image illisible
	 */
	public static BufferedImage scale(String chemin, double facteur) throws IOException {
		BufferedImage source = ImageIO.read(new File(chemin));
		if (source == null) {
			throw new IOException("Format d'image inconnu : " + chemin);
		}
		int largeur = Math.max(1, (int) Math.round(source.getWidth() * facteur));
		int hauteur = Math.max(1, (int) Math.round(source.getHeight() * facteur));
		int type = source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage image = new BufferedImage(largeur, hauteur, type);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, largeur, hauteur, null);
		g.dispose();
		return image;
	}
}
