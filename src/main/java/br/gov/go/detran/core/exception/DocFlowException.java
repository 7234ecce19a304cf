/*
 * Unchecked, since InfraException extends RuntimeException; each constructor passes its arguments
 * straight to the matching InfraException constructor, messageKey and params included.
 */
package br.gov.go.detran.core.exception;

public class DocFlowException extends InfraException {		

	public DocFlowException(Throwable ex) {
		super(ex);
	}

	public DocFlowException(String messageKey, Object... params) {
		super(messageKey, params);
	}

	public DocFlowException(String message, Throwable ex) {
		super(message, ex);
	}

	public DocFlowException(Throwable ex, String messageKey, Object... params) {
		super(ex, messageKey, params);
	}

}
