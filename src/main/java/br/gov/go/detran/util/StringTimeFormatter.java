/*
 * Converts between time values and "HH:mm:ss" style strings. Most methods take a millisecond
 * difference, whether between two Dates, between a Date and now, or given directly. They split it
 * into hours modulo 24, minutes and seconds, then zero-pad each part to two digits.
 * getStrHorasMinutosSegundosEntreDatas hands the padding to getStrHorasMinutosSegundosFormat,
 * while three other methods pad inline. No state is shared between methods.
 */
package br.gov.go.detran.util;

import br.gov.go.detran.util.enums.TimeFormatTypeEnum;

import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class StringTimeFormatter {

	public static LocalTime getLocalTimeByString(String tempo) {
		// The string needs at least three colon-separated integer parts: "08:30:05" gives
		// 08:30:05, "08:30" throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
		// NumberFormatException.
		String[] t = tempo.split(":");
		return LocalTime.of(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
	}

	public static String valueToHorasMinutosSegundos(Integer value, TimeFormatTypeEnum type) {

		// Only the time fields are reset, so the date stays today and the milliseconds keep their
		// current value, which the HH:mm:ss pattern does not show.
		Calendar gc = new GregorianCalendar();
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);

		// GregorianCalendar is lenient by default, so an out-of-range value rolls over: 90 Minutos
		// gives 01:30:00 and 25 Horas gives 01:00:00. A type matching no branch gives 00:00:00,
		// and a null value fails on unboxing.
		if (type == TimeFormatTypeEnum.Horas) {
			gc.set(Calendar.HOUR_OF_DAY, value);
		} else if (type == TimeFormatTypeEnum.Minutos) {
			gc.set(Calendar.MINUTE, value);
		} else if (type == TimeFormatTypeEnum.Segundos) {
			gc.set(Calendar.SECOND, value);
		}

		return DataUtil.dateToString(gc.getTime(), "HH:mm:ss");
	}

	/**
	 * Retorna horas com minutuos e segundos no formato 00:00:00
	 * 
	 * @param horas
	 * @param minutos
	 * @param segundos
	 * @return
	 */
	public static String getStrHorasMinutosSegundosFormat(long horas, long minutos, long segundos) {
		StringBuilder buildes = new StringBuilder();

		// Padding depends on string length, not value, so only one-character values get a leading
		// zero: 7 becomes "07", while -5 has length 2 and stays "-5".
		buildes.append(String.valueOf(horas).length() == 1 ? "0" + String.valueOf(horas) + ":"
				: String.valueOf(horas) + ":");
		buildes.append(String.valueOf(minutos).length() == 1 ? "0" + String.valueOf(minutos) + ":"
				: String.valueOf(minutos) + ":");
		buildes.append(String.valueOf(segundos).length() == 1 ? "0" + String.valueOf(segundos) : String
				.valueOf(segundos));

		return buildes.toString();
	}

	/**
	 * Retorna o tempo entre date2 e date1
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static String getStrHorasMinutosSegundosEntreDatas(Date date1, Date date2) {
		// Example: 3,725,000 ms gives 1 h, 2 min, 5 s, so "01:02:05". Whole days are dropped by %
		// 24, and a date1 later than date2 gives negative parts.
		long milis = date2.getTime() - date1.getTime();

		long diffSeconds = milis / 1000 % 60;
		long diffMinutes = milis / (60 * 1000) % 60;
		long diffHours = milis / (60 * 60 * 1000) % 24;

		return getStrHorasMinutosSegundosFormat(diffHours, diffMinutes, diffSeconds);
	}

	public static String formatarStrHorarioNegativo(String tempo) {

		// Fewer than three colon-separated parts throws ArrayIndexOutOfBoundsException.
		String[] concat = tempo.split(":");

		StringBuilder horario = new StringBuilder();
		// Each part is cleaned by its length: with 3 characters every "-" is removed ("-05"
		// becomes "05"), with 4 characters every "0-" is removed ("0-15" becomes "15"), and other
		// lengths pass unchanged.
		if (concat[0].length() == 3) {
			horario.append(concat[0].replace("-", ""));
		} else if (concat[0].length() == 4) {
			horario.append(concat[0].replace("0-", ""));
		} else {
			horario.append(concat[0]);
		}
		horario.append(":");

		if (concat[1].length() == 3) {
			horario.append(concat[1].replace("-", ""));
		} else if (concat[1].length() == 4) {
			horario.append(concat[1].replace("0-", ""));
		} else {
			horario.append(concat[1]);
		}
		horario.append(":");

		if (concat[2].length() == 3) {
			horario.append(concat[2].replace("-", ""));
		} else if (concat[2].length() == 4) {
			horario.append(concat[2].replace("0-", ""));
		} else {
			horario.append(concat[2]);
		}

		return horario.toString();
	}

	public static String diffTempoDataAtualByDate(Date ponto) {
		Date dataAtual = new Date();
		// Positive when ponto is in the past. A future ponto makes every part negative, and since
		// a negative part is below 10 it gets a leading zero, for example "0-5" or "0-15".
		long diff = dataAtual.getTime() - ponto.getTime();

		long diffSeconds = (diff / 1000) % 60;
		long diffMinutes = (diff / (60 * 1000)) % 60;
		long diffHours = (diff / (60 * 60 * 1000)) % 24;

		StringBuilder stringBuilder = new StringBuilder();

		if (diffHours < 10) {
			stringBuilder.append("0").append(diffHours).append(":");
		} else {
			stringBuilder.append(diffHours).append(":");
		}

		if (diffMinutes < 10) {
			stringBuilder.append("0").append(diffMinutes).append(":");
		} else {
			stringBuilder.append(diffMinutes).append(":");
		}

		if (diffSeconds < 10) {
			stringBuilder.append("0").append(diffSeconds);
		} else {
			stringBuilder.append(diffSeconds);
		}

		return stringBuilder.toString();
	}

	public static String diffTempoBetweenTwoDates(Date ponto1, Date ponto2) {
		// Same arithmetic and padding as diffTempoDataAtualByDate, with ponto1 as the start
		// instead of the current time.
		long diff = ponto2.getTime() - ponto1.getTime();

		long diffSeconds = (diff / 1000) % 60;
		long diffMinutes = (diff / (60 * 1000)) % 60;
		long diffHours = (diff / (60 * 60 * 1000)) % 24;

		StringBuilder stringBuilder = new StringBuilder();

		if (diffHours < 10) {
			stringBuilder.append("0").append(diffHours).append(":");
		} else {
			stringBuilder.append(diffHours).append(":");
		}

		if (diffMinutes < 10) {
			stringBuilder.append("0").append(diffMinutes).append(":");
		} else {
			stringBuilder.append(diffMinutes).append(":");
		}

		if (diffSeconds < 10) {
			stringBuilder.append("0").append(diffSeconds);
		} else {
			stringBuilder.append(diffSeconds);
		}

		return stringBuilder.toString();
	}

	public static String tempoMedioFormatadoByMillisegundos(Long diff) {
		// Hours wrap at 24, so an average of 25 hours prints as "01:00:00". A null diff fails on
		// unboxing.
		long diffSeconds = (diff / 1000) % 60;
		long diffMinutes = (diff / (60 * 1000)) % 60;
		long diffHours = (diff / (60 * 60 * 1000)) % 24;

		StringBuilder stringBuilder = new StringBuilder();

		if (diffHours < 10) {
			stringBuilder.append("0").append(diffHours).append(":");
		} else {
			stringBuilder.append(diffHours).append(":");
		}

		if (diffMinutes < 10) {
			stringBuilder.append("0").append(diffMinutes).append(":");
		} else {
			stringBuilder.append(diffMinutes).append(":");
		}

		if (diffSeconds < 10) {
			stringBuilder.append("0").append(diffSeconds);
		} else {
			stringBuilder.append(diffSeconds);
		}

		DataUtil.toDate(stringBuilder.toString());

		return stringBuilder.toString();
	}

}
