/*
 * Opens an A1 certificate, a PKCS#12 file, with the user's password through the BouncyCastle
 * provider. On success it writes the keystore, password and key alias into the CertificadoDigital
 * shared through EtapasUtil, and only then moves the screen to login. Failures never propagate:
 * each becomes an error alert, and unexpected ones are also logged and traced.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.sad.repository.CertificadoA1Respository;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.util.Enumeration;

import javafx.scene.control.Alert;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertificadoA1RespositoryImpl extends EtapasUtil implements CertificadoA1Respository {

	private final String local = CertificadoA1RespositoryImpl.class.getName();

	@Override
	public void A1(String pfx, String senha) {
		FileInputStream fileInput = null;
		String alias = null;
		try {
			Security.addProvider(new BouncyCastleProvider());
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			fileInput = new FileInputStream(new File(pfx));
			keyStore.load(fileInput, senha.toCharArray());
			// When several entries hold keys, the last one enumerated wins; with none, alias stays
			// null and is still stored.
			Enumeration<String> res = keyStore.aliases();
			while (res.hasMoreElements()) {
				String aliasKey = res.nextElement();
				if (keyStore.isKeyEntry(aliasKey)) {
					alias = aliasKey;
				}
			}
			// The stream is closed here and again in finally; a second close on a FileInputStream
			// has no effect.
			fileInput.close();
			getCertificadoDigital().setSenha(senha.toCharArray());
			getCertificadoDigital().setKeyStore(keyStore);
			getCertificadoDigital().setAlias(alias);
			getMain().gotoLogin();
		} catch (FileNotFoundException e) {
			getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO",
					"Arquivo não encontrado.");
		} catch (IOException e) {
			// An IOException whose message contains "wrong" is treated as a bad password and shown
			// without logging.
			if (e.getMessage().contains("wrong")) {
				String msg = "Senha Incorreta.\nFavor Verificar.";
				getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", msg);
			} else {
				Util.log(local, e);
				Tracer.enviarTracerValidacao("A1", ConexaoUtil.msgException(e), local);
				getAlertaException().mostrarException(e, "Assinador Digital - Detran GO");
			}
		} catch (GeneralSecurityException e) {
			Tracer.enviarTracerError("A1", ConexaoUtil.msgException(e), local);
			String msg = "Possível falha na permissão de acesso ao arquivo.";
			getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", msg);
		} catch (Exception e) {
			Util.log(local, e);
			Tracer.enviarTracerError("A1", ConexaoUtil.msgException(e), local);
			getAlertaException().mostrarException(e, "Assinador Digital - Detran GO");
		}finally{
			try {
				if (fileInput != null)
					fileInput.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
