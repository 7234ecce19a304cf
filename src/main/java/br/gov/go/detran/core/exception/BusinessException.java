/*
 * Signals a broken business rule. It passes only a message up to BaseException.
 */
package br.gov.go.detran.core.exception;

/**
 * Representa erro de regra de negócio.
 */
public class BusinessException extends BaseException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String msg) {
		super(msg);
	}
}
