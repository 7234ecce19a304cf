/*
 * Unchecked validation error. Besides the usual message and cause constructors, it can carry an
 * error code and extra text. Both are set only through setters after construction and stay null
 * otherwise.
 */
package br.gov.go.detran.core.exception;

/**
 * Representa erro de validação de regra ou de dados.
 */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer, so an unset code reads as null rather than 0.
	 */
	private Integer codigoErro;

	private String msgComplemento;

	public ValidationException() {
		super();
	}

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ValidationException(Throwable cause) {
		super(cause);
	}

	public Integer getCodigoErro() {
		return codigoErro;
	}

	public void setCodigoErro(Integer codigoErro) {
		this.codigoErro = codigoErro;
	}

	public String getMsgComplemento() {
		return msgComplemento;
	}

	public void setMsgComplemento(String msgComplemento) {
		this.msgComplemento = msgComplemento;
	}
}
