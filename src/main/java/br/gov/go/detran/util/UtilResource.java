/*
 * Loads message patterns from classpath properties files and builds text from them. Both loading
 * constructors fill one Properties object. addMensagens looks up a key, formats it with
 * MessageFormat when arguments are given, and appends it to a list. getMensagens() joins that list
 * and clearMensagens empties it. The getMensagens(key, ...) overloads format a single message
 * without touching the list.
 */
package br.gov.go.detran.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UtilResource {

	static Log log = LogFactory.getLog(UtilResource.class);
	private Properties properties;
	private List<String> mensagens;

	public static byte[] getFile(Class classe, String pathName) throws NullPointerException, IOException {
		// A null or empty pathName throws NullPointerException before any lookup.
		if (pathName == null || "".equals(pathName)) {
			throw new NullPointerException("pathName is nullable");
		}
		// The name is resolved by classe's class loader, so it is taken from the classpath root.
		try (InputStream f = classe.getClassLoader().getResourceAsStream(pathName)) {
			return IOUtils.toByteArray(f);
		}
	}

	/**
	 * A null or empty file name leaves properties null, and getPropertyNames and addMensagens then
	 * throw NullPointerException. A load IOException, or a file not on the classpath, is only
	 * logged.
	 */
	public UtilResource(Class classe, final String propertieFile) {

		try {
			if (!(propertieFile == null) && !"".equals(propertieFile)) {
				properties = new Properties();
				try (InputStream inputStream = classe.getClassLoader().getResourceAsStream(propertieFile)) {
					if (inputStream == null) {
						throw new FileNotFoundException(propertieFile);
					}
					properties.load(inputStream);
				}
			}
		} catch (IOException e) {
			log.error(e);
		}
	}

	public UtilResource(Class<?> classe, final String[] propertiesFile) {

		try {
			if (!(propertiesFile == null) && propertiesFile.length > 0) {

				properties = new Properties();

				// All files load into the same Properties in array order, so a key repeated in a
				// later file overrides the earlier value.
				for (String _properties : propertiesFile) {
					try (InputStream inputStream = classe.getClassLoader().getResourceAsStream(_properties)) {
						properties.load(inputStream);
					}
				}
			}
		} catch (IOException e) {
			log.error(e);
		}
	}

	public Enumeration<?> getPropertyNames() {

		return properties.propertyNames();
	}

	public UtilResource() {

	}

	public boolean isMensagens() {

		// True only when at least one message has been added since creation or the last
		// clearMensagens.
		return mensagens != null && mensagens.size() > 0;
	}

	public void addMensagens(String key, Object[] parametros) {

		if (mensagens == null) {
			mensagens = new ArrayList<String>();
		}

		String pattern = properties.getProperty(key);

		// A key missing from the properties adds nothing, though the list is still created above.
		if (pattern != null) {
			if (parametros != null && parametros.length > 0) {
				// Example: pattern "Campo {0} obrigatório" with {"placa"} adds "Campo placa
				// obrigatório".
				MessageFormat msgFormat = new MessageFormat(pattern);
				mensagens.add(msgFormat.format(parametros));
			} else {
				mensagens.add(pattern);
			}
		}
	}

	public void addMensagens(String key, String... arguments) {

		if (mensagens == null) {
			mensagens = new ArrayList<String>();
		}

		String pattern = properties.getProperty(key);

		if (pattern != null) {
			if (arguments != null && arguments.length > 0) {
				MessageFormat msgFormat = new MessageFormat(pattern);
				mensagens.add(msgFormat.format(arguments));
			} else {
				mensagens.add(pattern);
			}
		}
	}

	public String getMensagens() {
		StringBuilder mensagem = new StringBuilder("");
		if (mensagens != null && mensagens.size() > 0) {
			for (String _mensagem : mensagens) {
				// Each message, the last included, is followed by "~": messages A and B give
				// "A~B~". An empty or absent list gives null.
				mensagem.append(_mensagem).append("~");
			}
		}

		return !"".equals(mensagem.toString()) ? mensagem.toString() : null;
	}

	/**
	 * Uses only the list passed in, not the instance's messages, and puts " <br/> " after each
	 * entry.
	 */
	public String getMensagensWeb(List<String> mensagens) {
		StringBuilder mensagem = new StringBuilder("");
		if (mensagens != null && mensagens.size() > 0) {
			for (String _mensagem : mensagens) {
				mensagem.append(_mensagem).append(" <br/> ");
			}
		}

		return !"".equals(mensagem.toString()) ? mensagem.toString() : null;
	}

	public String getMensagens(String key, Object[] parametros) {

		// Without loaded properties the key itself is returned unformatted. With properties
		// loaded, a missing key returns null.
		String pattern = key;

		if (properties != null) {

			pattern = properties.getProperty(key);

			if (pattern != null && parametros != null && parametros.length > 0) {
				MessageFormat msgFormat = new MessageFormat(pattern);
				pattern = msgFormat.format(parametros);
			}

		}

		return pattern;

	}

	public String getMensagens(String key, String... arguments) {

		String pattern = key;

		if (properties != null) {

			pattern = properties.getProperty(key);

			if (pattern != null && arguments != null && arguments.length > 0) {
				MessageFormat msgFormat = new MessageFormat(pattern);
				pattern = msgFormat.format(arguments);
			}

		}

		return pattern;

	}

	public void clearMensagens() {

		if (mensagens != null) {
			mensagens.clear();
		}

	}


}
