/*
 * Loads the platform certificate store into the shared CertificadoDigital when none is loaded yet,
 * then opens the certificate picker. Windows uses the user store through the SunMSCAPI provider
 * and macOS uses the Apple KeychainStore. On Unix the store must already be configured, and any
 * other system is refused.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.sad.model.SistemaOperacional;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javafx.scene.control.Alert;

public class VerificaSO extends EtapasUtil {

    public void verificaSistemaOperacional() {
        Thread thread;
        try {
            SistemaOperacional so = new SistemaOperacional();
            // True when no store is loaded yet; a store loaded earlier is reused, and the picker
            // opens directly.
            boolean keyStore = getCertificadoDigital().getKeyStore() == null;

            if (so.isWindows()) {
                if (keyStore) {
                    // The Windows store is created and loaded on a separate thread that is joined
                    // at once, so the caller still waits. Errors inside that thread are only
                    // printed and do not reach the catch below.
                    thread = new Thread(() -> {
                        try {
                            getCertificadoDigital().setKeyStore(KeyStore.getInstance("Windows-MY", "SunMSCAPI"));
                            getCertificadoDigital().getKeyStore().load(null, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    thread.start();

                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } else if (so.isMac()) {
                if (keyStore) {
                    getCertificadoDigital().setKeyStore(KeyStore.getInstance("KeychainStore", "Apple"));
                    getCertificadoDigital().getKeyStore().load(null, null);
                }
            } else if (so.isUnix()) {
                // On Unix nothing is loaded here, so without a configured store the user is told
                // to configure one and the picker is not opened.
                if (keyStore) {
                    String msg = "Configure o certificado para utilizar o Assinador.";
                    getAlertHelper().showAlert(Alert.AlertType.INFORMATION, "Assinador Digital - Detran GO", msg);
                    return;
                }
            } else {
                String msg = "Sistema Operacional não compatível para uso do Assinador.";
                getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", msg);
                return;
            }
            SelecionarCertificadoController certificadoController = new SelecionarCertificadoController();
            certificadoController.initTela();

        } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException | NoSuchProviderException e) {
            Tracer.enviarTracerError("VERIFICA_SO", ConexaoUtil.msgException(e), VerificaSO.class.getName());
            getAlertaException().mostrarException(e, "Assinador Digital - Detran GO");
        }
    }
}
