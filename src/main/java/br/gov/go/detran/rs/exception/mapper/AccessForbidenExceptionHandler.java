/*
 * Turns an AccessForbiddenException into a 403 JSON reply. The body is an ErrorInfoBean holding
 * the request URI, the exception and the ACESSO_NEGADO code. The request is injected per call. If
 * the request or its URI is missing, the URI in the body is an empty string rather than null.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.AccessForbiddenException;
import br.gov.go.detran.core.type.EnumCodigoErro;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Manipulador de exceção para acesso negado.
 * */
@Provider
public class AccessForbidenExceptionHandler implements ExceptionMapper<AccessForbiddenException> {

	@Context
	private HttpServletRequest request;

	@Override
	public Response toResponse(final AccessForbiddenException ex) {
		String requestUri = "";
		// Checking both the request and its URI keeps the mapper from failing when it runs outside
		// a normal servlet request.
		if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
			requestUri = request.getRequestURI();
		}

		ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, ex, EnumCodigoErro.ACESSO_NEGADO.getValue());
		return Response.status(Response.Status.FORBIDDEN).entity(errorInfo).type(MediaType.APPLICATION_JSON).build();
	}
}
