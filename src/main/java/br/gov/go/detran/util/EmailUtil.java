/*
 * Sends HTML email through JavaMail, adding CC, BCC and attachments when the bean provides them.
 * One enviarEmail overload opens its own authenticated SMTP session from the bean's server, port,
 * SSL flag and credentials. The other builds the same message on a session the caller got from
 * createSmtpSession. Both wrap any MessagingException in MailException and log the recipients at
 * debug level only after the send returns.
 */
package br.gov.go.detran.util;

import br.gov.go.detran.core.bean.AnexoEmailBean;
import br.gov.go.detran.core.bean.PropriedadesEmailBean;
import br.gov.go.detran.core.exception.MailException;

import com.sun.mail.util.MailSSLSocketFactory;

import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class EmailUtil {

	private static final String QUEBRA_DE_LINHA = "\n";
	
	
	
	public static void enviarEmail(PropriedadesEmailBean propriedadeEmail) throws MailException {
		try {

			String host = propriedadeEmail.getServidor();
			// A non-numeric port throws NumberFormatException, which the MessagingException catch
			// does not wrap.
			Integer port = Integer.parseInt(propriedadeEmail.getPorta());
			
			// STARTTLS is always off on this path; SSL follows the bean.
			Session session = createSmtpSession(host, port,  
			propriedadeEmail.isSsl(), false, propriedadeEmail.getUsuario(), propriedadeEmail.getSenha());
			
			MimeMessage mensagem = new MimeMessage(session);
			
			Address from = new InternetAddress(propriedadeEmail.getRemetente());
			mensagem.setFrom(from);
			
			mensagem.setRecipients(Message.RecipientType.TO,propriedadeEmail.getDestinoEnvio());
			
			// CC and BCC are set only for non-empty arrays, so an empty array leaves that header
			// absent.
			if(ObjetoUtil.isReferencia(propriedadeEmail.getDestinoEnvioCopia()) && propriedadeEmail.getDestinoEnvioCopia().length > 0){
				mensagem.setRecipients(Message.RecipientType.CC, propriedadeEmail.getDestinoEnvioCopia() );
			}
			
			if(propriedadeEmail.getDestinoEnvioCopiaOculta() != null && propriedadeEmail.getDestinoEnvioCopiaOculta().length > 0){
				mensagem.setRecipients(Message.RecipientType.BCC, propriedadeEmail.getDestinoEnvioCopiaOculta());
			}
			
			mensagem.setSubject(propriedadeEmail.getAssunto());
			
			mensagem.setSentDate(new Date());
			
			// The body goes in as the first part of a mixed multipart, and each attachment follows
			// in list order.
			Multipart parteEmail = new MimeMultipart("mixed");
			MimeBodyPart corpoMensagem = new MimeBodyPart();
			corpoMensagem.setContent(propriedadeEmail.getCorpo(), "text/html; charset=UTF-8");

			parteEmail.addBodyPart(corpoMensagem);
			
			if(ObjetoUtil.isReferencia(propriedadeEmail.getAnexos()) && !ColecaoUtil.isVazio(propriedadeEmail.getAnexos())){
				for(AnexoEmailBean anexo : propriedadeEmail.getAnexos()){
			        MimeBodyPart anexoEmail = new MimeBodyPart();
			        // Attachment bytes are wrapped in memory with the content type from the
			        // attachment's file type, and the file name becomes the part's name.
			        DataSource source = new ByteArrayDataSource(anexo.getArquivo(), anexo.getTipoArquivo().getContentType());
			        anexoEmail.setDataHandler(new DataHandler(source));
			        anexoEmail.setFileName(anexo.getNomeArquivo());
			        parteEmail.addBodyPart(anexoEmail);
				}
			}
			
			mensagem.setContent(parteEmail);
			
			// Transport.send connects using the session's Authenticator, sends to every recipient
			// and closes; any rejection surfaces as MessagingException.
			Transport.send(mensagem);
			
			LogDetranUtil.debug("Email enviado com sucesso!" + QUEBRA_DE_LINHA + "Assunto: "+mensagem.getSubject()
					+ QUEBRA_DE_LINHA + "De: "+propriedadeEmail.getRemetente()
					+ QUEBRA_DE_LINHA + "Para: "+InternetAddress.toString(propriedadeEmail.getDestinoEnvio())
					+ QUEBRA_DE_LINHA + "Cco: "+propriedadeEmail.getListaCopiaOculta());
			
		} catch (MessagingException e) {
			throw new MailException("Erro ao enviar email: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Authentication is always requested. The tls flag turns on STARTTLS, and the ssl flag
	 * switches to an SSL socket from the start, on the same port, with no fallback to a plain
	 * socket.
	 */
	public static Session createSmtpSession (String host, Integer port, boolean ssl, boolean tls, final String user, final String password ) throws MailException {

		Properties props = new Properties();
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", tls);
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port );

		if (ssl) {
			try {
				// Building the factory can throw GeneralSecurityException, which is rethrown as
				// MailException.
				MailSSLSocketFactory sf = new MailSSLSocketFactory();
				props.put("mail.smtp.ssl.enable", "true");
				props.put("mail.smtp.ssl.socketFactory", sf);
				props.put("mail.smtp.socketFactory.port", port );
				props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.socketFactory.fallback", "false");
			} catch (GeneralSecurityException ex) {
				throw new MailException(ex);
			}
		}

		// The Authenticator hands back the given user and password whenever the session asks for
		// credentials; both parameters are final so the anonymous class can capture them.
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
	}
	
	
	/**
	 * Builds the same message as the other overload, but on the caller's session. Here
	 * getDestinoEnvioCopiaOculta must return an array, even an empty one, since its length is read
	 * without a null check.
	 */
	public static void enviarEmail(Session session, PropriedadesEmailBean propriedadeEmail) throws MailException {
		try {
			MimeMessage mensagem = new MimeMessage(session);
			
			Address from = new InternetAddress(propriedadeEmail.getRemetente());
			mensagem.setFrom(from);
			
			mensagem.setRecipients(Message.RecipientType.TO,propriedadeEmail.getDestinoEnvio());
			
			if(ObjetoUtil.isReferencia(propriedadeEmail.getDestinoEnvioCopia()) && propriedadeEmail.getDestinoEnvioCopia().length > 0){
				mensagem.setRecipients(Message.RecipientType.CC, propriedadeEmail.getDestinoEnvioCopia() );
			}
			
			if(propriedadeEmail.getDestinoEnvioCopiaOculta().length > 0){
				mensagem.setRecipients(Message.RecipientType.BCC, propriedadeEmail.getDestinoEnvioCopiaOculta());
			}
			
			mensagem.setSubject(propriedadeEmail.getAssunto());
			
			mensagem.setSentDate(new Date());
			
			Multipart parteEmail = new MimeMultipart("mixed");
			MimeBodyPart corpoMensagem = new MimeBodyPart();
			corpoMensagem.setContent(propriedadeEmail.getCorpo(), "text/html; charset=UTF-8");
			
			parteEmail.addBodyPart(corpoMensagem);
			
			if(ObjetoUtil.isReferencia(propriedadeEmail.getAnexos()) && !ColecaoUtil.isVazio(propriedadeEmail.getAnexos())){
				for(AnexoEmailBean anexo : propriedadeEmail.getAnexos()){
			        MimeBodyPart anexoEmail = new MimeBodyPart();
			        DataSource source = new ByteArrayDataSource(anexo.getArquivo(), anexo.getTipoArquivo().getContentType());
			        anexoEmail.setDataHandler(new DataHandler(source));  
			        anexoEmail.setFileName(anexo.getNomeArquivo());  
			        parteEmail.addBodyPart(anexoEmail);  
				}
			}
			
			mensagem.setContent(parteEmail);

			Transport.send(mensagem);
			
			LogDetranUtil.debug("Email enviado com sucesso!" + QUEBRA_DE_LINHA + "Assunto: "+mensagem.getSubject()
					+ QUEBRA_DE_LINHA + "De: "+propriedadeEmail.getRemetente()
					+ QUEBRA_DE_LINHA + "Para: "+InternetAddress.toString(propriedadeEmail.getDestinoEnvio())
					+ QUEBRA_DE_LINHA + "Cco: "+propriedadeEmail.getListaCopiaOculta());
		} catch (MessagingException e) {
			throw new MailException("Erro ao enviar email: "+e.getMessage(),e);
		}

	}

	/**
	 * Builds a plain or STARTTLS session without SSL, delegating with ssl set to false.
	 */
	public static Session createSmtpSession (String host, Integer port, boolean tls, final String user, final String password ) throws MailException {

		return createSmtpSession(host, port, false, tls, user, password);
	}
	
	/**
	 * Parses the address and then applies InternetAddress's stricter syntax check; an
	 * AddressException from either step is logged and gives false.
	 */
	public static boolean  validarEmail(String email) {
		try {
			new InternetAddress(  email  ).validate();
			return true;
		} catch (AddressException ex) {
			LogDetranUtil.error(ex.getMessage());
			return false;
		}
	}
	
	
}
