/*
 * Checks a digital certificate before signing, in four separate steps. It reads the chain, the
 * X509 certificate, the private key and the password from a KeyStore into the certificate holder
 * inherited from EtapasUtil. It then checks expiry against the current clock, checks revocation
 * against offline CRLs, and proves the private key can sign. Each check reports a failure to the
 * user by an alert, a trace or both. It then throws a bare Exception with no message or cause, so
 * callers only learn that a step failed.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.sad.repository.ValidadoresRepository;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.util.DataUtil;

import com.itextpdf.text.pdf.security.PrivateKeySignature;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;

import javafx.scene.control.Alert;

import org.demoiselle.signer.core.extension.ICPBR_CRL;
import org.demoiselle.signer.core.repository.OffLineCRLRepository;

/**
 * <b>Camada de Service.</b>
 *
 */
public class ValidadoresRepositoryImpl extends EtapasUtil implements ValidadoresRepository {

    /**
     * Day/month/year pattern used only to format the validity period in the expiry message.
     */
    private final String data = "dd/MM/yyyy";

    @Override
    public void leituraCertificado(KeyStore key, String alias, char[] chSenha) throws Exception {
        // Stays null when the KeyStore call itself fails, such as a wrong password or a failed
        // cast, so the trace is then sent with a null message.
        String err = null;
        try {
            // Values are stored in the shared holder before they are checked, so after a failure
            // the holder still keeps whatever was read.
            getCertificadoDigital().setChain(key.getCertificateChain(alias));
            getCertificadoDigital().setX509((X509Certificate) key.getCertificate(alias));
            getCertificadoDigital().setPrivateKey((PrivateKey) key.getKey(alias, chSenha));
            getCertificadoDigital().setSenha(chSenha);
            // Checks run key first, then chain, then certificate, and only the first missing item
            // is named in err.
            if (getCertificadoDigital().getPrivateKey() == null) {
                err = "CHAVE PRIVADA NÃO ENCONTRADA";
                // Thrown only to jump to the catch below, which reports err.
                throw new Exception();
            }
            if (getCertificadoDigital().getChain() == null) {
                err = "CADEIAS DA CERTIFICADORA NÃO ENCONTRADA";
                throw new Exception();
            }
            if (getCertificadoDigital().getX509() == null) {
                err = "CERTIFICADO X509 NÃO ENCONTRADO";
                throw new Exception();
            }
        } catch (Exception e) {
            Tracer.enviarTracerValidacao("LEITURA_CERTIFICADO", err, ValidadoresRepositoryImpl.class.getName());
            getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", "Erro ao abrir o certificado: \n Inválido, corrompido ou nulo.");
            // The original exception is dropped, so the caller gets neither the cause nor err.
            throw new Exception();
        }
    }

    @Override
    public void verificaVencimentoCertificado(X509Certificate certificado) throws Exception {
        try {
            // Only expiry is handled here, while CertificateNotYetValidException propagates to the
            // caller unchanged and with no alert.
            certificado.checkValidity(new Date());
        } catch (CertificateExpiredException e) {
            // Both bounds are formatted with the dd/MM/yyyy pattern, giving text such as
            // "Período:<início> até <fim>." under the warning.
            String str = "Certificado Expirado! \nPeríodo:" + DataUtil.dateToString(certificado.getNotBefore(), data) + " até " + DataUtil.dateToString(certificado.getNotAfter(), data) + ".";
            getAlertHelper().showAlert(Alert.AlertType.WARNING, "Assinador Digital - Detran GO", str);
            throw new Exception();
        }
    }
    
    @Override
    public void verificaCertificadoRevogado(X509Certificate certificado) throws Exception {
        boolean revogado = false;
        try {
            OffLineCRLRepository off = new OffLineCRLRepository();
            Collection<ICPBR_CRL> repositoryICPBrasil = off.getX509CRL(certificado);
            // A null or empty CRL collection leaves revogado false, so the certificate passes as
            // not revoked.
            if (repositoryICPBrasil != null && !repositoryICPBrasil.isEmpty()) {
                for (ICPBR_CRL icpBrasil : repositoryICPBrasil) {
                    // Stops at the first CRL that lists the certificate, because one listing is
                    // enough.
                    if (icpBrasil.getCRL().isRevoked(certificado)) {
                        revogado = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sem a LCR não há como saber se o certificado foi revogado: não continua
            getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", "Não foi possível consultar a revogação do certificado!\nNão é possível continuar");
            throw new Exception();
        }
        // Kept outside the try so that this exception is not caught and reported by the
        // lookup-failure alert above.
        if (revogado) {
            getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", "Este certificado está revogado!\nNão é possível continuar");
            throw new Exception();
        }
    }

    @Override
    public void autenticacaoCertificado(PrivateKey key, KeyStore keyStore) throws Exception {
        try {
            // Signs an empty array with SHA-256 through the KeyStore's own provider, only to prove
            // the key is usable; the signature is thrown away.
            PrivateKeySignature keySignature = new PrivateKeySignature(key, "SHA-256", keyStore.getProvider().getName());
            keySignature.sign(new byte[0]);
        } catch (GeneralSecurityException e) {
            String causa = e.getMessage();
            // Failures whose message contains "cancel" are not traced, while a null message is
            // traced; either way the method throws.
            if (causa == null || !causa.contains("cancel")) {
                Tracer.enviarTracerValidacao("AUTH_LOGIN", ConexaoUtil.msgException(e), ValidadoresRepositoryImpl.class.getName());
            }
            throw new Exception();
        }
    }
}
