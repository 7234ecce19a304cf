/*
 * Pairs a WSO2 access token with its absolute expiry time, computed once at construction.
 */
package br.gov.go.detran.rs.wso2;

/**
 * Token de acesso do WSO2 e o instante em que expira.
 */
public class TokenBean {

	private final String token;

	/**
	 * Instante da expiração, em milissegundos.
	 */
	private final long expiraEm;

	public TokenBean(String token, long expiresInSegundos) {
		this.token = token;
		// An expires_in of 3600 adds 3,600,000 ms to the current clock; 0 makes the token expired
		// immediately.
		this.expiraEm = System.currentTimeMillis() + expiresInSegundos * 1000L;
	}

	public String getToken() {
		return token;
	}

	public boolean isExpire() {
		// Uses >=, so the token counts as expired at the exact expiry millisecond.
		return System.currentTimeMillis() >= expiraEm;
	}
}
