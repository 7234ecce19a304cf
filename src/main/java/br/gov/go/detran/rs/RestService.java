/*
 * Gives REST resources a shared base that reads from the servlet request the container injects
 * into httpRequest. It finds the caller's address, preferring the forwarded-for header, and
 * rebuilds a LogFuncionBean from a "session" header holding Base64-encoded JSON. Subclasses should
 * call these methods only while a request is being handled, once injection has happened.
 */
package br.gov.go.detran.rs;

import br.gov.go.detran.rs.service.beans.LogFuncionBean;
import br.gov.go.detran.util.JsonUtil;
import br.gov.go.detran.util.StringUtil;

import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

/**
 * Super class para todos os serviços Rest
 */
public abstract class RestService {

    @Context private HttpServletRequest httpRequest;

    public HttpServletRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * Recupera o ip da maquina solicitante
     */
    public String findIpRequest() {
        // The header value is returned exactly as received, without parsing. The socket address is
        // used only when the header is missing entirely.
        String ipRequest = httpRequest.getHeader("X-FORWARDED-FOR");

        if (ipRequest == null) {
            ipRequest = httpRequest.getRemoteAddr();
        }
        return ipRequest;
    }

    /**
     * Retorna a sessao do usuario
     */
    public LogFuncionBean getSession() {
      String session = httpRequest.getHeader("session");
      // A missing or empty header returns null, so callers must handle the case where there is no
      // session. The Base64 decoder throws IllegalArgumentException on malformed input. The
      // decoded bytes become text using the platform's default charset.
      if (!StringUtil.isNullOrEmpty(session)) {
        byte[] bytesSession = Base64.getDecoder().decode(session);
        return JsonUtil.toObject(LogFuncionBean.class, new String(bytesSession));
      }
      return null;
    }
}
