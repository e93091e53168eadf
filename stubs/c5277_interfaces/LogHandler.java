/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

/**
 * Журнал хоста
 */
public interface LogHandler {

    void log(ELogType _type, String _text);
}
