/*
 * Formats and parses dates with fixed patterns and the pt-BR locale. Every call builds a new
 * SimpleDateFormat.
 */
package br.gov.go.detran.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utilitário de datas.
 */
public class DataUtil {

	public static final String DATA = "dd/MM/yyyy";
	public static final String DATA_HORA = "dd/MM/yyyy HH:mm:ss";

	/**
	 * The pt-BR locale makes "EEEE" give Portuguese day names.
	 */
	private static final Locale BRASIL = new Locale("pt", "BR");

	private DataUtil() {
	}

	/**
	 * Data e hora atual no formato dd/MM/yyyy HH:mm:ss.
	 */
	public static String dataHora() {
		return data(DATA_HORA);
	}

	/**
	 * Data atual no formato informado.
	 */
	public static String data(String formato) {
		return format(new Date(), formato);
	}

	public static String dateToString(Date data, String formato) {
		return format(data, formato);
	}

	public static String format(Date data, String formato) {
		// A new formatter each call, because SimpleDateFormat holds mutable state and is not
		// thread-safe.
		return new SimpleDateFormat(formato, BRASIL).format(data);
	}

	public static String calendarToStrFormat(Calendar data, String formato) {
		// Only the instant is used; the Calendar's own time zone is dropped in favour of the
		// formatter's default zone.
		return format(data.getTime(), formato);
	}

	/**
	 * Nome do dia da semana, ex.: segunda-feira.
	 */
	public static String nomeDiaSemana(Calendar data) {
		return format(data.getTime(), "EEEE");
	}

	/**
	 * Converte um texto dd/MM/yyyy em data; retorna null quando o texto não é uma data.
	 */
	public static Date toDate(String data) {
		try {
			// The parser is lenient by default, so an out-of-range day such as 32 rolls into the
			// next month instead of failing, and trailing text after a valid date is ignored.
			return new SimpleDateFormat(DATA, BRASIL).parse(data);
		} catch (ParseException e) {
			return null;
		}
	}
}
