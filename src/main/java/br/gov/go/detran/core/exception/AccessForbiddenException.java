/*
 * Checked exception for access that is not authorized, built on BaseException.
 */
package br.gov.go.detran.core.exception;

/**
 * Representa erro de acesso nao autorizado.
 */
public class AccessForbiddenException extends BaseException {

	private static final long serialVersionUID = 1L;

	public AccessForbiddenException() {
	}

	public AccessForbiddenException(Throwable ex) {
		super(ex);
	}

	/**
	 * Resolves to BaseException's varargs constructor, so params becomes an empty array.
	 */
	public AccessForbiddenException(String msg) {
		super(msg);
	}

	public AccessForbiddenException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

}
