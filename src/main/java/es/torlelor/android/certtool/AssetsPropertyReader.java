package es.torlelor.android.certtool;

import android.content.Context;

import java.util.Properties;

/**
 * Implementaci&oacute;n para la obtenci&oacute;n de las propiedades desde el archivo logger.properties.
 *
 */
@Deprecated
final class AssetsPropertyReader {

    /**
     * Constantes de clase.
     */
    private static final String PROPERTIES_FILE = "logger.properties";

    /**
     * Objeto de propiedad donde volcar los datos del archivo de propiedades.
     */
    private final Properties properties     = new Properties();

    /**
     * Constructor de la clase.
     *
     * @param nContext Context de la clase.
     */
    AssetsPropertyReader(final Context nContext) {
        super();
    }
}
