/*
 * Maps a NotFoundException thrown directly by a resource to 404. The JSON ErrorInfoBean carries
 * the request URI and the NAO_ENCONTRADO code. The URI falls back to an empty string when the
 * injected request or its URI is missing.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.NotFoundException;
import br.gov.go.detran.core.type.EnumCodigoErro;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Hanlder para {@link NotFoundException}
 */
@Provider
public class NotFoundExceptionHandler implements ExceptionMapper<NotFoundException> {

  @Context
  private HttpServletRequest request;

  @Override
  public Response toResponse(final NotFoundException ex) {

    String requestUri = "";
    if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
      requestUri = request.getRequestURI();
    }

    // Uses the same code and status as the NotFoundException branch of DefaultExceptionHandler, so
    // wrapped and unwrapped cases produce the same reply.
    ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, ex, EnumCodigoErro.NAO_ENCONTRADO.getValue());
    return Response.status(Response.Status.NOT_FOUND).entity(errorInfo).type(MediaType.APPLICATION_JSON)
        .build();
  }
}
