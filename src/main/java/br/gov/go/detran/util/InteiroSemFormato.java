/*
 * Supplies an empty name for every unit, singular and plural, whole and fractional, and declares a
 * single decimal place.
 */
package br.gov.go.detran.util;

public class InteiroSemFormato implements FormatoDeExtenso {

  public String getUnidadeDecimalNoPlural() {
    return "";
  }

  public String getUnidadeDecimalNoSingular() {
    return "";
  }

  public String getUnidadeInteiraNoSingular() {
    return "";
  }

  public String getUnidadeInteiraNoPlural() {
    return "";
  }

  public int getCasasDecimais() {
    return 1;
  }
}
