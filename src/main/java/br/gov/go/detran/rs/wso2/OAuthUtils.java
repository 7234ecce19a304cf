/*
 * Reads OAuth2 client settings from a classpath properties file, checks them and calls the WSO2
 * token endpoint. The expected order is getClientConfigProps, then createOAuthDetails, then
 * isValidInput, then getAccessToken or getProtectedResource. getAccessToken posts a grant_type
 * form with Basic credentials and turns the JSON reply into a TokenBean. getProtectedResource adds
 * a Bearer call to the resource URL. The class is stateless, with only static methods.
 */
package br.gov.go.detran.rs.wso2;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.rs.client.RestProxyUtil;
import br.gov.go.detran.util.LogDetranUtil;
import br.gov.go.detran.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.core.Form;

import org.json.JSONObject;

/**
 * Pedido de token OAuth2 (client credentials) ao servidor de autenticação do WSO2.
 */
public class OAuthUtils {

	/**
	 * These names serve both as keys in the properties file and as form field names in the token
	 * request.
	 */
	public static final String GRANT_TYPE = "grant_type";
	public static final String CLIENT_ID = "client_id";
	public static final String CLIENT_SECRET = "client_secret";
	public static final String AUTHENTICATION_SERVER_URL = "authentication_server_url";
	public static final String RESOURCE_SERVER_URL = "resource_server_url";
	public static final String CLIENT_CREDENTIALS = "client_credentials";

	/**
	 * Private constructor, so the class is never instantiated.
	 */
	private OAuthUtils() {
	}

	/**
	 * Propriedades do arquivo no classpath; vazias quando o arquivo não existe.
	 */
	public static Properties getClientConfigProps(String arquivo) {
		Properties propriedades = new Properties();
		// Class.getResourceAsStream resolves a name without a leading slash relative to this
		// class's package; the try block closes the stream.
		try (InputStream in = OAuthUtils.class.getResourceAsStream(arquivo)) {
			// A missing file gives a null stream, so the method returns empty Properties instead
			// of failing.
			if (in != null) {
				propriedades.load(in);
			}
		} catch (IOException e) {
			// A read error is logged only, and whatever was loaded before it is still returned.
			LogDetranUtil.error(e);
		}
		return propriedades;
	}

	public static OAuth2Details createOAuthDetails(Properties config) {
		OAuth2Details detalhes = new OAuth2Details();
		// Defaults to client_credentials when the key is absent; the other settings come back null
		// when absent.
		detalhes.setGrantType(config.getProperty(GRANT_TYPE, CLIENT_CREDENTIALS));
		detalhes.setClientId(config.getProperty(CLIENT_ID));
		detalhes.setClientSecret(config.getProperty(CLIENT_SECRET));
		detalhes.setAuthenticationServerUrl(config.getProperty(AUTHENTICATION_SERVER_URL));
		detalhes.setResourceServerUrl(config.getProperty(RESOURCE_SERVER_URL));
		return detalhes;
	}

	/**
	 * Somente client credentials, com id, segredo e URL do servidor de autenticação.
	 */
	public static boolean isValidInput(OAuth2Details detalhes) {
		// Constant-first equals stays null-safe; any other grant type, or a blank id, secret or
		// URL, makes the result false.
		return CLIENT_CREDENTIALS.equals(detalhes.getGrantType()) && isValid(detalhes.getClientId())
				&& isValid(detalhes.getClientSecret()) && isValid(detalhes.getAuthenticationServerUrl());
	}

	public static boolean isValid(String valor) {
		return !StringUtil.isNullOrEmpty(valor);
	}

	/**
	 * Envia o pedido de token com as credenciais do cliente em Basic.
	 */
	public static TokenBean getAccessToken(OAuth2Details detalhes) {
		Form form = new Form(GRANT_TYPE, detalhes.getGrantType());
		Map<String, Object> headers = new HashMap<>();
		String credenciais = detalhes.getClientId() + ":" + detalhes.getClientSecret();
		// Basic credentials are Base64 of "id:secret" in UTF-8, for example "a:b" becomes "YTpi";
		// a null id or secret would be sent as the text "null".
		headers.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(credenciais.getBytes(StandardCharsets.UTF_8)));
		String resposta = (String) RestProxyUtil.post(detalhes.getAuthenticationServerUrl(), form, headers).getEntity();
		// org.json throws JSONException when the reply is not a JSON object.
		JSONObject json = new JSONObject(resposta);
		// A missing access_token yields a null token. A missing expires_in yields 0, so the
		// TokenBean counts as expired at once.
		return new TokenBean(json.optString("access_token", null), json.optLong("expires_in", 0L));
	}

	/**
	 * Consulta o recurso protegido com um token novo, registra a resposta e devolve o token usado.
	 */
	public static TokenBean getProtectedResource(OAuth2Details detalhes) {
		TokenBean token = getAccessToken(detalhes);
		// A reply without access_token stops here, before any call to the resource server.
		if (token == null || !isValid(token.getToken())) {
			throw new InfraException("Erro ao obter token de requisição no WSO2");
		}
		Map<String, Object> headers = new HashMap<>();
		headers.put("Authorization", getAuthorizationHeaderForAccessToken(token.getToken()));
		// The resource body is only logged; callers get the token back, not the resource.
		LogDetranUtil.info(String.valueOf(RestProxyUtil.get(detalhes.getResourceServerUrl(), headers).getEntity()));
		return token;
	}

	public static String getAuthorizationHeaderForAccessToken(String accessToken) {
		// For example "abc" becomes "Bearer abc".
		return "Bearer " + accessToken;
	}
}
