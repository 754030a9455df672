/*
 * Writes one Serializable object to a file with Java serialization and reads it back, closing the
 * file streams whether the operation succeeds or fails.
 */
package com.torvavel.web.jsf.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtil {

    public static void serializeObject(Serializable o, String cheminFichier) throws IOException {
        FileOutputStream fichier = new FileOutputStream(cheminFichier);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fichier);
            oos.writeObject(o);
            oos.flush();
            oos.close();
        } finally {
            fichier.close();
        }
    }

    public static Object recupererObjetSerialize(String cheminFichier) throws IOException,
            ClassNotFoundException {

        FileInputStream fichier = new FileInputStream(cheminFichier);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(fichier);
        } catch (IOException e) {
            // The header read failed before any ObjectInputStream existed, so the file stream must
            // be closed here directly.
            fichier.close();
            throw e;
        }
        try {
            return ois.readObject();
        } finally {
            // Closing the object stream also closes the underlying file stream.
            ois.close();
        }
    }
}
