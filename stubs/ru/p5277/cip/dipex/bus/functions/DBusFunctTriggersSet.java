/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus.functions;

import java.nio.ByteBuffer;

/**
 * Запись памяти порогов модуля; пишется по порядку, старший байт первым
 */
public class DBusFunctTriggersSet {

    private final ByteBuffer body;

    public DBusFunctTriggersSet(int _size) {
        body = ByteBuffer.allocate(_size);
    }

    public byte[] getBody() {
        return body.array();
    }

    public void putByte(byte _value) {
        body.put(_value);
    }

    public void putShort(int _value) {
        body.putShort((short) _value);
    }
}
