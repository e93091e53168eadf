/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.Packet;

/**
 * Пакет шины DIPEX, несущий функцию шины
 */
public class DBusPacket extends Packet {

    private final Object function;

    public DBusPacket(Object _function) {
        super(new byte[0]);
        function = _function;
    }

    public Object getFunction() {
        return function;
    }
}
