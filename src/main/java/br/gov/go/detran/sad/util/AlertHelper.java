package br.gov.go.detran.sad.util;

import java.net.URL;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * Helper para Mensagens de Alerta
 * 
 *
 */
public class AlertHelper {
	/**
	 * Método que Mostra um Alerta de Mensagem
	 * 
	 * @param alertType
	 * @param mensagemTitulo
	 * @param mensagem
	 */
	public void showAlert(Alert.AlertType alertType, String mensagemTitulo, String mensagem) {
		Alert alert = new Alert(alertType);
		alert(alert, mensagemTitulo, mensagem);
	}
	
	/**
	 * Método de Alerta com Dois Botões
	 * 
	 * @param alertType
	 * @param mensagemTitulo
	 * @param mensagem
	 * @param txtButton1
	 * @param txtButton2
	 * @return
	 */
	public Alert showAlertButton(Alert.AlertType alertType, String mensagemTitulo, String mensagem, ButtonType txtButton1, ButtonType txtButton2) {
		// The two given buttons replace the alert type's default buttons. The content text is null
		// because alert() sets a TextFlow as the content.
		Alert alert = new Alert(alertType, null, new ButtonType[] { txtButton1, txtButton2 });
		return  alert(alert, mensagemTitulo, mensagem);
	}

	/**
	 * Método de Alerta de Modo Default
	 * 
	 * @param alert
	 * @param mensagemTitulo
	 * @param mensagem
	 * @return
	 */
	public Alert alert (Alert alert, String mensagemTitulo, String mensagem) {
		alert.setTitle(mensagemTitulo);

		DialogPane dialogPane = alert.getDialogPane();

		Text conteudo = new Text(mensagem);
		conteudo.setStyle("-fx-font-family: Arial; -fx-font-size: 20px; -fx-padding: 15px");

		TextFlow textFlow = new TextFlow(new Node[] { conteudo });
		textFlow.setTextAlignment(TextAlignment.CENTER);
		dialogPane.setContent(textFlow);

		dialogPane.getScene().getWindow().sizeToScene();
		dialogPane.setExpanded(true);
		dialogPane.setMinWidth(500);
		// The icon resource must be on the classpath; otherwise url is null and toExternalForm
		// throws.
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
		URL url = getClass().getResource("/imagens/detran-log.png");
		stage.getIcons().add(new Image(url.toExternalForm()));
		stage.sizeToScene();
		// Blocks until the dialog closes, so the returned alert's result reflects the button the
		// user chose.
		alert.showAndWait();
		return alert;
	}
}
