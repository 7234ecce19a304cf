package br.gov.go.detran.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FTPS num servidor de verdade (Apache FtpServer, TLS explícito na porta 21).
 */
public class FTPUtilTest {

	private static FtpServer servidor;
	private static File raiz;

	@BeforeClass
	public static void iniciar() throws Exception {
		File pasta = Files.createTempDirectory("ftps").toFile();
		raiz = new File(pasta, "raiz");
		new File(raiz, "entrada").mkdirs();
		new File(raiz, "backup").mkdirs();
		new File(raiz, "binario").mkdirs();
		new File(raiz, "copia").mkdirs();

		// Chave do servidor e o trust store do cliente com o mesmo certificado
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair par = gerador.generateKeyPair();
		X500Name nome = new X500Name("CN=localhost");
		long agora = System.currentTimeMillis();
		X509Certificate certificado = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(nome,
				BigInteger.ONE, new Date(agora - 86_400_000L), new Date(agora + 86_400_000L), nome, par.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(par.getPrivate())));
		KeyStore chaves = KeyStore.getInstance("JKS");
		chaves.load(null, null);
		chaves.setKeyEntry("ftp", par.getPrivate(), "segredo".toCharArray(), new Certificate[] { certificado });
		File arquivoChaves = new File(pasta, "servidor.jks");
		try (FileOutputStream out = new FileOutputStream(arquivoChaves)) {
			chaves.store(out, "segredo".toCharArray());
		}
		KeyStore confianca = KeyStore.getInstance("JKS");
		confianca.load(null, null);
		confianca.setCertificateEntry("ftp", certificado);
		File arquivoConfianca = new File(pasta, "confianca.jks");
		try (FileOutputStream out = new FileOutputStream(arquivoConfianca)) {
			confianca.store(out, "segredo".toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", arquivoConfianca.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "segredo");

		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(arquivoChaves);
		ssl.setKeystorePassword("segredo");
		ListenerFactory ouvinte = new ListenerFactory();
		ouvinte.setPort(21);
		ouvinte.setServerAddress("localhost");
		ouvinte.setSslConfiguration(ssl.createSslConfiguration());
		ouvinte.setImplicitSsl(false);

		FtpServerFactory fabrica = new FtpServerFactory();
		fabrica.addListener("default", ouvinte.createListener());
		BaseUser usuario = new BaseUser();
		usuario.setName("detran");
		usuario.setPassword("senha");
		usuario.setHomeDirectory(raiz.getAbsolutePath());
		usuario.setAuthorities(Collections.singletonList(new WritePermission()));
		fabrica.getUserManager().save(usuario);
		// Um login por vez: a segunda sessão do backup é recusada
		BaseUser unico = new BaseUser();
		unico.setName("unico");
		unico.setPassword("senha");
		unico.setHomeDirectory(raiz.getAbsolutePath());
		unico.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(1, 1)));
		fabrica.getUserManager().save(unico);
		servidor = fabrica.createServer();
		servidor.start();
	}

	@AfterClass
	public static void parar() {
		servidor.stop();
	}

	private static FTPUtil ftp(String senha) {
		FTPUtil ftp = new FTPUtil("localhost", "detran", senha, "/entrada", null, "TLS");
		ftp.setExtensao(".txt");
		return ftp;
	}

	private static String ler(InputStream in) throws Exception {
		try (InputStream entrada = in) {
			return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void enviaLeListaApagaEFazBackup() throws Exception {
		File local = Files.createTempFile("local", ".txt").toFile();
		Files.writeString(local.toPath(), "arquivo local");
		FTPUtil ftp = ftp("senha");

		assertTrue(ftp.sendFile(local.getAbsolutePath(), "a.txt"));
		assertTrue(ftp.sendFile(new java.io.ByteArrayInputStream("fluxo".getBytes(StandardCharsets.UTF_8)), "b.txt"));
		assertTrue(ftp.sendFile("bytes".getBytes(StandardCharsets.UTF_8), "c.dat"));
		assertArrayEquals("bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(raiz, "entrada/c.dat").toPath()));

		assertEquals("fluxo", ler(ftp.readFile("/entrada", "b.txt")));
		assertEquals(null, ftp.readFile("/entrada", "c.dat"));
		assertEquals(Arrays.asList("a.txt", "b.txt"), ftp.readNamesFilesReadeLine("/entrada").stream().sorted().collect(java.util.stream.Collectors.toList()));

		assertTrue(ftp.deletar("c.dat", "/entrada"));
		assertFalse(new File(raiz, "entrada/c.dat").exists());

		assertTrue(ftp.backupFileReading("/entrada", "/backup", false));
		assertEquals("arquivo local", Files.readString(new File(raiz, "backup/a.txt").toPath()));
		assertTrue(new File(raiz, "entrada/a.txt").exists());
		assertTrue(ftp.backupFileReading("/entrada", "/backup", true));
		assertEquals(0, new File(raiz, "entrada").list().length);
		assertEquals("fluxo", Files.readString(new File(raiz, "backup/b.txt").toPath()));
	}

	// Sem o limite, uma leitura que trava prende o build em vez de falhar
	@Test(timeout = 60_000)
	public void arquivoBinarioGrandeVoltaIgual() throws Exception {
		byte[] conteudo = new byte[8 * 1024 * 1024];
		new java.util.Random(7).nextBytes(conteudo);
		FTPUtil ftp = ftp("senha");
		ftp.setRemoteDirectory("/binario");
		ftp.setExtensao(".pdf");

		assertTrue(ftp.sendFile(conteudo, "grande.pdf"));
		try (InputStream lido = ftp.readFile("/binario", "grande.pdf")) {
			assertArrayEquals(conteudo, lido.readAllBytes());
		}
		assertTrue(ftp.backupFileReading("/binario", "/copia", false));
		assertArrayEquals(conteudo, Files.readAllBytes(new File(raiz, "copia/grande.pdf").toPath()));
	}

	@Test
	public void loginRecusadoNaoEnviaNemLe() throws Exception {
		FTPUtil ftp = ftp("errada");
		assertFalse(ftp.sendFile("x".getBytes(StandardCharsets.UTF_8), "x.txt"));
		assertEquals(null, ftp.readNamesFilesReadeLine("/entrada"));
		assertFalse(ftp.deletar("x.txt", "/entrada"));
		assertFalse(new FTPUtil("localhost", "unico", "senha", "/entrada", null, "TLS").backupFileReading("/entrada", "/backup", false));
	}
}
