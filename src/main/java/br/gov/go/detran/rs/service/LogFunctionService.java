package br.gov.go.detran.rs.service;

import br.gov.go.detran.rs.client.RestProxyUtil;

import javax.ws.rs.core.Response;

/**
 * Faz a integração para inserir um Log via POST.
 */

class LogFunctionService {

    /**
     * sistema is appended unescaped as the last path segment of the URL.
     */
    public static Response post(String sistema, String json) {
        return RestProxyUtil.post("https://eiservices.detran.example/services/logusoexterno/" + sistema, json, null);
    }

}
