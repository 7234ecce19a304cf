package br.gov.go.detran.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.go.detran.core.bean.AnexoEmailBean;
import br.gov.go.detran.core.bean.PropriedadesEmailBean;
import br.gov.go.detran.core.exception.MailException;
import br.gov.go.detran.core.type.EnumExtensaoArquivo;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Envio de e-mail num servidor SMTP de verdade (GreenMail).
 */
public class EmailUtilTest {

	private GreenMail servidor;

	@Before
	public void iniciar() {
		servidor = new GreenMail(ServerSetupTest.SMTP);
		servidor.setUser("sistema@detran.go.gov.br", "detran", "senha");
		servidor.start();
	}

	@After
	public void parar() {
		servidor.stop();
	}

	private PropriedadesEmailBean email(String senha) throws Exception {
		PropriedadesEmailBean bean = new PropriedadesEmailBean();
		bean.setServidor("localhost");
		bean.setPorta(String.valueOf(ServerSetupTest.SMTP.getPort()));
		bean.setUsuario("detran");
		bean.setSenha(senha);
		bean.setRemetente("sistema@detran.go.gov.br");
		bean.setDestinoEnvio(InternetAddress.parse("ana@exemplo.com"));
		bean.setDestinoEnvioCopia(InternetAddress.parse("bia@exemplo.com"));
		bean.setDestinoEnvioCopiaOculta(InternetAddress.parse("caio@exemplo.com"));
		bean.setAssunto("Documentos assinados");
		bean.setCorpo("<p>Olá, segue o documento.</p>");
		bean.setAnexos(Collections.singletonList(
				new AnexoEmailBean("oficio.pdf", "%PDF-1.4".getBytes(StandardCharsets.US_ASCII), EnumExtensaoArquivo.PDF)));
		return bean;
	}

	@Test
	public void enviaComCopiasEAnexoNasDuasFormas() throws Exception {
		EmailUtil.enviarEmail(email("senha"));
		EmailUtil.enviarEmail(EmailUtil.createSmtpSession("localhost", ServerSetupTest.SMTP.getPort(), false, "detran", "senha"), email("senha"));

		MimeMessage[] recebidas = servidor.getReceivedMessages();
		// Cada envio chega a três caixas: destinatário, cópia e cópia oculta
		assertEquals(6, recebidas.length);
		for (MimeMessage mensagem : recebidas) {
			assertEquals("Documentos assinados", mensagem.getSubject());
			assertEquals("ana@exemplo.com", mensagem.getRecipients(Message.RecipientType.TO)[0].toString());
			assertEquals("bia@exemplo.com", mensagem.getRecipients(Message.RecipientType.CC)[0].toString());
			assertEquals(null, mensagem.getRecipients(Message.RecipientType.BCC));
			MimeMultipart partes = (MimeMultipart) mensagem.getContent();
			assertEquals("<p>Olá, segue o documento.</p>", partes.getBodyPart(0).getContent());
			assertEquals("oficio.pdf", partes.getBodyPart(1).getFileName());
			assertTrue(partes.getBodyPart(1).getContentType().startsWith("application/pdf"));
			assertEquals("%PDF-1.4", GreenMailUtil.getBody(partes.getBodyPart(1)).trim());
		}
		// A cópia oculta foi entregue sem aparecer no cabeçalho
		assertTrue(servidor.getUserManager().getUserByEmail("caio@exemplo.com") != null);
	}

	@Test(expected = MailException.class)
	public void loginRecusadoLancaMailException() throws Exception {
		EmailUtil.enviarEmail(email("errada"));
	}

	@Test
	public void validaEnderecos() {
		assertTrue(EmailUtil.validarEmail("ana@exemplo.com"));
		assertFalse(EmailUtil.validarEmail("ana@@exemplo"));
		assertFalse(EmailUtil.validarEmail("ana exemplo.com"));
	}
}
