package br.gov.go.detran.rs.security.interceptors;

/**
 * Define os nomes dos headers de autenticação de uma requisição.
 *
 */
public interface AuthHTTPHeaderNames {

    /**
     * Values are the literal header names; keep their differing case and style as written.
     */
    String SERVICE_KEY = "service_key";

    String AUTH_TOKEN = "auth_token";

    String RGC_TOKEN = "rgcToken";

    String WSO2_TOKEN = "wso2";

    String RECAPTCHA_VERSION_TOKEN = "Recaptcha-Version";

    String SESSION = "session";

}
