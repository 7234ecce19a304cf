package br.gov.go.detran.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.go.detran.core.bean.DadosSessaoBean;
import br.gov.go.detran.core.type.EnumExtensaoArquivo;
import br.gov.go.detran.util.enums.TimeFormatTypeEnum;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Regras simples da biblioteca: documentos, máscaras, tempos, mensagens e JSON.
 */
public class RegrasUtilTest {

	@Test
	public void validaEFormataCpfECnpj() {
		assertTrue(CpfCnpjUtil.validaCPF("52998224725"));
		assertTrue(CpfCnpjUtil.validaCPF("529.982.247-25"));
		assertFalse(CpfCnpjUtil.validaCPF("52998224724"));
		assertFalse(CpfCnpjUtil.validaCPF("111.111.111-11"));
		assertFalse(CpfCnpjUtil.validaCPF("5299822472"));
		assertFalse(CpfCnpjUtil.validaCPF("5299822472a"));
		assertFalse(CpfCnpjUtil.validaCPF(null));

		assertTrue(CpfCnpjUtil.validaCNPJ("11222333000181"));
		assertTrue(CpfCnpjUtil.validaCNPJ("11.222.333/0001-81"));
		assertFalse(CpfCnpjUtil.validaCNPJ("11222333000182"));
		assertFalse(CpfCnpjUtil.validaCNPJ("11222333000000"));
		assertFalse(CpfCnpjUtil.validaCNPJ("11222333000009"));
		assertFalse(CpfCnpjUtil.validaCNPJ("11.222.333/0000-09"));
		assertFalse(CpfCnpjUtil.validaCNPJ("22222222222222"));

		assertEquals("529.982.247-25", CpfCnpjUtil.formatar(" 52998224725"));
		assertEquals("11.222.333/0001-81", CpfCnpjUtil.formatar("11222333000181"));
		assertEquals("123", CpfCnpjUtil.formatar("123"));
	}

	@Test
	public void mascarasECep() {
		assertEquals("529.982.247-25", DetranUtil.generic("52998224725", DetranUtil.CPF));
		assertEquals("00000-123", DetranUtil.generic("123", DetranUtil.CEP));
		assertEquals("11.222.333/0001-81", DetranUtil.generic("1122233300018199", DetranUtil.CNPJ));
		assertEquals("", DetranUtil.generic("abc", DetranUtil.CPF));
		assertEquals("123", DetranUtil.generic("123", null));
		assertNull(DetranUtil.generic(null, DetranUtil.CPF));
		assertEquals("00123", DetranUtil.alinhaD("123", 5, "0"));
		assertEquals("123456", DetranUtil.alinhaD("123456", 5, "0"));
		assertEquals("52998224725", DetranUtil.removeFormacao("529.982.247-25"));
		assertEquals("", DetranUtil.removeFormacao(""));

		assertEquals("74000-000", CepUtil.formataCepComMascaraPadrao("74000000"));
		assertEquals("74.000-000", CepUtil.formataCepComMascara("##.###-###", "74000000"));
		assertNull(CepUtil.formataCepComMascara("##.###-###", "7400000A"));
	}

	@Test
	public void exerciciosAnteriores() {
		int ano = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(Arrays.asList(ano - 3, ano - 2, ano - 1), DetranUtil.listarExercicios(3));
		assertEquals(Arrays.asList(ano - 5, ano - 4, ano - 3, ano - 2, ano - 1), DetranUtil.listarExercicios(0));
		assertEquals(Arrays.asList(String.valueOf(ano - 5), String.valueOf(ano - 4), String.valueOf(ano - 3),
				String.valueOf(ano - 2), String.valueOf(ano - 1)), DetranUtil.listarExerciciosStrings(0));
	}

