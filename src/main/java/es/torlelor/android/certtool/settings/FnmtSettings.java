package es.torlelor.android.certtool.settings;

/**
 * PACKAGE: es.torlelor.android.certtool.settings
 *
 * FnmtSettings. Opciones de comportamiento de la aplicacion.
 */
public interface FnmtSettings {

    /**
     * @return {@code true} si se registran los eventos
     */
    boolean flagLogEvent();

    /**
     * @return {@code true} si se registran las excepciones
     */
    boolean flagLogException();

    /**
     * @return {@code true} si se solicita borrar el elemento instalado
     */
    boolean flagDeleteInstalledItemRequest();
    /**
     * @return {@code true} si se muestra la solicitud
     */
    boolean flagShowRequest();
}
