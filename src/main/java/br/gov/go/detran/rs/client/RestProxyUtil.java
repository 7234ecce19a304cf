/*
 * Wraps one shared JAX-RS client so each HTTP call takes a single line. Every public method passes
 * its verb, an optional JSON, form or XML body, the caller's headers and a return type to proxy.
 * proxy sends the request and turns any status above 206 into a typed exception. When the return
 * type is byte[] or Response, proxy returns the original Response with its body still unread. For
 * any other type it reads the body and wraps it in a new 200 Response, so the server's real status
 * is lost. For example, a 201 from the server comes back to the caller as 200.
 */
package br.gov.go.detran.rs.client;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.core.exception.NotFoundException;
import br.gov.go.detran.core.exception.PreConditionException;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.rs.wso2.OAuth2Client;
import br.gov.go.detran.util.ObjetoUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.Response;

/**
 * Utilitário para realizar o acesso ao serviços
 * Rest de forma Proxy
 */
public class RestProxyUtil {

  // Um cliente para todas as chamadas: cada Client guarda conexões e recursos até ser fechado
  private static final Client CLIENT = ClientBuilder.newBuilder().build();

  /**
   * Only POST, PUT and DELETE have their own branch in proxy's switch. Every other value takes the
   * default branch and becomes a GET.
   */
  private enum METHOD {
    GET,
    POST,
    PUT,
    DELETE;
  }

  /**
   * Passing byte[].class makes proxy skip the default JSON Accept header and return the response
   * unread. That lets this method read the raw bytes itself.
   */
  public static byte[] getBytes(String urlService) {
    Response response = proxy(urlService, METHOD.GET, null, null, null, null,
        byte[].class);
    return response.readEntity(byte[].class);
  }

  /**
   * Sends json as an application/json body and reads the reply as raw bytes. No Accept header is
   * added unless the caller supplies one.
   */
  public static byte[] postBytes(String urlService, String json,
      Map<String, Object> hearders) {

    Response response = proxy(urlService, METHOD.POST, json, null, null,
        hearders, byte[].class);
    return response.readEntity(byte[].class);
  }

  public static byte[] getBytes(String urlService,
      Map<String, Object> hearders) {
    Response response = proxy(urlService, METHOD.GET, null, null, null,
        hearders, byte[].class);
    return response.readEntity(byte[].class);
  }

  /**
   * The body has already been read as a String and rewrapped, so callers call
   * readEntity(String.class) on the result.
   */
  public static Response get(String urlService, Map<String, Object> hearders) {
    return proxy(urlService, METHOD.GET, null, null, null, hearders,
        String.class);
  }

  /**
   * No body argument is given, so the entity stays null and the POST is sent without a body.
   */
  public static Response post(String urlService, Map<String, Object> hearders) {
    return proxy(urlService, METHOD.POST, null, null, null, hearders,
        String.class);
  }

  public static Response post(String urlService, Form form,
      Map<String, Object> hearders) {
    return proxy(urlService, METHOD.POST, null, form, null, hearders,
        String.class);
  }

  public static Response post(String urlService, String json,
      Map<String, Object> hearders) {
    return proxy(urlService, METHOD.POST, json, null, null, hearders,
        String.class);
  }
  
  /**
   * Response.class makes proxy return the server's own Response, with its real status and headers
   * and an unread body. The Accept header still defaults to JSON.
   */
  public static Response postResponse(String urlService, String json,
      Map<String, Object> hearders) {
    return proxy(urlService, METHOD.POST, json, null, null, hearders,
    		Response.class);
  }

  /**
   * The request body is XML, but unless the caller passes its own Accept header the request still
   * asks for JSON.
   */
  public static Response postXml(String urlService, String xml,
      Map<String, Object> hearders) {
    return proxy(urlService, METHOD.POST, null, null, xml, hearders,
        String.class);
  }

  public static Response put(String urlService, String json,
      Map<String, Object> hearders) {
    return proxy(urlService, METHOD.PUT, json, null, null, hearders,
        String.class);
  }

  public static Response delete(String urlService,
      Map<String, Object> hearders) {
    return proxy(urlService, METHOD.DELETE, null, null, null, hearders,
        String.class);
  }

