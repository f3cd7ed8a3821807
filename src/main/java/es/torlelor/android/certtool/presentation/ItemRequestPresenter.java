package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.NetworkMonitorImpl;
import es.torlelor.android.certtool.domine.entity.DownloadRequest;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;
import es.torlelor.android.certtool.domine.entity.InstallRequest;
import es.torlelor.android.certtool.domine.entity.UpdateCode;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.DownloadRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.InstallRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.ReadRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.UpdateRequestCodeUseCase;
import es.torlelor.android.certtool.domine.usecase.UserConditionsPdfUseCase;
import es.torlelor.android.certtool.domine.util.NetworkMonitor;

import java.security.SecureRandom;

/**
 * @file ItemRequestPresenter.java
 * @brief Gestiona los datos y la lógica de la vista de una solicitud (parte presentación en el patrón MVP), manejando sus casos de uso
 */
public final class ItemRequestPresenter extends BasePresenter {

  /**
   * Estados que determinan el flujo de ejecución en la instalación de un certificado
   */
  private static final int STATUS_IDLE = 1;
  /**
   * These codes share a number space with the request states below: STATUS_IDLE and NOT_NUMBER are
   * both 1, and IS_INSTALLING (5) is also stored in statusPresenter. getCurrentStatus compares
   * statusPresenter.code with STATUS_IDLE, STATUS_DOWNLOADING and IS_INSTALLING.
   */
  private static final int STATUS_DOWNLOADING = 2;

  /**
   * Estados de la petición
   */
  private static final int NOT_NUMBER = 1;
  /**
   * Request states come from getCurrentStatus, which reads the saved code, the saved PEM and
   * statusPresenter. update uses them to choose the view layout and any step to resume.
   */
  private static final int HAS_NUMBER = 2;
  private static final int PEM_DOWNLOADED = 3;
  private static final int IS_DOWNLOADING = 4;
  private static final int IS_INSTALLING = 5;

  /**
   * Longitud del código de descarga esperado
   */
  private static final int CODE_SIZE = 9;

  /**
   * Constantes de estado del burbuje (mensaje) de validación del código de descarga
   */
  public static final int REQUEST_CODE_OK = 2;
  /**
   * Editing (1) shows while the typed code is not exactly CODE_SIZE characters long. OK and error
   * follow the result of saving the code.
   */
  private static final int REQUEST_CODE_EDITING = 1;
  public static final int REQUEST_CODE_ERROR = 3;

  private final ItemRequestViewContract viewContract;
  private final ReadRequestUseCase readRequestUseCase;
  private final UpdateRequestCodeUseCase updateRequestCodeUseCase;
  private final DownloadRequestUseCase downloadRequestUseCase;
  private final InstallRequestUseCase installRequestUseCase;
  private final UserConditionsPdfUseCase userConditionsPdfUseCase;
  private final DeleteRequestUseCase deleteRequestUseCase;
  private final NetworkMonitor networkMonitor;

  private CertificateRequest mItemRequest;

  /**
   * Set again on every successful read. The starting 0 matches none of the request states.
   */
  private int mStatus = 0;

  private boolean mTodoCopy;
  private boolean mAcceptConditions;


