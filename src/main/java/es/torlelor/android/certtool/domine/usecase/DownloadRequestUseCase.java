/*
 * Checks the download data, stores the received request code on the saved request and returns the
 * certificate PEM text. Every failure after validation both throws and sets errorCode, which
 * callers read through getErrorCode to tell the kinds of failure apart; failed parameter checks
 * leave errorCode as it was.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IPemRepository;
import es.torlelor.android.certtool.domine.IRequestRepository;
import es.torlelor.android.certtool.domine.entity.DownloadRequest;
import es.torlelor.android.certtool.domine.exception.CertificateDownloadingException;
import es.torlelor.android.certtool.domine.exception.CertificateStillNotAvailableException;
import es.torlelor.android.certtool.domine.exception.DownloadException;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorRequestCode;
import es.torlelor.android.certtool.domine.util.ValidatorRequestNif;

import java.io.IOException;
import java.util.IllegalFormatException;

public class DownloadRequestUseCase extends BaseUseCase<DownloadRequest, String> {

  /**
   * Values of errorCode; which one is set depends on the exception type caught in getPem or on a
   * missing request.
   */
  public static final int ERROR_NOT_AVAILABLE = 404;
  public static final int ERROR_DOWNLOADING = 600;
  public static final int ERROR_DOWNLOAD_UNKNOWN = 601;
  public static final int ERROR_REQUEST_CODE_NOT_FOUND = 405;
  public static final int ERROR_REQUEST_NEEDS_RETRY = 406;
  private static final int ERROR_REQUEST = 400;

  private final IRequestRepository requestRepository;
  private final ValidatorRequestNif validatorNif;
  private final ValidatorRequestCode validatorCode;
  private final IPemRepository pemRepository;

  /**
   * Starts at 0 and is written only when no request is stored or getPem fails. A later success
   * leaves the last value in place.
   */
  private int errorCode;

  public DownloadRequestUseCase(IRequestRepository requestRepository, IPemRepository
      pemRepository) {
    this.requestRepository = requestRepository;
    this.pemRepository = pemRepository;
    this.validatorNif = new Validator();
    this.validatorCode = (ValidatorRequestCode) validatorNif;
  }

  @Override
  public String sync(DownloadRequest downloadRequest) throws
      CertificateStillNotAvailableException, ErrorRequestException,
      CertificateDownloadingException, DownloadException {
    checkParameters(downloadRequest);

    // A missing request is reported as ErrorRequestException with code 0 and errorCode 400, before
    // anything is updated.
    final CertificateRequest certificateRequest = requestRepository.read(downloadRequest.userId);
    if (certificateRequest == null) {
      errorCode = ERROR_REQUEST;
      throw new ErrorRequestException("No existe la solicitud de " + downloadRequest.userId, 0);
    }

    // Si el codigo guardado difiere del recibido se descarta el PEM guardado
    if (certificateRequest.getCode() != null &&
        !certificateRequest.getCode().equals(downloadRequest.code)) {
      certificateRequest.setPem(null);
    }

    // The code is persisted before the PEM is fetched, so it stays saved even if getPem fails.
    certificateRequest.setCode(downloadRequest.code);
    requestRepository.update(certificateRequest);
    return getPem(downloadRequest);
  }

  private String getPem(DownloadRequest downloadRequest) throws
      CertificateStillNotAvailableException, ErrorRequestException,
      DownloadException, CertificateDownloadingException {

    try {
      return pemRepository.getPem(downloadRequest.userId);
    }catch (CertificateStillNotAvailableException e){
      errorCode = ERROR_NOT_AVAILABLE;
      throw e;
    }catch (ErrorRequestException e){
      errorCode = ERROR_REQUEST;
      // Example: a request error with code 4 ends with errorCode 405, with code 2 it ends with
      // 406, and with any other code it stays 400.
      if (e.getCode() == 4){
        errorCode = ERROR_REQUEST_CODE_NOT_FOUND;
      }else if (e.getCode() == 2){
        errorCode = ERROR_REQUEST_NEEDS_RETRY;
      }
      throw e;
    }catch (CertificateDownloadingException e){
      errorCode = ERROR_DOWNLOADING;
      throw e;
    }catch (IOException e){
      // An IOException is the only case wrapped, as DownloadException, with errorCode 601.
      errorCode = ERROR_DOWNLOAD_UNKNOWN;
      throw new DownloadException("ERROR_DOWNLOAD_UNKNOWN", e);
    }
  }

  /**
   * Checks run in order: nulls first, then an empty surname, then identifier and code format, so
   * the first failing check decides the message.
   */
  private void checkParameters(DownloadRequest downloadRequest) throws IllegalFormatException {

    if (downloadRequest == null) {
      throw new IllegalArgumentException("Los datos de descarga 'downloadRequest' son nulos");
    }

    if (downloadRequest.userId == null) {
      throw new IllegalArgumentException("El identificador del usuario 'downloadRequest" +
          ".userId' es nulo");
    }

    if (downloadRequest.code == null) {
      throw new IllegalArgumentException("El codigo de peticion " +
          "'downloadRequest.code' es nulo");
    }

    if (downloadRequest.surname == null || downloadRequest.surname.isEmpty()) {
      throw new IllegalArgumentException("El apellido del usuario 'downloadRequest.surname'" +
          " es nulo o esta vacio");
    }

    // Only a negative validator result counts as an invalid identifier.
    if (validatorNif.checkRequestNif(downloadRequest.userId) < 0) {
      throw new IllegalArgumentException("El identificador del usuario no es valido: "
          + downloadRequest.userId);
    }

    if (!validatorCode.checkRequestCode(downloadRequest.code)) {
      throw new IllegalArgumentException("El codigo de peticion no es valido: " +
          downloadRequest.code);
    }
  }

  /**
   * Holds the value from the last failed run of this instance, or 0 when no run has failed yet.
   */
  public int getErrorCode() {
    return errorCode;
  }
}
