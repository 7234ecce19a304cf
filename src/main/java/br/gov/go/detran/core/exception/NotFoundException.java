/*
 * Unchecked exception for a missing resource, so callers need no throws clause.
 */
package br.gov.go.detran.core.exception;

/**
 * Representa recurso não encontrado.
 */
public class NotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotFoundException(String message) {
		super(message);
	}
}