  /**
   * Constructor con diferentes casos de uso, repositorios y vista necesarios para el desarrollo del programa
   *
   * @param viewContract               Contrato con la vista Fragment (interfaz 'ItemRequestViewContract')
   * @param readRequestUseCase         Caso de uso para leer una solicitud de certificado
   * @param updateRequestCodeUseCase   Caso de uso para actualizar el código de descarga de una solicitud de certificado
   * @param downloadRequestUseCase     Caso de uso para descargar un certificado
   * @param installRequestUseCase      Caso de uso para crear el fichero PKCS#12
   * @param userConditionsPdfUseCase   Caso de uso para obtener PDF de términos de uso
   * @param deleteRequestUseCase       Caso de uso para eliminar solicitud
   * @param networkMonitor             Repositorio relativo a la conexiones de la red
   */
  public ItemRequestPresenter(ItemRequestViewContract viewContract,
                              ReadRequestUseCase readRequestUseCase,
                              UpdateRequestCodeUseCase updateRequestCodeUseCase,
                              DownloadRequestUseCase downloadRequestUseCase,
                              InstallRequestUseCase installRequestUseCase,
                              UserConditionsPdfUseCase userConditionsPdfUseCase,
                              DeleteRequestUseCase deleteRequestUseCase,
                              NetworkMonitorImpl networkMonitor) {
    this.viewContract = viewContract;
    this.readRequestUseCase = readRequestUseCase;
    this.updateRequestCodeUseCase = updateRequestCodeUseCase;
    this.userConditionsPdfUseCase = userConditionsPdfUseCase;
    this.downloadRequestUseCase = downloadRequestUseCase;
    this.installRequestUseCase = installRequestUseCase;
    this.networkMonitor = networkMonitor;
    this.deleteRequestUseCase = deleteRequestUseCase;
    mAcceptConditions = false;
    mTodoCopy = true;
    // statusPresenter is inherited. Starting idle means the first read of a request that has a
    // code but no PEM maps to HAS_NUMBER, not to a resumed download.
    statusPresenter = new Status(STATUS_IDLE);
  }

  @Override
  public void stop() {
    // Every use case is cancelled after the base stop, including a download or an installer build
    // that is still running.
    super.stop();

    // Cancel all use cases
    // ------------------------
    this.readRequestUseCase.cancel();
    this.updateRequestCodeUseCase.cancel();
    this.userConditionsPdfUseCase.cancel();
    this.deleteRequestUseCase.cancel();
    // ------------------------
    this.downloadRequestUseCase.cancel();
    this.installRequestUseCase.cancel();
  }

  /**
   * Actualizar interfaz según el estado actual
   *
   * @param itemId          Identificador de la solicitud de certificado
   * @param todoCopy        Estado de la opción de descarga de la clave privada
   * @param acceptConditions Estado de la aceptación de las condiciones de uso
   */
  public void update(String itemId, boolean todoCopy, boolean acceptConditions) {
    // Stored before the read, so the callback shows the values passed here and not older ones.
    mTodoCopy = todoCopy;
    mAcceptConditions = acceptConditions;
    viewContract.showProgress(true);
    readRequestUseCase.execute(itemId, new Callback<CertificateRequest>() {

      @Override
      public void onSuccess(CertificateRequest item) {
        mItemRequest = item;
        viewContract.showProgress(false);
        viewContract.showItemRequest(item);                         // Mostrar datos de la petición
        viewContract.checkToDoCopy(mTodoCopy);                      // Mostrar opción de descarga de la clave privada
        viewContract.showAcceptConditions(mAcceptConditions);       // Mostrar aceptación de las condiciones de uso
        // Computed only after mItemRequest is replaced. It is checked against statusPresenter as
        // left by any earlier download or build in this presenter.
        mStatus = getCurrentStatus(mItemRequest);
        if (mStatus == NOT_NUMBER) {                                // No tiene código de descarga
          viewContract.focusEditNumber();
          viewContract.enableEditRequestCode(true);
        } else if (mStatus == HAS_NUMBER) {
          viewContract.enableEditRequestCode(true);
          viewContract.showRequestCodeMessage(REQUEST_CODE_OK);
        } else if (mStatus == IS_DOWNLOADING) {                     // La descarga ha sido interrumpida durante la instalación del certificado
          viewContract.showRequestCodeMessage(REQUEST_CODE_OK);
          // A download marked in statusPresenter runs again with the copy option passed to this
          // update.
          startDownload(mTodoCopy);                                 // Iniciar la descarga
        } else if (mStatus == IS_INSTALLING) {                      // La instalación ha sido interrumpida durante la creación del fichero PKCS#12
          viewContract.enableEditRequestCode(false);
          viewContract.showRequestCodeMessage(REQUEST_CODE_OK);
          // Restarts the build with the password kept in statusPresenter.
          startBuildInstaller(statusPresenter.value);               // Iniciar la generación del fichero PKCS#12
        } else if (mStatus == PEM_DOWNLOADED) {
          viewContract.enableEditRequestCode(false);
          viewContract.showRequestCodeMessage(REQUEST_CODE_OK);
          viewContract.focusAccept();
        }
      }

      @Override
      public void onError(Throwable e) {
        viewContract.showProgress(false);
        viewContract.showItemRequestReadError(e);
      }
    });
  }

