package es.torlelor.android.certtool.presentation;

/**
 * Clase base comun con información
 */
class BasePresenter {

    /**
     * Status: valor obtenido del estado actual
     */
    Status statusPresenter;

    /**
     * Proporciona un objeto con el estado actual.
     * @return Status
     */
    public Status getStatusPresenter() {
        // Returns a new Status built from the current one, not the field itself.
        return new Status(statusPresenter);
    }

    /**
     * Modifica el estado del presentador; un estado nulo se ignora.
     * @param status nuevo estado
     */
    public void setStatusPresenter(final Status status){
        // A null status leaves the current state unchanged, such as the one set by a subclass
        // constructor.
        if (status != null){
            statusPresenter = status;
        }
    }

    /**
     * Inicia la funcionalidad del presentador.
     */
    public void start(){ }

    /**
     * Finaliza la función en curso
     */
    void stop() {}

}
