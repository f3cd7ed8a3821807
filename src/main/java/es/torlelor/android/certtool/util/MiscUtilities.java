package es.torlelor.android.certtool.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Utilidades Miscelaneas<br>
 */
final class MiscUtilities {

    /**
     * <p>Devuelve un Array Bytes con el contenido de un InputStream.</p>
     * @param inputStream Entrada de datos
     * @return Un Array Bytes con los datos extraidos, en caso de ser un InpuStream nulo devuelve una longitud "0".
     * @throws IOException Errores de Entrada/Salida de Datos
     */
    public static byte[] getDataFromInputStream(InputStream inputStream) throws IOException {
        // A null stream gives an empty array, never null, so callers can use the result directly.
        if (inputStream == null) {
            return new byte[0];
        }

        byte buffer[] = new byte[BUFFER_SIZE];
        int bytesRead;
        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
        // En cada iteracion leemos un bloque del mensaje, saliendonos al leer -1 (fin del flujo).
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            // Only bytesRead bytes are copied, because the last block is usually shorter than
            // 4096.
            responseStream.write(buffer, 0, bytesRead);
        }

        // The stream is left open; closing it is the caller's job.
        return responseStream.toByteArray();
    }

    // Constantes privadas
    private static final int BUFFER_SIZE = 4096; // Tamano del bloque de lectura
    private static final int LETTERS_LENGTH = 23;

    // Constructor privado: clase con carga estatica
    private MiscUtilities() {}
}
