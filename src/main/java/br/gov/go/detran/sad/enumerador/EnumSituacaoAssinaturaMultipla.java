package br.gov.go.detran.sad.enumerador;

/**
 * Enum que marca a situação da tabela de assinentes para uma determinada CNH.
 * LIBERADO - Assinatura Única : Libera somente uma assinatura.
 * BLOQUEADO - Assinatura Múltipla : Libera todas assinatura caso não seja duplicada.
 */
public enum EnumSituacaoAssinaturaMultipla {
/**
 * Declaration order fixes ordinal(): LIBERADO is 0, BLOQUEADO is 1.
 */
LIBERADO, BLOQUEADO
}
