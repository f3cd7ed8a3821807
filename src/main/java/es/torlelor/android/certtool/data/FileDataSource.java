package es.torlelor.android.certtool.data;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import es.torlelor.android.certtool.domine.datasource.IFileDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Implementaci&oacute;n de {@link IFileDataSource} para el guardado del archivo pkcs12
 */
public final class FileDataSource implements IFileDataSource {
    /**
     * Combined, the two extensions give names such as "alias.p12.zip".
     */
    private static final String PKCS12_EXTENSION = ".p12";
    private static final String ZIP_EXTENSION = ".zip";
    private final File downloadFileDir;
    private final Context context;
    /**
     * Set only by savePkcs12zip; checkFileInDownloads and getFileName depend on it.
     */
    private File destinyFile;

    // Constructor
    public FileDataSource(final File nDownloadFileDir, final Context nContext) {
        super();
        downloadFileDir = nDownloadFileDir;
        context = nContext;
    }

    /**
     * Guarda el Pkcs12 comprimido en ZIP en el directorio de descargas
     *
     * @param nPkcs12Data        datos del Pkcs12
     * @param nPkcs12Alias ali&aacute;s del Pkcs12
     * @throws IOException cualquier error producido en la operaci&oacute;n
     */
    @Override
    public void savePkcs12zip(
            final byte[] nPkcs12Data,
            final String nPkcs12Alias
    ) throws IOException {

        // An alias "doc" gives "doc.p12.zip", or "doc_1.p12.zip" when that name is already taken.
        destinyFile = formatFileName(downloadFileDir, nPkcs12Alias, PKCS12_EXTENSION + ZIP_EXTENSION);

        // The ZIP entry name is the file name without ".zip", so "doc_1.p12.zip" becomes
        // "doc_1.p12". replace removes every ".zip" in the name, including any inside the alias.
        byte[] compressedData = compress(destinyFile.getName().replace(ZIP_EXTENSION, ""), nPkcs12Data);
        // Compression finishes in memory before the file is opened, so a compression failure
        // leaves no file behind.
        write(destinyFile, compressedData);

        // añadiendo el archivo a la librería de medios
        refresh(destinyFile, context);
    }

    /**
     * Actualiza el media provider para que el causante de la llamada pueda acceder al archivo
     *
     * @param nTarget archivo objetivo
     * @param nContext {@link Context} de la aplicaci&oacute;n
     */
    private static void refresh(final File nTarget, final Context nContext) {
        try {
            // Up to KitKat, a broadcast asks for a rescan; later versions scan the single file.
            // Any failure is ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(nTarget)
                );
                nContext.sendBroadcast(mediaScanIntent);
            } else {
                MediaScannerConnection.scanFile(nContext,
                        new String[]{nTarget.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }
        } catch (Exception exception) {
            // no pasa nada si no se ha podido añadir al media provider (es para tema visibilidad)
        }
    }

    @Override
    public boolean checkFileInDownloads() {
        // destinyFile is set at the start of savePkcs12zip, so after a failed save this check
        // passes and the directory listing decides.
        if (destinyFile == null) {
            throw new IllegalStateException("El archivo no se ha guardado." +
                    "Primero hay que llamar a la funci&oacute;n savePkcs12zip.");
        }

        return checkFileExist(downloadFileDir, destinyFile.getName());
    }

    @Override
    public String getFileName() {
        // Called only for its exception; the path is returned even when the file is not found.
        checkFileInDownloads();
        return destinyFile.getAbsolutePath();
    }

    /**
     * Mira si existen ficheros dentro de la ruta que se le pasa.
     * @param downloadFileDir Donde buscar
     * @param nId Identificador del documento
     * @return Si existe o no
     */
    private static boolean checkFileExist(final File downloadFileDir, final String nId){
        boolean found = false;
        // listFiles returns null for a missing or unreadable directory
        final File[] files = downloadFileDir.listFiles();
        if (files == null) return false;
        for (File file: files){
            if (file.getName().equals(nId)){
                found = true;
            }
        }
        return found;
    }

    /**
     * Crea el nuevo nombre del archivo a partir del original de una forma segura. Ejemplo:
     * <pre>
     * chmi_certificado
     * doc_example
     * doc_example_1
     * doc_example_2
     * </pre>
     * Si el archivo con el nombre indicado no existe, se devuelve ese mismo.
     *
     * @param originalFile directorio donde se crear&aacute; el fichero
     * @param fileNamePrefix Identificador del nuevo fichero
     * @param extension Extension del nuevo fichero
     * @return file con un nombre que no existe en el directorio
     */
    private static File formatFileName(
            final File originalFile,
            final String fileNamePrefix,
            final String extension
    ) {
        // obtenemos archivo con el nuevo nombre
        File file = new File(originalFile, fileNamePrefix + (extension != null ? extension : ""));
        String newFileName;

        // With "doc.p12.zip" and "doc_1.p12.zip" present, the counter runs from 1 to 2 and returns
        // "doc_2.p12.zip".
        if (file.exists()) {
            int counter = 1;
            // al archivo se le añade un numero
            do {
                newFileName = fileNamePrefix + "_" + counter + (extension != null ? extension : "");
                // le pedimos a nuevo archivo
                file = new File(originalFile, newFileName);

                counter++;
            }
            while (file.exists());
        }
        return file;
    }

    /**
     * Comprime en ZIP los datos del pkcs12
     *
     * @param nPkcs12EntryName identificador del certificado, para usar como nombre de la
     *                           entrada del ZIP.
     * @param nPkcs12Data        poner el pkcs12
     * @return devuelve los bytes del ZIP
     * @throws IOException cualquier excepci&oacute;n que ocurra
     */
    private static byte[] compress(final String nPkcs12EntryName, final byte[] nPkcs12Data) throws IOException {
        if (nPkcs12EntryName == null || nPkcs12EntryName.isEmpty()) {
            throw new IllegalArgumentException("El nombre de la entrada PFX dentro del ZIP " +
                    "no puede ser nulo ni vacio");
        }

        try (
                ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                ZipOutputStream zos = new ZipOutputStream(outBytes);
        ) {
            ZipEntry entry = new ZipEntry(nPkcs12EntryName);
            zos.putNextEntry(entry);
            zos.write(nPkcs12Data);
            // Closing writes the ZIP central directory, which toByteArray needs for a complete
            // archive; the second close from try-with-resources does nothing more.
            zos.close();

            return outBytes.toByteArray();
        }
    }

    /**
     * Escribe los datos en el archivo
     *
     * @param nFile elemento file donde volcar los datos
     * @param nData datos a depositar en el file
     * @throws IOException cualquier error de la operaci&oacute;n
     */
    private static void write(
            final File nFile,
            final byte[] nData
    ) throws IOException {
        // An existing file with this name is truncated and overwritten.
        try (OutputStream out = new FileOutputStream(nFile)) {
            out.write(nData);
            out.flush();
        }
    }
}
