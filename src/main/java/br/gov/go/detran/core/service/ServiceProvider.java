/*
 * Finds remote EJB services over JNDI. The static block reads ejb_address from service.properties
 * on the classpath once; getService builds a lookup name from it and the given interface, opens an
 * InitialContext with the JBoss EJB client URL package prefix, looks the name up and closes the
 * context. A NamingException from the lookup is rethrown as the unchecked InfraException.
 */
package br.gov.go.detran.core.service;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.util.LogDetranUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ServiceProvider {

	private static String EJB_ADDRESS = null;
	private static final String URL_PKG_PREFIXES = "org.jboss.ejb.client.naming";
	private static final Hashtable<String, String> JNDI_PROPERTIES = new Hashtable<String, String>();
	static {

		JNDI_PROPERTIES.put(Context.URL_PKG_PREFIXES, URL_PKG_PREFIXES);
		Properties properties = new Properties();
		try (InputStream in = ServiceProvider.class.getClassLoader().getResourceAsStream("service.properties")) {

			properties.load(in);
			EJB_ADDRESS = properties.getProperty("ejb_address");
		} catch (IOException ex) {
			LogDetranUtil.error(ex);
		}

	}

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> service)
			throws InfraException {

		Context ic = null;
		try {
			ic = new InitialContext(JNDI_PROPERTIES);
			return (T) ic.lookup(lookupServiceName(service));

		} catch (NamingException ex) {
			throw new InfraException(ex);
		} finally {
			// The proxy returned by lookup does not need the context that found it.
			if (ic != null) {
				try {
					ic.close();
				} catch (NamingException ex) {
					LogDetranUtil.error(ex);
				}
			}
		}
	}

	private static <T> String lookupServiceName(Class<T> service) {
		return EJB_ADDRESS + generateResolveName(service);
	}

	/**
	 * For an interface com.x.FooService this yields FooServiceImpl!com.x.FooService, which
	 * lookupServiceName appends to EJB_ADDRESS.
	 */
	private static <T> String generateResolveName(Class<T> serviceName) {
		return String.format("%sImpl!%s", serviceName.getSimpleName(), serviceName.getName());
	}

}
