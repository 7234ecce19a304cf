/*
 * Answers a DocFlowException with 503 and a JSON ErrorInfoBean holding the request URI, the
 * exception and the SERVICO_INDISPONIVEL code. The URI falls back to an empty string when the
 * request or its URI is unavailable. Unlike the other mappers here, it carries no @Provider
 * annotation.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.DocFlowException;
import br.gov.go.detran.core.type.EnumCodigoErro;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * Camada de apresentacao de reposta ao usr
 *
 */
public class DocFlowExceptionHandler implements ExceptionMapper<DocFlowException> {

  @Context
  private HttpServletRequest request;

  @Override
  public Response toResponse(DocFlowException ex) {

    String requestUri = "";
    if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
      requestUri = request.getRequestURI();
    }

    ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, ex, EnumCodigoErro.SERVICO_INDISPONIVEL.getValue());

    return Response.status(Response.Status.SERVICE_UNAVAILABLE).entity(errorInfo)
        .type(MediaType.APPLICATION_JSON).build();
  }

}
