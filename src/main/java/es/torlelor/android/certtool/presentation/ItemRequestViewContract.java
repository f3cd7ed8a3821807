package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;

/**
 * @file ItemRequestViewContract.java
 * @brief Acciones que debe implementar la vista FragmentView (patrón MVP)
 */
public interface ItemRequestViewContract {

  /**
   * Mostrar progreso
   *
   * @param active Estado del progreso
   */
  void showProgress(boolean active);

  /**
   * Mostrar detalles de la solicitud de certificado
   *
   * @param itemRequest Solicitud de certificado
   */
  void showItemRequest(CertificateRequest itemRequest);

  /**
   * Mostrar en la vista el término de la activación de la copia de la clave privada
   *
   * @param todoCopy Estado de la opción de descarga de la clave privada
   */
  void checkToDoCopy(boolean todoCopy);

  /**
   * Mostrar en la vista el término de la aceptación de las condiciones de uso
   *
   * @param accept Estado de la aceptación de los términos de uso
   */
  void showAcceptConditions(boolean accept);

  /**
   * Mostrar alerta ante la desactivación de la copia de la clave privada durante la creación del certificado
   */
  void showAlertToDoCopy();

  /**
   * Mostrar diálogo para la introducción de la contraseña del fichero a descargar
   */
  void showPasswordDialog();

  /**
   * Actualizar estado del burbuje (mensaje) de validación del código de descarga
   * <br>
   * Estados posibles:
   * <p>
   * - {@value ItemRequestPresenter#REQUEST_CODE_EDITING}<br>
   * - {@value ItemRequestPresenter#REQUEST_CODE_OK}<br>
   * - {@value ItemRequestPresenter#REQUEST_CODE_ERROR}
   *
   * @param code Código
   */
  void showRequestCodeMessage(int code);

  /**
   * Activar campo de texto del código de descarga
   *
   * @param enable Estado de su activación
   */
  void enableEditRequestCode(boolean enable);

  /**
   * Notificar la descarga correcta del certificado
   *
   * @param itemRequest Solicitud de certificado
   */
  void onDownloadSuccessful(CertificateRequest itemRequest);

  /**
   * La instalaciónse ha realizado correctamente
   *
   * @param value Fichero de instalación
   */
  void onBuildInstallSuccess(EncodePkcs12 value);

  /**
   * Called after a read when the request has no download code yet, together with enabling the code
   * field. This lets the user start by typing the code.
   */
  void focusEditNumber();

  /**
   * Called after a read when the request has a code and a PEM and no download is marked as
   * running. The code field is disabled at the same time.
   */
  void focusAccept();

  /**
   * Mostrar alerta de error en la lectura de la solicitud
   * @param e Error
   */
  void showItemRequestReadError(Throwable e);

  /**
   * Called on any success of the delete use case, whatever Boolean it reports. Failures go to
   * showItemRequestDeleteError.
   */
  void showRequestItemDeleted();

  /**
   * Mostrar alerta de error en la eliminación de la solicitud
   *
   * @param e Error
   */
  void showItemRequestDeleteError(Throwable e);

  /**
   * Mostrar alerta de error en la obtención del término de uso
   *
   * @param e Error
   */
  void showUserConditionsPdfError(Throwable e);

  /**
   * Mostrar pdf con los términos de uso
   * @param termsPdfBase64 Datos PDF
   */
  void showUseTerms(String termsPdfBase64);

  /**
   * Mostrar alerta de error porque no se permite al usuario continuar con la instalación si no se aprueban antes las condiciones de uso
   */
  void showErrorAcceptConditions();

  /**
   * Mostrar alerta de error en el caso de perder la conexión a Internet
   */
  void showErrorNotConnexion();

  /**
   * Mostrar alerta de error en el caso de no poder crearse el fichero PKCS#12
   *
   * @param e Error
   */
  void showErrorBuildInstaller(Throwable e);

  /**
   * Mostrar alerta de error en la copia del fichero PKCS#12
   */
  void showCopyError(Throwable e);

  /**
   * Mostrar alerta de error en la descarga
   */
  void showDownloadingError(Throwable e);

  /**
   * Mostrar alerta de error (no está disponible el certificado)
   */
  void showCertificateNotAvailable(Throwable e);

  /**
   * Mostrar alerta de error (error no identificado o inesperado)
   */
  void showRequestError(Throwable e);

  /**
   * Mostrar alerta de error (no se encuentra el código de descarga de la petición)
   */
  void showRequestErrorCodeNotFound(Throwable e);

  /**
   * Mostrar alerta de que el código de descarga es incorrecto y puede reintentarse
   */
  void showRequestNeedsRetry(Throwable e);

}
