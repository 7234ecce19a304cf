/*
 * Words the whole part as inteiro or inteiros and the fraction as milésimo or milésimos; the
 * fraction has 3 decimal places, matching thousandths.
 */
package br.gov.go.detran.util;

public class FormatoDeInteiro implements FormatoDeExtenso {

  public String getUnidadeDecimalNoPlural() {
    return "milésimos";
  }

  public String getUnidadeDecimalNoSingular() {
    return "milésimo";
  }

  public String getUnidadeInteiraNoSingular() {
    return "inteiro";
  }

  public String getUnidadeInteiraNoPlural() {
    return "inteiros";
  }

  public int getCasasDecimais() {
    return 3;
  }
}
