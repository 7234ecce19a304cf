/*
 * Builds a JAX-RS error Response by chaining setters into one ErrorInfoBean and then calling
 * get(), which sends that bean as the entity with the chosen status.
 */
package br.gov.go.detran.core.builder;

import br.gov.go.detran.core.bean.ErrorInfoBean;

import javax.ws.rs.core.Response;

/**
 * the ResponseBuilder builds the error response for rest classes using
 * the ErrorInfoBean DTO.
 *
 */
public class ResponseBuilder {

	public static ResponseBuilder error() {
		return new ResponseBuilder();
	}

	private ErrorInfoBean error;
	private Response.StatusType status;

	public ResponseBuilder() {
		error = new ErrorInfoBean();
	}

	/**
	 * Also copies the numeric code into the bean, e.g. Status.NOT_FOUND gives codigoErro 404;
	 * status stays null until this is called.
	 */
	public ResponseBuilder status(Response.StatusType status) {
		this.status = status;
		this.error.setCodigoErro(status.getStatusCode());
		return this;
	}

	public ResponseBuilder msg(String msg) {
		this.error.setStack(msg);
		return this;
	}

	public ResponseBuilder stack(String stack) {
		this.error.setPrintStackTrace(stack);
		return this;
	}

	public ResponseBuilder uri(String uri) {
		this.error.setUri(uri);
		return this;
	}

	public Response get() {
		return Response.status(this.status).entity(this.error).build();
	}

}
