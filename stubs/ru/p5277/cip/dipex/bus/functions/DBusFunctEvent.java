/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus.functions;

import c5277_interfaces.enums.EMeasureType;

/**
 * Событие изменения измерения канала (номер канала 1..8)
 */
public class DBusFunctEvent {

    private final int channelNum;
    private final EMeasureType measureType;
    private final Object value;

    public DBusFunctEvent(int _channelNum, EMeasureType _measureType, Object _value) {
        channelNum = _channelNum;
        measureType = _measureType;
        value = _value;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public EMeasureType getMeasureType() {
        return measureType;
    }

    public Object getValue() {
        return value;
    }
}
