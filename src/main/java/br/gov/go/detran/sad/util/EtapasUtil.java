package br.gov.go.detran.sad.util;

import br.gov.go.detran.sad.MainApp;
import br.gov.go.detran.sad.model.CertificadoDigital;
import br.gov.go.detran.sad.model.Operador;

/**
 * Etapas Comuns do Sistema
 * 
 *
 */
public class EtapasUtil {

	/**
	 * All state is static and shared by every subclass and caller, and the setters replace it
	 * process-wide. certificadoDigital and operador start as empty objects, not null.
	 */
	private static AlertaException alertaException = new AlertaException();

	private static AlertHelper alertHelper = new AlertHelper();

	private static CertificadoDigital certificadoDigital = new CertificadoDigital();

	private static Operador operador = new Operador();

	/**
	 * Stays null until setMain is called.
	 */
	private static MainApp main;

	/**
	 * {@link AlertaException}
	 * 
	 * @return
	 */
	public AlertaException getAlertaException() {
		return alertaException;
	}

	/**
	 * {@link AlertaException}
	 * 
	 * @param alertaException
	 */
	public static void setAlertaException(AlertaException alertaException) {
		EtapasUtil.alertaException = alertaException;
	}

	/**
	 * {@link AlertHelper}
	 * 
	 * @return
	 */
	public static AlertHelper getAlertHelper() {
		return alertHelper;
	}

	/**
	 * {@link AlertHelper}
	 * 
	 * @param alertHelper
	 */
	public static void setAlertHelper(AlertHelper alertHelper) {
		EtapasUtil.alertHelper = alertHelper;
	}

	/**
	 * {@link CertificadoDigital}
	 * 
	 * @return
	 */
	public static CertificadoDigital getCertificadoDigital() {
		return certificadoDigital;
	}

	/**
	 * {@link CertificadoDigital}
	 * 
	 * @param certificadoDigital
	 */
	public static void setCertificadoDigital(CertificadoDigital certificadoDigital) {
		EtapasUtil.certificadoDigital = certificadoDigital;
	}

	/**
	 * {@link Operador}
	 * 
	 * @return
	 */
	public static Operador getOperador() {
		return operador;
	}

	/**
	 * {@link Operador}
	 * 
	 * @param operador
	 */
	public static void setOperador(Operador operador) {
		EtapasUtil.operador = operador;
	}

	/**
	 * {@link MainApp}
	 * 
	 * @return
	 */
	public static MainApp getMain() {
		return main;
	}

	/**
	 * {@link MainApp}
	 * 
	 * @param main
	 */
	public static void setMain(MainApp main) {
		EtapasUtil.main = main;
	}

}