  /**
   * Generar el mensaje burbuja en la vista tras los cambios en el campo de texto del código de descarga.
   *
   * @param requestCode Código de descarga
   */
  public void onRequestCodeTextChange(String requestCode) {
    // Input is ignored until the first read succeeds. requestCode must not be null.
    if (mItemRequest==null) return;
    // Exactly 9 characters saves the code at once, as leaving the field would. Shorter or longer
    // input only shows the editing state.
    if (requestCode.length() == CODE_SIZE) {
      onRequestCodeFocusChange(requestCode);
    } else {
      viewContract.showRequestCodeMessage(REQUEST_CODE_EDITING);
    }
  }

  /**
   * Almacenar el código de deescarga cuando cambia el foco del cursor (editText)
   *
   * @param requestCode Código de descarga
   */
  public void onRequestCodeFocusChange(String requestCode) {
    if (mItemRequest==null) return;
    // The request returned on success replaces mItemRequest, so install later compares against the
    // saved code.
    UpdateCode updateCode = new UpdateCode(mItemRequest.getId(), requestCode);
    updateRequestCodeUseCase.execute(updateCode, new Callback<CertificateRequest>() {

      @Override
      public void onSuccess(CertificateRequest item) {
        mItemRequest = item;
        viewContract.showRequestCodeMessage(REQUEST_CODE_OK);
      }

      @Override
      public void onError(Throwable e) {
        viewContract.showRequestCodeMessage(REQUEST_CODE_ERROR);
      }

    });
  }

  /*
  * Activación del SWITCH de la opción de copia de la clave privada
  */
  public void onClickTodoCopy() {
    if (mItemRequest==null) return;

    // Turning the option off goes through the view's warning. Turning it on needs no confirmation.
    if (mTodoCopy) {
      // La clave está copiada en el dispositivo (se pide advertencia de opción)
      viewContract.showAlertToDoCopy();
    } else {
      mTodoCopy = true;
      viewContract.checkToDoCopy(true);
    }
  }

  /**
   * Válido cuando la opción del uso de la copia-backup de la cracion del certificado es negativa
   */
  public void setNoCopy() {
    mTodoCopy = false;
    viewContract.checkToDoCopy(false);
  }

  /**
   * Adaptar interfaz ante la aceptación o no de las condiciones de uso
   *
   * @param accept Estado de la aceptación de las condiciones de uso
   */
  public void acceptConditions(boolean accept) {
    if (mItemRequest==null) return;

    viewContract.showAcceptConditions(accept);
    mAcceptConditions = accept;
  }

  /**
   * Iniciar proceso de instalación del certificado
   *
   * @param code Código de descarga
   */
  public void install(String code) {
    if (mItemRequest==null) return;
    // A code that differs from the saved one, or a request with no saved code, is only saved here.
    // Installation waits for another call with the same code.
    if (!code.equals(mItemRequest.getCode())) {             // El código de descarga de la petición guardado no coincide con el introducido en el momento de descarga
      onRequestCodeFocusChange(code);                               // El código tiene que actualizarse antes de ser enviado al servidor
      return;
    }
    // Checks run in order: conditions first, then connectivity. The code field is locked only once
    // the download actually starts.
    if (!mAcceptConditions) {                               // No se aceptan las condiciones de uso
      viewContract.showErrorAcceptConditions();
    } else if (!networkMonitor.hasInternet()) {              // Se comprueba si la aplicación tiene conexión a Internet
      viewContract.showErrorNotConnexion();
    } else {                                                      // Existe conexión a Internet
      viewContract.enableEditRequestCode(false);
      startDownload(mTodoCopy);                             // Iniciar la instalación
    }
  }

