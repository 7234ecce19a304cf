/*
 * Carries error details for a response body: request URI, numeric error code, the throwable, its
 * message and its full stack trace as text. It is filled either by the three-argument constructor
 * or, as ResponseBuilder does, created empty and then set field by field.
 */
package br.gov.go.detran.core.bean;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorInfoBean {
	private String uri;

	/**
	 * Despite its name, the constructor stores the throwable's localized message here, not the
	 * trace.
	 */
	public String stack;
	private String printStackTrace;

	private Throwable ex;


	private Integer codigoErro;


	public ErrorInfoBean() {

	}
	/**
	 * ex must not be null, since its trace and message are read right away.
	 */
	public ErrorInfoBean(String uri, Throwable ex, Integer codigoErro ) {
		super();
		this.uri = uri;
		this.printStackTrace = convertStackToString(ex);
		this.codigoErro = codigoErro;
		this.ex = ex;
		this.stack = ex.getLocalizedMessage();
	}

	private String convertStackToString(Throwable ex){
		StringWriter errors = new StringWriter();
    	ex.printStackTrace(new PrintWriter(errors));
    	return errors.toString();

	}
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public String getPrintStackTrace() {
		return printStackTrace;
	}

	public void setPrintStackTrace(String printStackTrace) {
		this.printStackTrace = printStackTrace;
	}

	public Throwable getEx() {
		return ex;
	}

	public void setEx(Throwable ex) {
		this.ex = ex;
	}

	public Integer getCodigoErro() {
		return codigoErro;
	}

	public void setCodigoErro(Integer codigoErro) {
		this.codigoErro = codigoErro;
	}





}
