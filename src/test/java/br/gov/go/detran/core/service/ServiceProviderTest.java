/*
 * Checks that ServiceProvider.getService returns a dynamic java.lang.reflect proxy for a nested
 * interface. It also checks that the proxy's handler names the class with the Impl suffix, with no
 * server running.
 */
package br.gov.go.detran.core.service;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Busca de EJB pela interface: o cliente EJB do JBoss resolve o nome sem servidor.
 */
public class ServiceProviderTest {

	/** Contrato de um serviço remoto. */
	public interface ConsultaOperadorService {
		String nome(long id);
	}

	@Test
	public void devolveProxyDaInterface() {
		ConsultaOperadorService servico = ServiceProvider.getService(ConsultaOperadorService.class);
		assertTrue(Proxy.isProxyClass(servico.getClass()));
		// The first argument is the failure message, so a failing run prints the handler's text.
		assertTrue(Proxy.getInvocationHandler(servico).toString(),
				Proxy.getInvocationHandler(servico).toString().contains("ConsultaOperadorServiceImpl"));
	}
}
