/*
 * Asks the version service whether this build may still be used and blocks further steps when an
 * update is required. On a required update the user may open the download page in the default
 * browser. In every case it then throws ValidationException, which
 * LoginViewController.versaoAtualizada turns into false so the login stops.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.service.VerificaVersaoService;
import br.gov.go.detran.sad.util.AlertHelper;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.util.ObjetoUtil;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

public class VerificaVersao extends EtapasUtil {

    private static final String URL_DOWNLOAD_SAD = "https://goias.gov.br/detran/sad-assinador-digital/";

    public void verificarVersaoAssinador() {

        String versao = new VerificaVersaoService().verificaVersao(EnumAPI.VERSION);

        // Only a non-empty reply containing "REQUIRIDA" blocks; any other reply, including a
        // missing one, lets the caller continue.
        if (ObjetoUtil.isReferencia(versao) && versao.contains("REQUIRIDA")) {
            AlertHelper alert = new AlertHelper();
            ButtonType donwload = new ButtonType("DOWNLOAD");
            ButtonType cancelar = new ButtonType("SAIR");

            Alert res = alert.showAlertButton(Alert.AlertType.NONE, "Assinador Digital - Detran GO", "\n Nova versão disponível! \n Download obrigatório para continuar.", donwload, cancelar);

            // The dialog's result is read right after it is shown; choosing SAIR or closing the
            // dialog skips the browser.
            if (res.getResult() == donwload) {

                try {
                    Desktop.getDesktop().browse(new URL(URL_DOWNLOAD_SAD).toURI());
                } catch (URISyntaxException | IOException e) {
                    getAlertaException().mostrarException(e, "Erro Inesperado");
                }
            }

            // Thrown even after a successful download request, so the current version can never
            // proceed once an update is required.
            throw new ValidationException();
        }
    }
}
