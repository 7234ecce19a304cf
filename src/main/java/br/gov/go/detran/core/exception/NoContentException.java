package br.gov.go.detran.core.exception;

/**
 * Exceção nescessária para expor que nenhum resultado foi encontrado.
 */
public class NoContentException extends BaseException {

    public NoContentException() {
        super();
    }

    public NoContentException(Throwable ex) {
        super(ex);
    }

    /**
     * Goes to BaseException(String, Object...), so params is an empty array rather than null.
     */
    public NoContentException(String msg) {
        super(msg);
    }

    public NoContentException(String message, Throwable ex) {
        super(message, ex);
    }

}
