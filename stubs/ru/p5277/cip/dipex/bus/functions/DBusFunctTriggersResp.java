/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus.functions;

import java.nio.ByteBuffer;

/**
 * Ответ модуля с памятью порогов; читается по порядку, старший байт первым
 */
public class DBusFunctTriggersResp {

    private final ByteBuffer body;

    public DBusFunctTriggersResp(byte[] _body) {
        body = ByteBuffer.wrap(_body);
    }

    public byte[] getBody() {
        return body.array();
    }

    public byte getByte() {
        return body.get();
    }

    public short getShort() {
        return body.getShort();
    }
}
