/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_interfaces;

/**
 * Пакет, принятый с шины
 */
public class Packet {

    private final byte[] data;

    public Packet(byte[] _data) {
        data = _data;
    }

    public int getLength() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }
}
