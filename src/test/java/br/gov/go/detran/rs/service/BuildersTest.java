/*
 * Checks the JSON event that TracerBuilder produces and the fields LogFuncionBuilder fills in a
 * LogFuncionBean. Posting the log fails, because its target host cannot be resolved from the test
 * network.
 */
package br.gov.go.detran.rs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.go.detran.rs.service.beans.LogFuncionBean;

import java.net.UnknownHostException;
import java.util.Map;

import javax.ws.rs.ProcessingException;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Eventos de log e de tracer para os serviços do Detran (hosts fixos no código).
 */
public class BuildersTest {

	@Test
	public void tracerMontaOJsonDoEvento() {
		// notFound sets status 404; a parameter added with a null value is left out of "data",
		// while addParametros merges a whole map.
		JSONObject json = new JSONObject(new TracerBuilder("SAD").local("Assinatura").path("/svd/documentos").ip("10.0.0.1")
				.notFound().addParametro("cpf", "52998224725").addParametro("vazio", null)
				.addParametros(Map.of("doc", "1001")).toJson());
		assertEquals("SAD", json.getString("dispositivo"));
		assertEquals("Assinatura", json.getString("local"));
		assertEquals(404, json.getInt("status"));
		assertEquals("10.0.0.1", json.getString("ip"));
		JSONObject dados = json.getJSONObject("data");
		assertEquals("DESENV", dados.getString("ambiente"));
		assertEquals("/svd/documentos", dados.getString("path"));
		assertEquals("52998224725", dados.getString("cpf"));
		assertEquals("1001", dados.getString("doc"));
		assertFalse(dados.has("vazio"));
		// dataHora has no milliseconds and carries a numeric offset such as -0300.
		assertTrue(json.getString("dataHora").matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}[+-]\\d{4}"));
	}

	@Test
	public void logPreencheOBeanEPostaNoHostDoDetran() {
		LogFuncionBean bean = new LogFuncionBean();
		bean.setSistema("SAD");
		// The constructor alone fills dataOcorrencia and the "ambiente" entry in the bean it is
		// given.
		new LogFuncionBuilder(bean);
		assertTrue(bean.getDataOcorrencia().matches("\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals("DESENV", bean.getData().get("ambiente"));
		try {
			// post surfaces the network failure as a ProcessingException whose cause is
			// UnknownHostException.
			new LogFuncionBuilder(bean).post();
			fail();
		} catch (ProcessingException e) {
			// O host fixo do Detran não existe nesta rede
			assertEquals(UnknownHostException.class, e.getCause().getClass());
		}
	}
}