  /**
   * Obtener los datos del certificado desde el servidor
   */
  public void startDownload(boolean todoCopy) {
    if (mItemRequest==null) return;

    // Marked before the request is sent. A read during the download then gives IS_DOWNLOADING, and
    // update resumes it.
    statusPresenter = new Status(STATUS_DOWNLOADING);
    viewContract.showProgress(true);                        // Mostrar panel de progreso
    DownloadRequest request = new DownloadRequest(
        mItemRequest.getId(),
        mItemRequest.getSurname(),
        mItemRequest.getCode());

    // Solicitar descarga al servidor
    // ------------------------------
    downloadRequestUseCase.execute(request, new Callback<String>() {

      @Override
      public void onSuccess(String pem) {              // Descarga correcta
        // Both outcomes of the download return the status to idle.
        statusPresenter = new Status(STATUS_IDLE);
        // The PEM is set on the in-memory request. getCurrentStatus maps a code plus a PEM to
        // PEM_DOWNLOADED.
        mItemRequest.setPem(pem);
        viewContract.showProgress(false);                   // Ocultar panel de progreso
        viewContract.enableEditRequestCode(false);
        viewContract.onDownloadSuccessful(mItemRequest);    // Certificado obtenido

        if (todoCopy) {                                     // Se copia la clave privada en el nuevo certificado
          viewContract.showPasswordDialog();                // Dialog de la introducción del password
        } else {                                            // La clave privada no va a ser copiada en el nuevo certificado
          // Se genera automáticamente una password numérica
          final String password = Integer.toString(new SecureRandom().nextInt(9999) + 1000);
          // The generated password is nextInt(9999) + 1000, so it lies in 1000..10998. A draw of 0
          // gives "1000" and 9998 gives "10998", so it has four or five digits.
          startBuildInstaller(password);                    // Continuar con la siguiente fase (generación del instalador)
        }
      }

      @Override
      public void onError(Throwable e) {
        statusPresenter = new Status(STATUS_IDLE);
        viewContract.showProgress(false);                   // Ocultar panel de progreso
        viewContract.enableEditRequestCode(true);
        // The error code is read from the use case after the failure, not from the Throwable.
        showDownloadError(e, downloadRequestUseCase.getErrorCode());
      }
    });
  }

  /**
   * Generar el fichero PKCS#12 con los datos anteriormente descargados
   *
   * @param password Contraseña del fichero PKCS#12
   */
  public void startBuildInstaller(String password) {
    if (mItemRequest==null) return;
    // A null password throws before any state or view change.
    if (password == null) {
      throw new RuntimeException("La contrasena es nula");
    }

    // The password is kept with the state so update can restart the build from
    // statusPresenter.value.
    statusPresenter = new Status(IS_INSTALLING, password);
    viewContract.showProgress(true);
    InstallRequest request =
        new InstallRequest(
            mItemRequest.getId(),
            password,
            mTodoCopy);

    // Empezar el proceso de generación del instalador
    // ----------------------------------------------------------------------------------------
    installRequestUseCase.execute(request, new Callback<EncodePkcs12>() {

      @Override
      public void onSuccess(EncodePkcs12 value) {
        // On success the status stays IS_INSTALLING and the progress panel is not hidden here.
        // Only the view receives the encoded file.
        viewContract.onBuildInstallSuccess(value);
      }

      @Override
      public void onError(Throwable e) {
        // Error en la instalación
        statusPresenter = new Status(STATUS_IDLE);
        viewContract.showProgress(false);
        showInstallError(e, installRequestUseCase.getErrorCode());
      }
    });
  }

