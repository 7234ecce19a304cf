/*
 * Maps a PreConditionException to 412 with a JSON ErrorInfoBean. Here the body's code is the
 * numeric status itself, 412, not an EnumCodigoErro value. The URI falls back to an empty string
 * when the injected request or its URI is missing.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.PreConditionException;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Classe Responsavel em capturar uma exception de pre conditions
 */
@Provider
public class PreConditionExceptionHandler implements ExceptionMapper<PreConditionException> {

  @Context
  private HttpServletRequest request;

  @Override
  public Response toResponse(PreConditionException ex) {

    String requestUri = "";
    if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
      requestUri = request.getRequestURI();
    }

    // Code and status both come from PRECONDITION_FAILED, so they always agree at 412.
    ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, ex, Response.Status.PRECONDITION_FAILED.getStatusCode());
    return Response.status(Response.Status.PRECONDITION_FAILED).entity(errorInfo).type(MediaType.APPLICATION_JSON)
    		.build();
  }

}
