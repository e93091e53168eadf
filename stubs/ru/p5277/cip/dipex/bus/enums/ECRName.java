/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus.enums;

import c5277_interfaces.enums.ELang;

/**
 * Имена записей конфигурации
 */
public enum ECRName {
    THRESHOLDS("Thresholds", "Пороги"),
    TH_INFORM_BY_CHANGES("Inform by changes", "Сообщать об изменениях");

    private final String en;
    private final String ru;

    ECRName(String _en, String _ru) {
        en = _en;
        ru = _ru;
    }

    public String getText(ELang _lang) {
        return (ELang.RU == _lang) ? ru : en;
    }
}
