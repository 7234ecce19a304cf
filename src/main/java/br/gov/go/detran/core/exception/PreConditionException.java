/*
 * Validation exception that can also carry a numeric error code and a complementary message. These
 * live in this class's own fields, which the overridden getters and setters read and write.
 */
package br.gov.go.detran.core.exception;

public class PreConditionException extends ValidationException {

	private static final long serialVersionUID = 1L;

	private Integer codigoErro;
	private String msgComplemento;

	public PreConditionException() {

	}

	public PreConditionException(String message) {
		super(message);
	}

	public PreConditionException(String message, Throwable cause) {
		super(message, cause);
	}

	public PreConditionException(String message, Integer codigoErro) {
		this(message);
		this.codigoErro = codigoErro;
	}

	/**
	 * Chains through this(message, codigoErro) and then this(message), so the message reaches
	 * ValidationException and both extra fields are set.
	 */
	public PreConditionException(String message, Integer codigoErro,
			String mensagemComplemento) {
		this(message, codigoErro);
		this.msgComplemento = mensagemComplemento;
	}

	public PreConditionException(Throwable cause) {
		super(cause);
	}

	@Override
	public Integer getCodigoErro() {
		return codigoErro;
	}

	@Override
	public void setCodigoErro(Integer codigoErro) {
		this.codigoErro = codigoErro;
	}

	@Override
	public String getMsgComplemento() {
		return msgComplemento;
	}

	@Override
	public void setMsgComplemento(String msgComplemento) {
		this.msgComplemento = msgComplemento;
	}

}
