/*
 * Shows an exception in a modal error dialog. The message is the main text, and the full stack
 * trace sits in an expandable read-only area.
 */
package br.gov.go.detran.sad.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

/**
 * Alerta que mostra ao usuário a mensagem da exceção, com a pilha no detalhe.
 */
public class AlertaException {

	/**
	 * Mostra a exceção e espera o usuário fechar o alerta.
	 *
	 * @param e
	 * @param titulo
	 */
	public void mostrarException(Exception e, String titulo) {
		StringWriter pilha = new StringWriter();
		// Captures the stack trace as text for the detail area.
		e.printStackTrace(new PrintWriter(pilha));

		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle(titulo);
		alert.setHeaderText(MensagensUtil.OPERACAO_INVALIDA);
		alert.setContentText(e.getMessage());

		TextArea detalhe = new TextArea(pilha.toString());
		detalhe.setEditable(false);
		alert.getDialogPane().setExpandableContent(detalhe);
		// Blocks until the user closes the dialog; JavaFX allows showAndWait only on the FX
		// application thread.
		alert.showAndWait();
	}
}
