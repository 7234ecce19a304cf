/*
 * Runs the JDK HttpServer on a free port with three handlers and checks RestProxyUtil and
 * OAuth2Client against it. The /eco handler returns the request method, Content-Type, X-Teste
 * header and body joined by "|". The /status handler answers with the code taken from the path.
 * The /token handler checks the Basic credentials and the grant type, then issues numbered tokens.
 * The server, its base URL, the issued-token counter and the expiry are static and shared by all
 * tests; limpar resets them and OAuth2Client's cached token before each test.
 */
package br.gov.go.detran.rs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.core.exception.NotFoundException;
import br.gov.go.detran.core.exception.PreConditionException;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.rs.client.RestProxyUtil;
import br.gov.go.detran.rs.wso2.OAuth2Client;
import br.gov.go.detran.rs.wso2.OAuthUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.core.Form;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chamadas REST com mapeamento de status e o token OAuth2 em cache.
 */
public class RestProxyOAuthTest {

	private static HttpServer servidor;
	private static String base;
	/**
	 * Counts successful token requests; the n-th token issued is "tk" + n, so an asserted name
	 * such as tk3 shows how many fetches actually reached the server.
	 */
	private static final AtomicInteger tokensEmitidos = new AtomicInteger();
	/**
	 * Value sent as expires_in; volatile because the server's handler thread reads it while the
	 * test thread changes it.
	 */
	private static volatile int expiraEm = 3600;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back after start to build
		// base.
		servidor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Eco: método, tipo do corpo, cabeçalho e corpo
		servidor.createContext("/eco", troca -> {
			String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String resposta = troca.getRequestMethod() + "|" + troca.getRequestHeaders().getFirst("Content-Type") + "|"
					+ troca.getRequestHeaders().getFirst("X-Teste") + "|" + corpo;
			responder(troca, 200, resposta);
		});
		servidor.createContext("/status", troca -> {
			// "/status/404" yields 404; the handler answers that status with the body "erro 404".
			int status = Integer.parseInt(troca.getRequestURI().getPath().substring("/status/".length()));
			responder(troca, status, "erro " + status);
		});
		servidor.createContext("/token", troca -> {
			String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Only Basic with "cliente:segredo" is accepted, which matches config("segredo"); any
			// other secret or a body without grant_type=client_credentials gets 401 with the
			// invalid_client body.
			String basic = "Basic " + java.util.Base64.getEncoder().encodeToString("cliente:segredo".getBytes(StandardCharsets.UTF_8));
			if (!basic.equals(troca.getRequestHeaders().getFirst("Authorization")) || !corpo.contains("grant_type=client_credentials")) {
				responder(troca, 401, "{\"error\":\"invalid_client\"}");
				return;
			}
			// incrementAndGet runs before the body is built, so the first token after a reset is
			// tk1.
			responder(troca, 200, "{\"access_token\":\"tk" + tokensEmitidos.incrementAndGet() + "\",\"expires_in\":" + expiraEm + "}");
		});
		servidor.start();
		base = "http://localhost:" + servidor.getAddress().getPort();
	}

	private static void responder(com.sun.net.httpserver.HttpExchange troca, int status, String corpo) throws java.io.IOException {
		byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
		// The exact byte length is sent before the body is written, and close ends the exchange.
		troca.sendResponseHeaders(status, bytes.length);
		troca.getResponseBody().write(bytes);
		troca.close();
	}

	@AfterClass
	public static void parar() {
		servidor.stop(0);
	}

	@Before
	public void limpar() {
		// Clears the static token cache so tokens from earlier tests do not carry over; the tk1
		// expectation depends on this and on the counter reset.
		OAuth2Client.resetToken();
		tokensEmitidos.set(0);
		expiraEm = 3600;
	}

	private static Properties config(String segredo) {
		Properties propriedades = new Properties();
		propriedades.setProperty("client_id", "cliente");
		propriedades.setProperty("client_secret", segredo);
		propriedades.setProperty("authentication_server_url", base + "/token");
		return propriedades;
	}

	@Test
	public void metodosEnviamCorpoECabecalhos() {
		Map<String, Object> headers = Collections.singletonMap("X-Teste", "sim");
		// GET sends no body, so the echoed Content-Type is null and the body part is empty.
		assertEquals("GET|null|sim|", RestProxyUtil.get(base + "/eco", headers).getEntity());
		assertEquals("POST|application/json|sim|{\"a\":1}", RestProxyUtil.post(base + "/eco", "{\"a\":1}", headers).getEntity());
		assertEquals("POST|application/x-www-form-urlencoded|sim|b=2", RestProxyUtil.post(base + "/eco", new Form("b", "2"), headers).getEntity());
		assertEquals("POST|application/xml|sim|<c/>", RestProxyUtil.postXml(base + "/eco", "<c/>", headers).getEntity());
		assertEquals("PUT|application/json|sim|{}", RestProxyUtil.put(base + "/eco", "{}", headers).getEntity());
		assertEquals("DELETE|null|sim|", RestProxyUtil.delete(base + "/eco", headers).getEntity());
		// getBytes takes no headers map, so X-Teste echoes as null.
		assertArrayEquals("GET|null|null|".getBytes(StandardCharsets.UTF_8), RestProxyUtil.getBytes(base + "/eco"));
		assertArrayEquals("POST|application/json|sim|[]".getBytes(StandardCharsets.UTF_8), RestProxyUtil.postBytes(base + "/eco", "[]", headers));
	}

	@Test
	public void statusDeErroViramExcecoes() {
		assertLanca(NotFoundException.class, 404);
		assertLanca(ValidationException.class, 400);
		assertLanca(PreConditionException.class, 412);
		assertLanca(InfraException.class, 500);
	}

	/**
	 * Compares the exact class, so a subclass of the expected exception still fails the assertion.
	 */
	private static void assertLanca(Class<? extends RuntimeException> tipo, int status) {
		try {
			RestProxyUtil.get(base + "/status/" + status, null);
			fail("sem exceção para " + status);
		} catch (RuntimeException e) {
			assertEquals(tipo, e.getClass());
		}
	}

	@Test
	public void tokenEmCacheAteExpirarOuReceber401() {
		Properties propriedades = config("segredo");
		assertEquals("tk1", OAuth2Client.getToken(propriedades));
		assertEquals("tk1", OAuth2Client.getToken(propriedades));
		assertEquals("Bearer tk1", OAuthUtils.getAuthorizationHeaderForAccessToken(OAuth2Client.getToken(propriedades)));
		// Three getToken calls made a single request, which proves the token came from the cache.
		assertEquals(1, tokensEmitidos.get());

		// 401 de um serviço descarta o token
		try {
			// A 401 from any service called through RestProxyUtil surfaces as InfraException and
			// drops the cached token, so the next getToken fetches tk2.
			RestProxyUtil.get(base + "/status/401", null);
			fail();
		} catch (InfraException e) {
			assertEquals("tk2", OAuth2Client.getToken(propriedades));
		}

		// Token que já nasce vencido é pedido de novo
		OAuth2Client.resetToken();
		// With expires_in 0 the token counts as expired as soon as it arrives, so every call
		// fetches again: tk3, then tk4.
		expiraEm = 0;
		assertEquals("tk3", OAuth2Client.getToken(propriedades));
		assertEquals("tk4", OAuth2Client.getToken(propriedades));
	}

	@Test
	public void credenciaisOuConfiguracaoInvalidas() {
		try {
			OAuth2Client.getToken(config("errado"));
			fail();
		} catch (InfraException e) {
			assertEquals("{\"error\":\"invalid_client\"}", e.getMessage());
		}
		try {
			// The no-argument getToken reads wso2.config; without that configuration it fails with
			// the message below.
			OAuth2Client.getToken();
			fail();
		} catch (InfraException e) {
			assertEquals("Por favor configure seu arquivo wso2.config corretamente.", e.getMessage());
		}
	}
}
