/*
 * Handles any Exception that reaches it without a more specific mapper. It walks the cause chain,
 * nearest cause first, looking for a wrapped NotFoundException, ValidationException or
 * AccessForbiddenException. The first one found decides the reply: 404, 400 or 403, each with its
 * matching error code. If none is found, the reply is 500 describing the deepest cause. Every
 * reply carries the request URI, or an empty string when the request or its URI is missing.
 */
package br.gov.go.detran.rs.exception.mapper;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.exception.AccessForbiddenException;
import br.gov.go.detran.core.exception.NotFoundException;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.core.type.EnumCodigoErro;
import br.gov.go.detran.util.ObjetoUtil;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class DefaultExceptionHandler implements ExceptionMapper<Exception> {

    @Context
    private HttpServletRequest request;

    @Override
    public Response toResponse(final Exception ex) {

      String requestUri = "";
      if (ObjetoUtil.isReferencia(request) && ObjetoUtil.isReferencia(request.getRequestURI())) {
        requestUri = request.getRequestURI();
      }

      Throwable throwable = ex;
      // The outer exception is never tested itself; only its causes are. Example: a
      // RuntimeException wrapping a ValidationException gives 400 with REGRA_NEGOCIO. A bare
      // RuntimeException with no cause goes straight to the 500 reply.
      while (throwable.getCause() != null) {
        throwable = throwable.getCause();

        if (throwable instanceof NotFoundException) {
          ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, throwable,
              EnumCodigoErro.NAO_ENCONTRADO.getValue());
          return Response.status(Response.Status.NOT_FOUND).entity(errorInfo).type(MediaType.APPLICATION_JSON)
              .build();

        } else if (throwable instanceof ValidationException) {
          ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, throwable,
                EnumCodigoErro.REGRA_NEGOCIO.getValue());
              return Response.status(Response.Status.BAD_REQUEST).entity(errorInfo).type(MediaType.APPLICATION_JSON)
                  .build();

        } else if(throwable instanceof AccessForbiddenException) {
        	ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, throwable, EnumCodigoErro.ACESSO_NEGADO.getValue());
        	return Response.status(Response.Status.FORBIDDEN).entity(errorInfo).type(MediaType.APPLICATION_JSON).build();
        }
      }

      // After the loop, throwable is the root cause, or ex itself if it had no cause. The body
      // therefore describes the innermost exception and uses 500 as its code instead of an
      // EnumCodigoErro value.
      ErrorInfoBean errorInfo = new ErrorInfoBean(requestUri, throwable,
          Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
      return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorInfo)
          .type(MediaType.APPLICATION_JSON).build();
    }
}
