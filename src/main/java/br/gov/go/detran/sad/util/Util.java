/*
 * Static helpers used across the application: zero padding, local IP lookup, icon loading, API URL
 * lookup from config.properties, folder creation and cleanup, and error logging. It extends
 * EtapasUtil to reach the shared alert helper.
 */
package br.gov.go.detran.sad.util;

import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.impl.VerificaVersaoImpl;
import br.gov.go.detran.util.LogDetranUtil;
import br.gov.go.detran.util.UtilResource;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.junit.Assert;

/**
 * Util Class 
 * 
 *
 */
public class Util extends EtapasUtil {

	private Util() {

	}

	private static final UtilResource resourceWs = new UtilResource(VerificaVersaoImpl.class, "config.properties");

	/**
	 * Left-pads the value with zeros to 12 characters: 12345 gets 7 zeros and becomes
	 * 000000012345. A value of more than 12 digits skips the loop and fails the assertion with an
	 * AssertionError.
	 */
	public static String acrescentaZero(Long valor) {
        int DT_PESSOA = 12;
        String formatado = "";
        int tamanho = DT_PESSOA - valor.toString().length();
        for (int i = 0; i < tamanho; i++)
            formatado = formatado + "0";
        formatado = formatado + valor.toString();
        Assert.assertEquals(DT_PESSOA, formatado.length());
        return formatado;
    }

	public static String getIpMaquina() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			// Returns null when the local host cannot be resolved, so callers such as Tracer can
			// send a null IP.
			return null;
		}
	}

	/**
	 * Carregar Ícones
	 *
	 * @param url
	 * @param tamanho
	 * @return
	 */
	public static ImageView imageView(String url, int tamanho) {
		ImageView imageView = new ImageView(new Image(url));
		imageView.setFitHeight(tamanho);
		imageView.setFitWidth(tamanho);
		return imageView;
	}

	/**
	 * URL do endpoint de API / WS02
	 *
	 * @return
	 */
	public static String getUrlApi(EnumAPI api) {
		return resourceWs.getMensagens(api.getUrlKey());
	}

	/**
	 * Limpa Diretório dos Documentos
	 *
	 * @param file
	 */
	public static void limparArquivos(File file) {
		// Deletes only the direct children. listFiles returns null when the path is not a readable
		// directory, and requireNonNull turns that into a NullPointerException.
		List<File> arquivo = Arrays.asList(Objects.requireNonNull(file.listFiles()));
		arquivo.forEach(File::delete);
	}

	/**
	 * Criar Diretório para armazenar Documentos
	 *
	 */
	public static void criarPath(File pasta) {
		String msg = "Não foi possível criar pasta no Usuário Atual.";
		if (!pasta.exists()) {
			// mkdir creates only one level, so it fails if the parent is missing; a failure shows
			// an error alert and does not throw.
			boolean criada = pasta.mkdir();
			LogDetranUtil.info("CRIACAO PASTA : " + pasta.getPath());
			if (!criada) {
				getAlertHelper().showAlert(Alert.AlertType.ERROR, MensagensUtil.MSG_ASSINADOR, msg);
			}
		}
	}
	
	/**
	 * LOGGER error DETRAN
	 * 
	 * @param msg
	 * @param e
	 */
	public static void log(String msg, Throwable e) {
		try {
			// A throwable with no cause throws here and falls to the catch, which logs the whole
			// throwable; otherwise the cause text is cut to 1000 characters.
			String causa = e.getCause().toString();
			LogDetranUtil.error(msg + causa.substring(0, Math.min(1000, causa.length())));
		} catch (Exception ex) {
			LogDetranUtil.error(msg + e);
		}
	}

}
