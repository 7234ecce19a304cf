/*
 * Sends trace payloads as JSON in HTTP POST requests to a fixed tracer endpoint, with an
 * Authorization header from OAuthUtils built again for each attempt. Both send overloads end in
 * post, which returns null instead of throwing when the requests fail.
 */
package br.gov.go.detran.sad.service;

import br.gov.go.detran.rs.client.RestProxyUtil;
import br.gov.go.detran.rs.wso2.OAuthUtils;
import br.gov.go.detran.sad.util.Wso2Util;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.json.simple.JSONObject;

/**
 * Serviço de Envio de Trace Detran
 * 
 *
 */
public class TracerService {

	private static final String URL = "https://servicos.example/event/v1.0.0/errortracer/assinador";

	private TracerService() {
		
	}

	/**
	 * Enviar via objeto JSON Simples
	 * 
	 * @param json
	 * @return
	 */
	public static Response send(JSONObject json) {
		return post(json.toString());
	}
	
	/**
	 * Enviar via String
	 * 
	 * @param json
	 * @return
	 */
	public static Response send(String json) {
		return post(json);
	}

	private static Response post(String body) {
		Response response;
		try {
			// One retry: the second attempt calls token() again and so gets a newly built header;
			// if it also fails, the caller receives null.
			response = RestProxyUtil.post(URL, body, token());
		} catch (Exception e) {
			try {
				response = RestProxyUtil.post(URL, body, token());
			} catch (Exception e2) {
				response = null;
			}
		}
		return response;
	}
	
	private static Map<String, Object> token() {
		Map<String, Object> header = new HashMap<>();
		header.put("Authorization", OAuthUtils.getAuthorizationHeaderForAccessToken(Wso2Util.token()));
		return header;
	}
}
