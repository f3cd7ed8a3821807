/*
 * Builds a PKCS#12 bundle for a stored certificate request. One sync call checks the download
 * data, saves the received request code, fetches the signed PEM, decodes the private key stored in
 * PKCS#8 form, chains the certificate with the certificates decoded from FnmtClase2Ca.pem and
 * encodes key and chain under the given password. The alias comes from generatorDeviceKey, which
 * cryptService shares. When the request asks for a copy, the bundle is also saved through the file
 * data source and the saved file name is put into the result. The steps run in order and the first
 * failure stops the rest.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.PemRepository;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.domine.cipher.CryptServices;
import es.torlelor.android.certtool.domine.cipher.CryptoUtil;
import es.torlelor.android.certtool.domine.cipher.FnmtClase2Ca;
import es.torlelor.android.certtool.domine.cipher.IGeneratorDeviceKey;
import es.torlelor.android.certtool.domine.datasource.IFileDataSource;
import es.torlelor.android.certtool.domine.entity.DownloadRequest;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;
import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.CopyFileException;
import es.torlelor.android.certtool.domine.exception.DownloadException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;
import es.torlelor.android.certtool.domine.exception.FnmtPksc12Exception;
import es.torlelor.android.certtool.domine.exception.FnmtPksc8Exception;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorRequestCode;
import es.torlelor.android.certtool.domine.util.ValidatorRequestNif;

import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.IllegalFormatException;

/**
 * Clase encargada de realizar la descarga
 */
