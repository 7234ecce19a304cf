/*
 * Holds the OAuth2 client settings that OAuthUtils.createOAuthDetails reads from a properties
 * file: grant type, client id and secret, token endpoint URL and an optional protected resource
 * URL. OAuthUtils.isValidInput checks them before a token is requested. isAccessTokenRequest tells
 * callers whether only a token is needed or the resource call as well.
 */
package br.gov.go.detran.rs.wso2;

/**
 * Configuração OAuth2 lida do arquivo de propriedades do WSO2.
 */
public class OAuth2Details {

	private String grantType;
	private String clientId;
	private String clientSecret;
	/**
	 * Token endpoint; getAccessToken posts the grant_type form here.
	 */
	private String authenticationServerUrl;
	/**
	 * Optional; getProtectedResource calls it with the Bearer token.
	 */
	private String resourceServerUrl;

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAuthenticationServerUrl() {
		return authenticationServerUrl;
	}

	public void setAuthenticationServerUrl(String authenticationServerUrl) {
		this.authenticationServerUrl = authenticationServerUrl;
	}

	public String getResourceServerUrl() {
		return resourceServerUrl;
	}

	public void setResourceServerUrl(String resourceServerUrl) {
		this.resourceServerUrl = resourceServerUrl;
	}

	/**
	 * Sem recurso protegido configurado, o pedido é apenas do token.
	 */
	public boolean isAccessTokenRequest() {
		// A whitespace-only URL counts as absent: "  " trims to empty, so the method returns true.
		return resourceServerUrl == null || resourceServerUrl.trim().isEmpty();
	}
}
