/*
 * Reads the wso2.properties classpath resource into a shared Properties object once, when the
 * class initializes, and token() passes that object to OAuth2Client.getToken on every call.
 */
package br.gov.go.detran.sad.util;

import br.gov.go.detran.rs.wso2.OAuth2Client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

public class Wso2Util {

	private static Logger log = Logger.getLogger(Wso2Util.class.getName());

	private static Properties properties = new Properties();

	static {
		iniciaPropriedadeWso2("wso2.properties");
	}

	public static String token() {
		return OAuth2Client.getToken(properties);
	}

	private static void iniciaPropriedadeWso2(String propertieFile){
		if (propertieFile == null || "".equals(propertieFile)) {
			return;
		}
	
		properties = new Properties();
		try (InputStream inputStream = Wso2Util.class.getClassLoader().getResourceAsStream(propertieFile)) {
			properties.load(inputStream);
		} catch (IOException e) {
			// A read failure is only logged, so later token() calls work with whatever the
			// properties object holds.
			log.info(e.getMessage());
		}
		
	}
	
}
