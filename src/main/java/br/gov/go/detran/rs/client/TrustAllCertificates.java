package br.gov.go.detran.rs.client;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Desabilita a validação de certificados SSL das conexões HttpsURLConnection.
 */
public class TrustAllCertificates implements X509TrustManager {

	private static boolean instalado;

	private TrustAllCertificates() {
	}

	/**
	 * Instala, uma única vez, o gerenciador que aceita qualquer certificado e qualquer nome de host.
	 */
	public static synchronized void install() {
		if (instalado) {
			return;
		}
		try {
			SSLContext contexto = SSLContext.getInstance("TLS");
			contexto.init(null, new TrustManager[] { new TrustAllCertificates() }, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(contexto.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier((host, sessao) -> true);
			instalado = true;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cadeia, String tipo) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cadeia, String tipo) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