	@Test
	public void temposEDuracoes() {
		assertEquals(LocalTime.of(10, 20, 30), StringTimeFormatter.getLocalTimeByString("10:20:30"));
		assertEquals("01:30:00", StringTimeFormatter.valueToHorasMinutosSegundos(90, TimeFormatTypeEnum.Minutos));
		assertEquals("05:00:00", StringTimeFormatter.valueToHorasMinutosSegundos(5, TimeFormatTypeEnum.Horas));
		assertEquals("00:00:45", StringTimeFormatter.valueToHorasMinutosSegundos(45, TimeFormatTypeEnum.Segundos));
		assertEquals("05:03:123", StringTimeFormatter.getStrHorasMinutosSegundosFormat(5, 3, 123));

		Date inicio = new Date(1_000_000_000L);
		Date fim = new Date(1_000_000_000L + 90_061_000L);
		assertEquals("01:01:01", StringTimeFormatter.getStrHorasMinutosSegundosEntreDatas(inicio, fim));
		assertEquals("01:01:01", StringTimeFormatter.diffTempoBetweenTwoDates(inicio, fim));
		assertEquals("0-1:0-1:0-1", StringTimeFormatter.diffTempoBetweenTwoDates(fim, new Date(fim.getTime() - 3_661_000L)));
		assertEquals("01:01:01", StringTimeFormatter.formatarStrHorarioNegativo("0-1:0-1:0-1"));
		assertEquals("05:03:00", StringTimeFormatter.formatarStrHorarioNegativo("0-5:-03:00"));
		assertEquals("00:00:10", StringTimeFormatter.diffTempoDataAtualByDate(new Date(System.currentTimeMillis() - 10_400L)));
		assertEquals("01:02:03", StringTimeFormatter.tempoMedioFormatadoByMillisegundos(3_723_000L));
	}

	@Test
	public void filtroDoDia() {
		FiltroDia dia = new FiltroDia(new GregorianCalendar(2026, Calendar.MARCH, 5));
		assertEquals("5/3/2026", dia.getDataStr());
		assertEquals("quinta-feira 5/3/2026", dia.toString());
	}

	@Test
	public void mensagensJsonSessaoEContentType() {
		UtilResource resource = new UtilResource(RegrasUtilTest.class, "mensagens-teste.properties");
		assertEquals("Operador Ana tem 2 documento(s)", resource.getMensagens("documentos.pendentes", "Ana", "2"));
		assertNull(resource.getMensagens("inexistente", new Object[0]));
		assertEquals("chave", new UtilResource().getMensagens("chave", "x"));
		assertNull(resource.getMensagens());
		resource.addMensagens("documentos.pendentes", new Object[] { "Ana", 2 });
		resource.addMensagens("sem.parametro");
		resource.addMensagens("inexistente");
		assertEquals("Operador Ana tem 2 documento(s)~Nenhum documento~", resource.getMensagens());
		resource.clearMensagens();
		assertFalse(resource.isMensagens());

		DadosSessaoBean sessao = new DadosSessaoBean();
		sessao.setIdOperador(1);
		sessao.setIdServico(2);
		assertFalse(DadosSessaoUtil.isAudit(sessao));
		sessao.setIdSessao(3);
		assertTrue(DadosSessaoUtil.isAudit(sessao));
		assertEquals(sessao.getIdSessao(), JsonUtil.toObject(DadosSessaoBean.class, JsonUtil.toJson(sessao)).getIdSessao());
		assertEquals("{null}", JsonUtil.toJson(null));

		assertEquals(EnumExtensaoArquivo.PDF, EnumExtensaoArquivo.obterPorContentType("application/pdf"));
		assertEquals(EnumExtensaoArquivo.RAR, EnumExtensaoArquivo.obterPorContentType("application/octet-stream"));
		assertEquals(EnumExtensaoArquivo.INDEFINIDO, EnumExtensaoArquivo.obterPorContentType("text/plain; charset=UTF-8"));
		assertEquals(EnumExtensaoArquivo.INDEFINIDO, EnumExtensaoArquivo.obterPorContentType(null));
	}
}
