/*
 * Wraps a Calendar day and renders it as the weekday name followed by the date in d/M/yyyy without
 * leading zeros, so day 5 of month 3 prints as 5/3 and then the year.
 */
package br.gov.go.detran.util;

import java.util.Calendar;

public class FiltroDia {

  private Calendar data;

  public FiltroDia(Calendar data) {
    this.data = data;
  }

  public Calendar getData() {
    return data;
  }

  public String nomeDia() {
    return DataUtil.nomeDiaSemana(data);
  }

  public String getDataStr() {
    return DataUtil.calendarToStrFormat(data, "d/M/yyyy");
  }

  @Override
  public String toString() {
    return String.format("%s %s", this.nomeDia(), this.getDataStr());
  }
}
