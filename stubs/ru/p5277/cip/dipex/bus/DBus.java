/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.Packet;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

import java.util.Arrays;

/**
 * Шина DIPEX с одним модулем АЦП на 8 каналов: показания каналов и память порогов
 * (129 байт, изначально 0xFF). Не модель устройства, а простая замена.
 */
public class DBus {

    public final int[] readings = new int[8];
    public final byte[] memory = new byte[129];
    private Packet waiting;

    public DBus() {
        Arrays.fill(memory, (byte) 0xFF);
    }

    /**
     * Канал _channelNum теперь показывает _value; возвращает событие изменения
     */
    public DBusPacket change(int _channelNum, int _value) {
        readings[_channelNum - 1] = _value;
        return new DBusPacket(new DBusFunctEvent(_channelNum, EMeasureType.ADC_RAW_VALUE, (short) _value));
    }

    /**
     * Запрос полного чтения: 16 байт, канал 1 первым, старший байт первым
     */
    public void inquire() {
        byte[] data = new byte[2 * readings.length];
        for (int f = 0; f < readings.length; f++) {
            data[2 * f] = (byte) (readings[f] >> 8);
            data[(2 * f) + 1] = (byte) readings[f];
        }
        waiting = new Packet(data);
    }

    /**
     * Ожидающий на шине пакет (или null); хост передаёт его драйверу
     */
    public Packet take() {
        Packet packet = waiting;
        waiting = null;
        return packet;
    }

    public DBusFunctTriggersResp getTriggers(int _size) {
        return new DBusFunctTriggersResp(Arrays.copyOf(memory, _size));
    }

    public EProcResult setTriggers(DBusFunctTriggersSet _triggers) {
        byte[] body = _triggers.getBody();
        System.arraycopy(body, 0, memory, 0, body.length);
        return EProcResult.OK;
    }
}
