/*
 * Posts trace JSON to the error-tracer endpoint with the system acronym as the last path segment;
 * the JSONObject overload only converts the object to text first.
 */
package br.gov.go.detran.rs.service;

import br.gov.go.detran.rs.client.RestProxyUtil;

import javax.ws.rs.core.Response;

import org.json.simple.JSONObject;

/**
 * Faz a integração para inserir o Trace via POST.
 */
public class TracerService {

    public static Response send(String sigla, JSONObject json) {
        return post(sigla, json.toString());
    }
    public static Response send(String sigla, String json) {
        return post(sigla, json);
    }

    private static Response post(String sigla, String json) {
        return RestProxyUtil.post("https://ei.detran.example/services/errortracer/" + sigla, json, null);
    }

}
