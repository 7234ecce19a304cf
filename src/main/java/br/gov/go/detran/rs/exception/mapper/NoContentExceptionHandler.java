/*
 * Answers a NoContentException with status 204, attaching a JSON ErrorInfoBean whose code is also
 * 204. The URI comes from the injected request, or is an empty string when the request or its URI
 * is missing.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.NoContentException;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Classe responsavel em retornar o status 204
 * 
 */
@Provider
public class NoContentExceptionHandler implements ExceptionMapper<NoContentException> {

  @Context
  private HttpServletRequest request;

  @Override
  public Response toResponse(NoContentException e) {

    String requestUri = "";
    if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
      requestUri = request.getRequestURI();
    }

    // Both the code and the status come from NO_CONTENT, so they always match, at 204.
    ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, e, Response.Status.NO_CONTENT.getStatusCode());

    return Response.status(Response.Status.NO_CONTENT).entity(errorInfo)
        .type(MediaType.APPLICATION_JSON).build();
  }

}
