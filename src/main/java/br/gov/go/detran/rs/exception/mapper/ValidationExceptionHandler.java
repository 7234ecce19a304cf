/*
 * Maps a ValidationException to a JSON ErrorInfoBean. The HTTP status is taken directly from the
 * REGRA_NEGOCIO value. The body's code is the exception's own code when it has one, otherwise that
 * same value. The request URI is embedded in marker text, or replaced by placeholder text when it
 * is unavailable.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.core.type.EnumCodigoErro;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Handler para {@link ValidationException}.
 * */
@Provider
public class ValidationExceptionHandler implements ExceptionMapper<ValidationException> {

	@Context
	private HttpServletRequest request;

	@Override
	public Response toResponse(final ValidationException ex) {

		// This int is passed straight to Response.status, so REGRA_NEGOCIO's value must be a valid
		// HTTP status code.
		int status = EnumCodigoErro.REGRA_NEGOCIO.getValue();
		return Response.status(status)
						 .entity(new ErrorInfoBean(obterRequestUri(), ex, (ex.getCodigoErro() == null ? status : ex.getCodigoErro())))
				     .type(MediaType.APPLICATION_JSON).build();
	}

	/**
	 * Unlike the other mappers, this one never returns an empty string. It returns the URI wrapped
	 * in marker text, or fixed placeholder text when the request or its URI is null.
	 */
	private String obterRequestUri() {
		String requestUri = "######UNABLE TO GET REQUEST URI######";

		if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
			requestUri = String.format("######Request URI that error come from: %s######", request.getRequestURI());
		}

		return requestUri;
	}
}