  /**
   * Only one body is sent. If several are given, json takes precedence over form, and form over
   * xml. GET and DELETE ignore any body.
   */
  private static <T> Response proxy(String urlService, METHOD method,
      String json, Form form, String xml, Map<String, Object> hearders,
      Class<T> typeReturn) {

    try {
      // target
      WebTarget webTarget = CLIENT.target(URI.create(new URL(urlService)
          .toExternalForm()));

      // header
      MultivaluedHashMap<String, Object> header = new MultivaluedHashMap<>();
      // The caller's headers are added before the default. That order lets a caller-supplied
      // Accept header stop the JSON default from being added.
      addHeader(hearders, header);
      addHeaderApplicationJson(typeReturn, header);

      Entity<?> entity = null;
      if (ObjetoUtil.isReferencia(json)) {
        entity = Entity.json(json);
      } else if (ObjetoUtil.isReferencia(form)) {
        entity = Entity.form(form);
      } else if (ObjetoUtil.isReferencia(xml)) {
        entity = Entity.xml(xml);
      }

      Response response;
      switch (method) {
        case POST:
          response = webTarget.request()
          .headers(header)
          .post(entity);
          break;
        case PUT:
          response = webTarget.request()
          .headers(header)
          .put(entity);
          break;
        case DELETE:
          response = webTarget.request()
          .headers(header)
          .delete();
          break;
        default:
          response = webTarget.request()
          .headers(header)
          .get();
          break;
      }

      // Any status above 206, including redirects, counts as a failure. Examples: 404 throws
      // NotFoundException, 400 throws ValidationException and 412 throws PreConditionException. A
      // 401 resets the token and then falls through. 401, 302, 500 and every other status end in
      // InfraException carrying the body text.
      if (response.getStatus() > Response.Status.PARTIAL_CONTENT.getStatusCode()) {
        isNotFoundException(response);
        isValidationException(response);
        isPreConditionException(response);
        isUnauthorized(response);

        throw new InfraException(response.readEntity(String.class));
      }
      
      // Returning here leaves the body unread, so the caller is responsible for reading it.
      if(isReturnByteClass(typeReturn)
    		  || isReturnResponseClass(typeReturn)) {
    	  return response;
      } else {
    	  return Response.ok(response.readEntity(typeReturn)).build();
      }
      
    } catch (MalformedURLException e) {
      throw new InfraException(e);
    }
  }

  /**
   * Never throws. It only triggers OAuth2Client.resetToken, and proxy then throws InfraException
   * for the 401.
   */
  private static void isUnauthorized(Response response) {
    if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()) {
      response.getHeaders();
      OAuth2Client.resetToken();
    }
  }

  private static void isPreConditionException(Response response) {
    if (response.getStatus() == Response.Status.PRECONDITION_FAILED.getStatusCode()) {
      throw new PreConditionException(response.readEntity(String.class));
    }
  }

  private static void isValidationException(Response response) {
    if (response.getStatus() == Response.Status.BAD_REQUEST.getStatusCode()) {
      throw new ValidationException(response.readEntity(String.class));
    }
  }

  private static void isNotFoundException(Response response) {
    if (response.getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
      throw new NotFoundException(response.readEntity(String.class));
    }
  }

  /**
   * JSON is requested only when the caller sent no Accept header and the return type is not
   * byte[]. Calls returning String or Response therefore get the JSON default.
   */
  private static <T> void addHeaderApplicationJson(Class<T> typeReturn,
      MultivaluedHashMap<String, Object> header) {
    if (!header.containsKey("Accept")) {
      // return byte[]
      if(typeReturn != byte[].class) {
        header.add("Accept", "application/json");
      }      
    }
  }

  /**
   * A null map is allowed and adds nothing. Each entry is added as a single value under its key.
   */
  private static void addHeader(Map<String, Object> hearders,
      MultivaluedHashMap<String, Object> header) {
    if (hearders != null) {
      for (Map.Entry<String, Object> entry : hearders.entrySet()) {
        header.add(entry.getKey(), entry.getValue());
      }
    }
  }
  
  private static <T> boolean isReturnByteClass(Class<T> typeReturn) {
	  return typeReturn == byte[].class;
  }
  
  private static <T> boolean isReturnResponseClass(Class<T> typeReturn) {
	  return typeReturn == Response.class;
  }

}
