package es.torlelor.android.certtool;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adaptador del log de Android
 */
public final class Logger {

    /**
     * Every Android log call in this class uses this one tag, whatever the level, so all entries
     * share the tag "es.torlelor".
     */
    private static final String PACKAGE_NAME = "es.torlelor";

    /**
     * The pattern carries its own square brackets and the trailing " - " separator, with minute
     * precision on a 24-hour clock.
     */
    private static final String DATE_FORMAT="[yyyy-MM-dd HH:mm] - ";
    private static final String ENDLINE_CHARACTER="\n";

    public enum LOG_LEVEL
    {
        VERBOSE("VERBOSE"),
        WARNING("WARNING"),
        INFO("INFO"),
        DEBUG("DEBUG"),
        ERROR("ERROR");

        private static final String PREFIX="[";
        private static final String SUFIX="]";
        private final String levelMsg;

        LOG_LEVEL(String nLevelMsg)
        {
            levelMsg = nLevelMsg;
        }

        /**
         * The bracketed form, such as "[ERROR]", only affects string conversion; the tag and
         * message passed to Log are unchanged.
         */
        @Override
        public String toString()
        {
            return PREFIX + levelMsg + SUFIX;
        }
    }

    /**
     * Registra el mensaje en el log de Android con el nivel indicado
     * @param level Nivel del log
     * @param msg Mensaje
     */
    public static void log(LOG_LEVEL level, String msg) {
        // Each level maps to the matching android.util.Log method. A null level throws
        // NullPointerException at the switch, and the default branch is reached only by a constant
        // with no case.
        switch (level) {
            case DEBUG:
                Log.d(PACKAGE_NAME, msg);
                break;
            case ERROR:
                Log.e(PACKAGE_NAME, msg);
                break;
            case INFO:
                Log.i(PACKAGE_NAME, msg);
                break;
            case VERBOSE:
                Log.v(PACKAGE_NAME, msg);
                break;
            case WARNING:
                Log.w(PACKAGE_NAME, msg);
                break;
            default:
                throw new IllegalStateException("Nivel de registro ilegal: "+level);
        }
    }

    /**
     * Agrega un mensaje informativo al log
     * @param msg Mensaje informativo
     */
    public static void logI(String msg){
        Log.i(PACKAGE_NAME, msg);
    }

    /**
     * Agrega un mensaje de error al log
     * @param msg Mensaje de error
     * @param throwable Error
     */
    public static void logE(String msg, Throwable throwable) {
        Log.e(PACKAGE_NAME, msg, throwable);
    }

    /**
     * Agrega un mensaje de error al log
     * @param msg Mensaje de error
     */
    public static void logE(String msg) {
        Log.e(PACKAGE_NAME, msg);
    }

    /**
     * Obtiene el time stamp actual
     * @return Time stamp actual
     */
    private static String getTimeStamp(){
        // Reuses the single formatter held by Memory; Locale.UK keeps the digits and layout the
        // same whatever the device locale.
        return Memory.getInstance().getFormatter().format(new Date());
    }

    /**
     * Clase de memoria para el log
     */
    private static class Memory{
        // Buffer del log
        final private StringBuffer buffer;

        // Formateador de las entradas del log
        final private SimpleDateFormat formatter;

        // Instancia de la memoria
        private static Memory instance;

        /**
         * Constructor de la clase de memoria
         */
        private Memory(){
            super();
            buffer = new StringBuffer();
            formatter = new SimpleDateFormat(DATE_FORMAT,Locale.UK);
        }

        /**
         * Agrega un mensaje al buffer
         * @param msg Mensaje a agregar
         */
        void appendBuffer(final String msg){
            buffer.append(msg);
        }

        /**
         * Obtiene la instancia de la memoria
         * @return Instancia de la memoria
         */
        static Memory getInstance(){
            // Created on first use, so every later call shares the same buffer and formatter.
            if (instance == null){
                instance = new Memory();
            }
            return instance;
        }

        /**
         * Obtiene el formateador de la memoria
         * @return Formateador de la memoria
         */
        SimpleDateFormat getFormatter() {
            return formatter;
        }
    }

}
