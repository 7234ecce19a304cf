package br.gov.go.detran.sad.util;

import br.gov.go.detran.rs.wso2.OAuthUtils;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.map.HashedMap;
import org.json.JSONObject;

/**
 * Utilidades de Conexão Web
 * 
 *
 */
public class ConexaoUtil extends EtapasUtil {

	/**
	 * Static helpers only; it extends EtapasUtil to reach its shared static state.
	 */
	private ConexaoUtil() {
		
	}
	
	/**
	 * Verifica se a causa indica falha de conexão (host desconhecido ou timeout)
	 * 
	 * @param causa
	 * @return
	 */
	public static boolean isErrorConexao(String causa) {
        // Matches the exception class names anywhere in the text, for example a cause rendered
        // with toString. causa must not be null.
        return causa.contains(MensagensUtil.UNKNOWN_HOST) || causa.contains(MensagensUtil.TIME_OUT);
	}

	/**
	 * Serviço de Headers de Autorização
	 * 
	 * @return
	 */
	public static Map<String, String> getHeaders() {
		Map<String, String> headers = new HashedMap();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Authorization", OAuthUtils.getAuthorizationHeaderForAccessToken(Wso2Util.token()));
        return headers;
	}
	
	/**
	 * Serviço de Possíveis Mensagens de Exceção, limitadas a 200 caracteres
	 * 
	 * @param e
	 * @return
	 */
	public static String msgException(Exception e) {
		try {
			// Builds a JSON view of the cause from its getters. Any failure in this block falls
			// back to the message of e in the catch.
			JSONObject object = new JSONObject(e.getCause());
			String error = object.has("stack") ? object.get("stack").toString()
					: object.has("cause") ? object.get("cause").toString()
							: object.has("message") ? object.get("message").toString()
									: object.has("stackTrace") ? object.get("stackTrace").toString() : e.getMessage();
			// The result is cut to at most 200 characters. The fallback path keeps the same limit
			// and returns null when e has no message.
			if (error.length() <= 200) {
				return error;
			}
			return error.substring(0, 200);
		} catch (Exception e1) {
			if (Objects.nonNull(e.getMessage()) && e.getMessage().length() > 200) {
				return e.getMessage().substring(0, 200);
			}
			return e.getMessage();
		}
	}

}