  /**
   * Obtener PDF con términos de uso
   */
  public void termUse() {

    // Needs no request data, so it has no mItemRequest check and passes a null argument.
    userConditionsPdfUseCase.execute(null, new Callback<String>() {

      @Override
      public void onSuccess(String termsPdfBase64) {
        viewContract.showUseTerms(termsPdfBase64);
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        viewContract.showUserConditionsPdfError(e);
      }
    });
  }

  private int getCurrentStatus(CertificateRequest itemRequest) {
    int result;
    // Only null counts as absent. An empty code or PEM counts as present.
    boolean hasCode = null != itemRequest.getCode();
    boolean pem = null != itemRequest.getPem();
    if (hasCode && !pem && statusPresenter.code == STATUS_IDLE) {
      result = HAS_NUMBER;
    } else if (hasCode && statusPresenter.code == STATUS_DOWNLOADING) {
      result = IS_DOWNLOADING;
    } else if (hasCode && pem && statusPresenter.code == IS_INSTALLING) {
      result = IS_INSTALLING;
    } else if (hasCode && null != itemRequest.getPem()) {
      result = PEM_DOWNLOADED;
    } else {
      // Reached with no code, or with a code, no PEM and a status that is neither idle nor
      // downloading.
      result = NOT_NUMBER;
    }
    return result;
  }

  public void delete() {
    if (mItemRequest == null) return;
    deleteRequestUseCase.execute(mItemRequest.getId(), new Callback<Boolean>() {
      @Override
      public void onSuccess(Boolean value) {
        viewContract.showRequestItemDeleted();
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        viewContract.showItemRequestDeleteError(e);
      }
    });
  }

  // -----------------------
  // Private methods
  // -----------------------

  /**
   * Mostrar alerta error en la descarga
   *
   * @param downloadError     Dato error
   * @param certServiceErrCode Código de error
   */
  private void showDownloadError(Throwable downloadError, int certServiceErrCode) {
    // Each code below has its own alert. Any other value, including 0 or a negative one, gets the
    // generic alert.
    if (certServiceErrCode == DownloadRequestUseCase.ERROR_NOT_AVAILABLE) { // Certificado no disponible
      viewContract.showCertificateNotAvailable(downloadError);
    } else if (certServiceErrCode == DownloadRequestUseCase.ERROR_REQUEST_CODE_NOT_FOUND) { // Código de descarga no encontrado
      viewContract.showRequestErrorCodeNotFound(downloadError);
    } else if (certServiceErrCode == DownloadRequestUseCase.ERROR_REQUEST_NEEDS_RETRY) { // Código de descarga incorrecto, se puede reintentar
      viewContract.showRequestNeedsRetry(downloadError);
    } else if (certServiceErrCode == DownloadRequestUseCase.ERROR_DOWNLOADING
        || certServiceErrCode == DownloadRequestUseCase.ERROR_DOWNLOAD_UNKNOWN) { // Error en la descarga
      viewContract.showDownloadingError(downloadError);
    } else {                                                                                                // Otros fallos
      viewContract.showRequestError(downloadError);
    }
  }

  /**
   * Mostrar alerta error en la instalación
   *
   * @param downloadError     Dato error
   * @param certServiceErrCode Código de error
   */
  private void showInstallError(Throwable downloadError, int certServiceErrCode) {
    // The two copy codes show the copy alert. All other codes show the build alert.
    if ((certServiceErrCode == InstallRequestUseCase.ERROR_COPY_FILE_NOT_FOUND)
        || (certServiceErrCode == InstallRequestUseCase.ERROR_COPY_FILE)) { // Error en la copia del fichero
      viewContract.showCopyError(downloadError);
    } else {
      viewContract.showErrorBuildInstaller(downloadError);
    }
  }

  public boolean getTodoCopy() {
    return mTodoCopy;
  }

  public boolean getAcceptConditions() {
    return mAcceptConditions;
  }
}
