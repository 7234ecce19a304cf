package br.gov.go.detran.core.exception;

/**
 * Classe de exception para as exceção de envio de email.
 */
public class MailException extends InfraException {

    private static final long serialVersionUID = 8498110889828573725L;

    /**
     * Every constructor here takes a Throwable, so each instance carries a cause.
     */
    public MailException(Throwable ex, String messageKey, Object... params) {
        super(ex, messageKey, params);
    }

    public MailException(Throwable ex) {
        super(ex);
    }

    public MailException(String message, Throwable ex) {
        super(message, ex);
    }

}
