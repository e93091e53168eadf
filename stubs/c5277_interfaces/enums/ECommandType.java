/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_interfaces.enums;

/**
 * Команды хоста (драйвер АЦП ни одной не поддерживает)
 */
public enum ECommandType {
}
