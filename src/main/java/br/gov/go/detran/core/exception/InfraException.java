package br.gov.go.detran.core.exception;

/**
 * Classe base para as exceções de infraestrutura (erro de acesso a banco de
 * dados, etc).
 */
public class InfraException extends RuntimeException {

    /**
     * Because params is transient, it is dropped on serialization and comes back null after
     * deserialization.
     */
    private transient Object[] params;

    public InfraException(Throwable ex) {
        super(ex);
    }

    /**
     * The message holds the key, and params holds the values for it.
     */
    public InfraException(String messageKey, Object... params) {
        super(messageKey);
        this.params = params;
    }

    public InfraException(String message, Throwable ex) {
        super(message, ex);
    }

    public InfraException(Throwable ex, String messageKey, Object... params) {
        super(messageKey, ex);
        this.params = params;
    }

    public Object[] getParams() {
        return params;
    }
}
