/*
 * Opens an A3 certificate held on a PKCS#11 token. carregaToken configures and registers a
 * SunPKCS11 provider for the first token driver found in the signer library's Configuration.
 * getKeyStoreToken then opens a PKCS11 keystore with the PIN, stores the keystore, alias and PIN
 * in the shared CertificadoDigital, and moves to login. Failures end as error alerts instead of
 * exceptions.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.sad.repository.CertificadoA3Repository;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Collection;
import java.util.Enumeration;

import javafx.scene.control.Alert;

import org.demoiselle.signer.core.keystore.loader.configuration.Configuration;

public class CertificadoA3RepositoryImpl extends EtapasUtil implements CertificadoA3Repository {

	private final String local = CertificadoA3RepositoryImpl.class.getName();

	@Override
	public void getKeyStoreToken(String senha) {
		String alias = null;
		try {
			// If carregaToken returned null, addProvider throws NullPointerException, which the
			// generic catch below handles.
			Provider p = carregaToken();
			Security.addProvider(p);
			// With no provider name given, the first registered provider offering the PKCS11 type
			// is used.
			KeyStore key = KeyStore.getInstance("PKCS11");
			// PKCS#11 keystores take no stream; the PIN alone logs in to the token.
			key.load(null, senha.toCharArray());
			Enumeration<String> res = key.aliases();
			// As with A1, the last key entry becomes the alias, and it stays null if there is
			// none.
			while (res.hasMoreElements()) {
				String aliasKey = res.nextElement();
				if (key.isKeyEntry(aliasKey)) {
					alias = aliasKey;
				}
			}
			getCertificadoDigital().setKeyStore(key);
			getCertificadoDigital().setAlias(alias);
			getCertificadoDigital().setSenha(senha.toCharArray());
			getMain().gotoLogin();
		} catch (GeneralSecurityException e) {
			Tracer.enviarTracerError("A3", ConexaoUtil.msgException(e), local);
			String msg = "Erro: Possível falha na permissão de acesso ao Certificado.";
			getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", msg);
		} catch (IOException e) {
			// Messages containing "wrong" or "failed" are taken as a wrong PIN.
			if (e.getMessage().contains("wrong") || e.getMessage().contains("failed")) {
				String msg = "Senha Incorreta.\nFavor Verificar.";
				getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", msg);
			} else {
				Util.log(local, e);
				Tracer.enviarTracerError("A3", ConexaoUtil.msgException(e), local);
				getAlertaException().mostrarException(e, "Assinador Digital - Detran GO");
			}
		} catch (Exception e) {
			Util.log(local, e);
			Tracer.enviarTracerError("A3", ConexaoUtil.msgException(e), local);
			getAlertaException().mostrarException(e, "Assinador Digital - Detran GO");
		}
	}

	@Override
	public Provider carregaToken() {
		// Only the first driver path is used; an empty driver map makes next() throw
		// NoSuchElementException outside the try, so the exception reaches the caller.
		Collection<String> drivers = Configuration.getInstance().getDrivers().values();

		String config = "library = " + drivers.iterator().next() + "\n" + "name = A3" + "\n";
		Provider provider = null;
		try {
			// From Java 9 on, SunPKCS11 takes the configuration text inline after "--" and returns
			// the provider for that module; getKeyStoreToken loads its keystore with the PIN.
			provider = Security.getProvider("SunPKCS11").configure("--" + config);

			Security.addProvider(provider);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the provider could not be configured, since that error is only printed.
		return provider;
	}
}
