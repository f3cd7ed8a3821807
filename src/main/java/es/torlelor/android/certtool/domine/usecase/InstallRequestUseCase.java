/*
 * Builds an installable PKCS#12 bundle for one user from the request stored under their userId.
 * sync validates the userId, reads the stored request, decodes its PKCS#8 private key and PEM
 * certificate, and joins them into a key entry whose chain adds a CA certificate. It then encodes
 * the entry with the caller's password, takes a device alias from the key generator and, if asked,
 * saves a backup file. Each crypto or file step records a numeric code in errorCode before
 * rethrowing, and callers read it back through getErrorCode.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IRequestRepository;
import es.torlelor.android.certtool.domine.cipher.CryptServices;
import es.torlelor.android.certtool.domine.cipher.CryptoUtil;
import es.torlelor.android.certtool.domine.cipher.FnmtClase2Ca;
import es.torlelor.android.certtool.domine.cipher.IGeneratorDeviceKey;
import es.torlelor.android.certtool.domine.datasource.IFileDataSource;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;
import es.torlelor.android.certtool.domine.entity.InstallRequest;
import es.torlelor.android.certtool.domine.exception.BadRequestException;
import es.torlelor.android.certtool.domine.exception.CopyFileException;
import es.torlelor.android.certtool.domine.exception.FnmtPksc12Exception;
import es.torlelor.android.certtool.domine.exception.FnmtPksc8Exception;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorRequestNif;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.IllegalFormatException;

public class InstallRequestUseCase extends BaseUseCase<InstallRequest, EncodePkcs12> {

    /**
     * Codes let callers tell apart failures that share an exception type: a bad P8 (108) and a
     * chain failure (118) both surface as FnmtPksc8Exception.
     */
    public static final int ERROR_CHAIN_PROCESS = 118;
    private static final int ERROR_DECODING_P8 = 108;
    public static final int ERROR_ENCODING_P12 = 112;
    public static final int ERROR_X509_CERTIFICATE = 506;

    /**
     * 1000 covers any unexpected error while saving the backup; 1001 means saving returned but the
     * file could not be found afterwards.
     */
    public static final int ERROR_COPY_FILE = 1000;
    public static final int ERROR_COPY_FILE_NOT_FOUND = 1001;

    public InstallRequestUseCase(IRequestRepository requestRepository,
                                 IGeneratorDeviceKey generatorDeviceKey,
                                 IFileDataSource fileService) {

        this.generatorDeviceKey = generatorDeviceKey;
        this.fileService = fileService;
        this.requestRepository = requestRepository;
        this.validatorNif = new Validator();
        // CryptServices wraps the same generatorDeviceKey instance that later supplies the alias
        // in encodePrivateKeyEntry.
        this.cryptService = new CryptServices(generatorDeviceKey);
    }

    @Override
    public EncodePkcs12 sync(
            InstallRequest installRequest) throws BadRequestException, FnmtPksc8Exception, CertificateException, FnmtPksc12Exception, CopyFileException {

        // A null or malformed userId fails here with IllegalArgumentException, before any
        // repository access and without setting errorCode.
        checkParameters(installRequest);

        // The stored request must exist and carry a PEM certificate, otherwise BadRequestException
        // is thrown; this path leaves errorCode unchanged.
        final CertificateRequest request = getItemRequest(installRequest);

        // The key is decoded before the certificate, so when both are invalid the recorded code is
        // 108 rather than 506.
        final PrivateKey key = getPrivateKey(request.getP8());
        final X509Certificate certificate = getX509Certificate(request.getPem());
        final KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(key, certificate);

        EncodePkcs12 encodePkcs12 = encodePrivateKeyEntry(privateKeyEntry, certificate, installRequest.password, installRequest.userId);
        // With copy false no file is written and the returned fileName stays null.
        if (installRequest.copy) {
            String fileName = makeCopy(encodePkcs12.bytePkcs12, encodePkcs12.alias);
            // A new instance keeps the bytes, alias, password and userId and adds the saved file
            // name, the one field encodePrivateKeyEntry leaves null.
            encodePkcs12 = new EncodePkcs12(encodePkcs12.bytePkcs12, encodePkcs12.alias, encodePkcs12.password, fileName, encodePkcs12.userId);
        }

        return encodePkcs12;
    }

    private CertificateRequest getItemRequest(InstallRequest installRequest) throws BadRequestException {
        final CertificateRequest request = requestRepository.read(installRequest.userId);
        if (request == null) {
            throw new BadRequestException("La peticion es nula");
        } else {
            if (request.getPem() == null) {
                throw new BadRequestException("La peticion es nula");
            }
        }
        return request;
    }

    private X509Certificate getX509Certificate(String pem) throws CertificateException {
        try {
            return CryptoUtil.decodeSignedData(pem);
        } catch (CertificateException e) {
            errorCode = InstallRequestUseCase.ERROR_X509_CERTIFICATE;
            throw e;
        }
    }
    private PrivateKey getPrivateKey(String p8) throws FnmtPksc8Exception {
        try {
            return cryptService.decodePkcs8(p8);
        } catch (FnmtPksc8Exception e) {
            errorCode = InstallRequestUseCase.ERROR_DECODING_P8;
            throw e;
        }
    }

    private KeyStore.PrivateKeyEntry getPrivateKeyEntry(final PrivateKey key,
                                                        final Certificate certificate) throws FnmtPksc8Exception {
        try {
            // The chain combines the user's certificate with the CA certificate decoded from
            // FnmtClase2Ca.pem.
            final Certificate[] chain = FnmtClase2Ca.addChain(certificate, CryptoUtil.decodePem(FnmtClase2Ca.pem));
            return new KeyStore.PrivateKeyEntry(key, chain);
        } catch (final Exception e) {
            errorCode = InstallRequestUseCase.ERROR_CHAIN_PROCESS;
            throw new FnmtPksc8Exception("Ha ocurrido un error al generar la cadena de certificados: " + e, e);
        }
    }


    /**
     * Saves the bundle, then checks that the file exists in downloads before returning its name,
     * so a silent save failure still surfaces as code 1001.
     */
    private String makeCopy(byte[] bytePkcs12, String alias) throws CopyFileException {
        try {
            fileService.savePkcs12zip(bytePkcs12, alias);
            if(fileService.checkFileInDownloads()) {
                return fileService.getFileName();
            } else {
                errorCode = InstallRequestUseCase.ERROR_COPY_FILE_NOT_FOUND;
                throw new CopyFileException("No se encuentra el archivo con la copia de seguridad, por lo que es posible que haya ocurrido un error", null, InstallRequestUseCase.ERROR_COPY_FILE_NOT_FOUND);
            }
        } catch (CopyFileException e) {
            throw e;
        } catch (Exception e) {
            errorCode = InstallRequestUseCase.ERROR_COPY_FILE;
            throw new CopyFileException("Error guardando el fichero: " + e, e, InstallRequestUseCase.ERROR_COPY_FILE);
        }
    }

    private EncodePkcs12 encodePrivateKeyEntry(KeyStore.PrivateKeyEntry privateKeyEntry, X509Certificate certificate, String password, String userId) throws FnmtPksc12Exception {
        final byte[] encodePkcs12;
        try {
            encodePkcs12 = cryptService.encodePkcs12(privateKeyEntry, password);
        } catch (FnmtPksc12Exception e) {
            e.printStackTrace();
            errorCode = InstallRequestUseCase.ERROR_ENCODING_P12;
            throw e;
        }

        // The alias is derived from the certificate, not from userId.
        final String keyAliasInDevice = generatorDeviceKey.getAlias(certificate);

        return new EncodePkcs12(encodePkcs12, keyAliasInDevice, password, null, userId);
    }

    private void checkParameters(InstallRequest installRequest) throws IllegalFormatException {
        if (installRequest == null) {
            throw new IllegalArgumentException("Los parametros de instalacion 'installRequest' son nulos");
        } else {
            if (installRequest.userId == null) {
                throw new IllegalArgumentException("El identificador del usuario 'downloadRequest.userId' es nulo");
            }

            // Only a negative validator result rejects the id; zero or any positive result passes.
            if (validatorNif.checkRequestNif(installRequest.userId) < 0) {
                throw new IllegalArgumentException("El formato del identificador del usuario: '"+ installRequest.userId +"' no es valido");
            }
        }
    }

    /**
     * Meaningful only after sync has thrown; it returns the last code set on this instance.
     */
    public int getErrorCode() {
        return errorCode;
    }

    private final IGeneratorDeviceKey generatorDeviceKey;
    private final IRequestRepository requestRepository;
    private final ValidatorRequestNif validatorNif;
    private final IFileDataSource fileService;
    private final CryptServices cryptService;
    /**
     * Written only on failure paths and never reset, so it keeps the most recent failure's code,
     * or zero if no step has failed.
     */
    private int errorCode;
}
