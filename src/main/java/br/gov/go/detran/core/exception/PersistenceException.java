package br.gov.go.detran.core.exception;

/**
 * Representa erros de infraestrutura como falha na submissao no banco de dados.
 */
public class PersistenceException extends BaseException {

	/**
	 * This is a checked exception, unlike InfraException, so database failures raised with it must
	 * be declared or caught.
	 */
	private static final long serialVersionUID = 1L;

	public PersistenceException(Throwable ex) {
		super(ex);
	}

	public PersistenceException(String messageKey, Object... params) {
		super(messageKey, params);
	}

	public PersistenceException(Throwable ex, String messageKey,
			Object... params) {
		super(ex, messageKey, params);
	}

}
