/*
 * Describes how an amount is worded: singular and plural names for the whole and fractional units,
 * plus how many decimal places the fraction has.
 */
package br.gov.go.detran.util;

public interface FormatoDeExtenso {
  String getUnidadeInteiraNoSingular();
  String getUnidadeInteiraNoPlural();
  String getUnidadeDecimalNoSingular();
  String getUnidadeDecimalNoPlural();
  int getCasasDecimais();
}
