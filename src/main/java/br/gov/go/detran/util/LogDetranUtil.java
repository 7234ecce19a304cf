/*
 * Sends all application logging to one java.util.logging logger.
 */
package br.gov.go.detran.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log padrão Detran.
 */
public class LogDetranUtil {

	private static final Logger logger = Logger.getLogger("br.gov.go.detran");

	private LogDetranUtil() {
	}

	public static void info(String mensagem) {
		logger.info(mensagem);
	}

	public static void debug(String mensagem) {
		// FINE sits below the default INFO level, so these messages are hidden unless the level is
		// lowered.
		logger.fine(mensagem);
	}

	public static void error(String mensagem) {
		logger.severe(mensagem);
	}

	public static void error(Throwable erro) {
		// String.valueOf turns a null message into "null" and keeps the stack trace attached.
		logger.log(Level.SEVERE, String.valueOf(erro.getMessage()), erro);
	}
}
