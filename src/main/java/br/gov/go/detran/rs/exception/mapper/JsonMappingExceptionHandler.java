/*
 * Turns a Jackson JsonMappingException, raised when a JSON payload cannot be bound, into a 400
 * reply. The exception's message is rewrapped in a ValidationException inside a JSON
 * ErrorInfoBean. The URI falls back to an empty string when the injected request or its URI is
 * missing.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.JsonMappingException;

/**
 * Classe que captura DTO que não são padrão WS.
 *
 */
@Provider
public class JsonMappingExceptionHandler implements ExceptionMapper<JsonMappingException> {

  @Context
  private HttpServletRequest request;

  @Override
  public Response toResponse(JsonMappingException ex) {

    String requestUri = "";
    if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
      requestUri = request.getRequestURI();
    }

    // The bean's code field is set to 500 while the HTTP status is 400. Only the message text of
    // the original exception reaches the body.
    ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, new ValidationException(ex.getMessage()),
        Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());

    return Response.status(Response.Status.BAD_REQUEST).entity(errorInfo)
        .type(MediaType.APPLICATION_JSON).build();
  }

}