@Deprecated
public final class DownloadCertificateUseCase extends BaseUseCase<DownloadRequest,
    EncodePkcs12> {

  /**
   * Code for any failure while saving the bundle to a file.
   */
  private static final int ERROR_COPY_FILE = 1000;
  /**
   * Code for a save that ended without the file being found in downloads.
   */
  private static final int ERROR_COPY_FILE_NOT_FOUND = 1001;
  private final IGeneratorDeviceKey generatorDeviceKey;
  private final IFileDataSource fileService;
  private final RequestRepository requestRepository;
  private final CryptServices cryptService;
  private final ValidatorRequestNif validatorNif;
  private final ValidatorRequestCode validatorCode;
  private final PemRepository pemRepository;


  public DownloadCertificateUseCase(RequestRepository requestRepository, PemRepository
      pemRepository, IGeneratorDeviceKey generatorDeviceKey, IFileDataSource fileService) {
    this.requestRepository = requestRepository;
    this.pemRepository = pemRepository;
    this.generatorDeviceKey = generatorDeviceKey;
    this.fileService = fileService;
    this.validatorNif = new Validator();
    // Same Validator object seen through its code-checking interface; the cast throws
    // ClassCastException if Validator does not implement ValidatorRequestCode.
    this.validatorCode = (ValidatorRequestCode) validatorNif;
    // cryptService is built with the same generatorDeviceKey that later supplies the alias.
    this.cryptService = new CryptServices(generatorDeviceKey);
  }

  @Override
  public EncodePkcs12 sync(DownloadRequest downloadRequest) throws
      CertificateStillNotAvailableException, ErrorRequestException, CertificateDownloadingException,
      DownloadException, FnmtPksc8Exception, CertificateException, FnmtPksc12Exception, CopyFileException {
    // Invalid input fails with IllegalArgumentException before any repository is touched.
    checkParameters(downloadRequest);

    // Recupera la peticion
    final CertificateRequest certificateRequest = requestRepository.read(downloadRequest.userId);

    // Si el codigo guardado difiere del recibido se descarta el PEM guardado
    if (certificateRequest.getCode() != null &&
        !certificateRequest.getCode().equals(downloadRequest.code)) {
      certificateRequest.setPem(null);
    }

    // The received code is stored and persisted before the PEM is fetched, so it stays saved even
    // when a later step fails.
    certificateRequest.setCode(downloadRequest.code);
    requestRepository.update(certificateRequest);

    final String pemResponse = getPem(downloadRequest);
    // The private key comes from the PKCS#8 string stored on the request, not from the download
    // data.
    final PrivateKey privateKey = getPrivateKey(certificateRequest.getP8());
    final X509Certificate certificate = getX509Certificate(pemResponse);
    final KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(privateKey, certificate);

    EncodePkcs12 encodePkcs12 = encodePrivateKeyEntry(privateKeyEntry, certificate,
        downloadRequest.password, downloadRequest.userId);
    // Without a copy request the result keeps a null path.
    if (downloadRequest.copy){
      final String path = makeCopy(encodePkcs12.bytePkcs12, encodePkcs12.alias);
      // A new EncodePkcs12 carries the same bytes, alias, password and user id plus the saved file
      // name.
      encodePkcs12 = new EncodePkcs12(encodePkcs12.bytePkcs12, encodePkcs12.alias,
          encodePkcs12.password, path, encodePkcs12.userId);
    }
    return encodePkcs12;
  }

  /**
   * Only IOException is wrapped, as DownloadException; the other declared exceptions pass through
   * unchanged.
   */
  private String getPem(DownloadRequest downloadRequest) throws
      CertificateStillNotAvailableException, ErrorRequestException,
      DownloadException, CertificateDownloadingException {

    try {
      return pemRepository.getPem(downloadRequest.userId);
    } catch (IOException e) {
      throw new DownloadException("ERROR_DOWNLOAD_UNKNOWN", e);
    }
  }

  private X509Certificate getX509Certificate(String pemResponse) throws CertificateException {

    // Turns the PEM text returned for the request into the X509 certificate that will be chained
    // and aliased.
    return CryptoUtil.decodeSignedData(pemResponse);
  }

  private KeyStore.PrivateKeyEntry getPrivateKeyEntry(PrivateKey privateKey, Certificate certificate) throws
      FnmtPksc8Exception {

    // Any exception from decoding or chaining is wrapped as FnmtPksc8Exception, so callers see one
    // type for this step.
    try {
      //Se obtiene la cadena de certificados
      Certificate[] certificateElements = FnmtClase2Ca.addChain(certificate,
          CryptoUtil.decodePem(FnmtClase2Ca.pem));

      return new KeyStore.PrivateKeyEntry(privateKey, certificateElements);
    } catch (Exception error) {
      throw new FnmtPksc8Exception("failure in the add chain process", error);
    }

  }

  private PrivateKey getPrivateKey(String privateKeyEncode) throws FnmtPksc8Exception {
    return cryptService.decodePkcs8(privateKeyEncode);
  }

  private String makeCopy(byte[] pkcs12zip, String alias) throws CopyFileException {
    String fileName;
    try{
      // The file is saved first and then looked for in downloads; only a found file yields a name.
      fileService.savePkcs12zip(pkcs12zip, alias);
      if(fileService.checkFileInDownloads()) {
        fileName = fileService.getFileName();
      } else {
        throw new CopyFileException("No se encontro el fichero, ha fallado la copia",
            null, ERROR_COPY_FILE_NOT_FOUND);
      }
    } catch (CopyFileException e){
      // Rethrown as is so the not-found code 1001 is not replaced by the general code 1000 in the
      // next catch.
      throw e;
    } catch (Exception e){
      // Any other failure, including one from getFileName, is reported with code 1000 and keeps
      // the cause.
      throw new CopyFileException("Error guardando el fichero: " + e, e, ERROR_COPY_FILE);
    }
    return fileName;
  }

  private EncodePkcs12 encodePrivateKeyEntry(KeyStore.PrivateKeyEntry prik, X509Certificate certificate,
                                             String password, String idCredential) throws FnmtPksc12Exception {

    // The bundle is protected with the password from the download request.
    final byte[] pkcs12 = cryptService.encodePkcs12(prik, password);
    // The alias is derived from the certificate, not from the user id.
    final String alias = generatorDeviceKey.getAlias(certificate);
    // Path stays null here; sync adds it only after a requested copy succeeds.
    return new EncodePkcs12(pkcs12, alias, password, null, idCredential);
  }

  private void checkParameters(DownloadRequest downloadRequest) throws IllegalFormatException {

    // Null checks run first so the validators below never receive a null identifier or code.
    if (downloadRequest == null) {
      throw new IllegalArgumentException("downloadRequest is null");
    }

    if (downloadRequest.userId == null) {
      throw new IllegalArgumentException("downloadRequest.userId is null");
    }

    if (downloadRequest.code == null) {
      throw new IllegalArgumentException("downloadRequest.code is null");
    }

    if (downloadRequest.surname == null || downloadRequest.surname.isEmpty()) {
      throw new IllegalArgumentException("downloadRequest.surname is null or empty");
    }

    // Only a negative validator result is rejected here.
    if (validatorNif.checkRequestNif(downloadRequest.userId) < 0) {
      throw new IllegalArgumentException("Error user id format, checkOk the: NIE,NIF,DNI..");
    }

    if (!validatorCode.checkRequestCode(downloadRequest.code)) {
      throw new IllegalArgumentException("Error downloadRequest code the number is no valid");
    }
  }

}
