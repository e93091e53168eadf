/*
 * Drives the driver through the bus stub the same way AdcHost does. JUnit builds a new instance
 * for each test, so every test starts with a fresh driver, an empty log list, and bus memory
 * filled with 0xFF. The tests cover full readings, single-channel events including the case with
 * no reading yet, malformed packets, the threshold memory layout read into and written from
 * configuration records, and unsupported commands.
 */
package root;

import c5277_configuration.BlockendCR;
import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import org.junit.jupiter.api.Test;
import ru.p5277.cip.dipex.bus.DBus;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static c5277_interfaces.enums.EMeasureType.ADC_RAW_VALUE;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Драйвер, подключённый к шине-заглушке так, как его подключает хост
 */
class AdcModuleDriverTest {

    /**
     * The log handler keeps only the log type, so tests compare sequences such as ERR or WRN.
     */
    private final List<ELogType> logs = new ArrayList<>();
    private final DBus bus = new DBus();
    private final x0002x0014_dipex_adcmodulex8 driver
            = new x0002x0014_dipex_adcmodulex8((_type, _text) -> logs.add(_type), new DeviceStorage(), 0);
    private final HashMap<Integer, Object> measures = new HashMap<>();

    AdcModuleDriverTest() {
        // Without a bus, the DBusDevice helpers for inquire, getTriggers and setTriggers would
        // dereference a null field.
        driver.setBus(bus);
    }

    private static int key(int _channel) {
        // Channel 5 gives 0x05000001, which is the same key layout AdcHost decodes with >> 24.
        return (_channel << 24) | ADC_RAW_VALUE.getId();
    }

    private EProcResult fullReading(int... _values) {
        // Exactly eight values are needed; fewer make arraycopy throw.
        System.arraycopy(_values, 0, bus.readings, 0, 8);
        bus.inquire();
        return driver.event(bus.take(), measures);
    }

    @Test
    void fullReadingBecomesEightMeasures() {
        // The values straddle the byte boundary (255, 256) and exceed 32767 (32768, 65535). Since
        // the bus sends them as big-endian 16 bits, the driver must read them unsigned.
        assertEquals(EProcResult.OK, fullReading(0, 1, 255, 256, 1023, 32768, 65535, 0x1234));
        int[] expected = {0, 1, 255, 256, 1023, 32768, 65535, 0x1234};
        assertEquals(8, measures.size());
        for (int c = 1; c <= 8; c++) {
            assertEquals(expected[c - 1], measures.get(key(c)));
        }
    }

    @Test
    void eventUpdatesChannelOrAsksForFullReadingWhenStale() {
        // A fresh driver has no full reading yet, so one change is rejected with no measures, and
        // the driver leaves a full-reading request waiting on the bus.
        assertEquals(EProcResult.INVALID_DATA, driver.event(bus.change(3, 700), measures));
        assertTrue(measures.isEmpty());
        Packet waiting = bus.take();
        // That waiting packet is the plain Packet from inquire, not a DBusPacket.
        assertFalse(waiting instanceof DBusPacket);
        assertEquals(EProcResult.OK, driver.event(waiting, measures));

        measures.clear();
        // The event carries (short) 40000, which is -25536, yet 40000 is expected back. The other
        // seven channels come from the stored full reading, including 700 on channel 3.
        assertEquals(EProcResult.OK, driver.event(bus.change(5, 40000), measures));
        assertEquals(8, measures.size());
        assertEquals(700, measures.get(key(3)));
        assertEquals(40000, measures.get(key(5)));
        assertNull(bus.take());
    }

    @Test
    void eventErrors() {
        // This packet is one byte short of a full reading. It is rejected without a log entry,
        // since the only log expected below is a single ERR.
        assertEquals(EProcResult.INVALID_DATA, driver.event(new Packet(new byte[15]), measures));
        assertTrue(measures.isEmpty());

        fullReading(1, 2, 3, 4, 5, 6, 7, 8);
        // Channel 0 is outside 1..8 and yields FAULT plus one ERR log.
        DBusPacket channelZero = new DBusPacket(new DBusFunctEvent(0, ADC_RAW_VALUE, (short) 1));
        assertEquals(EProcResult.FAULT, driver.event(channelZero, new HashMap<>()));
        assertEquals(Arrays.asList(ELogType.ERR), logs);
    }

    private HashMap<Integer, ConfigurationRecord> configuration() {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(EProcResult.OK, driver.getConfiguration(records, false, ELang.EN));
        return records;
    }

    private static int offset(int _channel, int _threshold) {
        // Byte 0 holds the flags, followed by 2 bytes per threshold, 8 per channel: 1 + 128 = 129
        // bytes. Channel 4, threshold 2 sits at 1 + 2 * (24 + 1) = 51.
        return 1 + (2 * ((8 * (_channel - 1)) + _threshold - 1));
    }

    private static int record(int _channel, int _threshold) {
        // Each channel spans 11 indexes starting at 11c - 10: channel 1 uses 1..11, and channel 8
        // uses 78..88. Threshold n of channel c is at 11c - 9 + n.
        return 2 + (11 * (_channel - 1)) + _threshold;
    }

    @Test
    void getConfigurationReadsThresholds() {
        // Bit c-1 is channel c's flag, so channel 1 reads "1" and channel 2 reads "0".
        bus.memory[0] = (byte) 0b10100101;
        for (int c = 1; c <= 8; c++) {
            for (int n = 1; n <= 8; n++) {
                bus.memory[offset(c, n)] = (byte) (c - 1);
                // The high byte is c-1 and the low byte is 8n, so the value is 256(c - 1) + 8n.
                // For example, channel 3, threshold 2 is 512 + 16 = 528.
                bus.memory[offset(c, n) + 1] = (byte) (8 * n);
            }
        }
        // 0xFFFF is shown as an empty value instead of 65535.
        bus.memory[offset(4, 2)] = (byte) 0xFF;
        bus.memory[offset(4, 2) + 1] = (byte) 0xFF;
        HashMap<Integer, ConfigurationRecord> records = configuration();

        assertEquals(90, records.size());
        records.forEach((_key, _record) -> assertEquals((int) _key, _record.getIndex()));
        for (int c = 1; c <= 8; c++) {
            // The channel block start is named with the channel key in decimal.
            assertEquals(Integer.toString(key(c)), records.get(record(c, -1)).getName());
            assertEquals(((0b10100101 >> (c - 1)) & 1) == 1 ? "1" : "0", records.get(record(c, 0)).getValue());
            for (int n = 1; n <= 8; n++) {
                String expected = (4 == c && 2 == n) ? "" : Integer.toString((256 * (c - 1)) + (8 * n));
                assertEquals("N" + n, records.get(record(c, n)).getName());
                assertEquals(expected, records.get(record(c, n)).getValue());
            }
        }
        assertTrue(records.get(89) instanceof BlockendCR);
    }

    @Test
    void setConfigurationWritesThresholds() {
        // Only the flags are cleared here; all thresholds remain 0xFFFF.
        bus.memory[0] = 0;
        HashMap<Integer, ConfigurationRecord> records = configuration();
        for (int c = 1; c <= 8; c++) {
            records.get(record(c, 0)).setValue(((0b01011010 >> (c - 1)) & 1) == 1 ? "1" : "0");
            for (int n = 1; n <= 8; n++) {
                records.get(record(c, n)).setValue(Integer.toString((100 * c) + n));
            }
        }
        // Surrounding spaces are trimmed, and 1023 is still accepted.
        records.get(record(1, 1)).setValue(" 1023 ");
        // An empty value, non-digits and 1024 are all stored as 0xFFFF, so 1023 is the largest
        // threshold kept.
        records.get(record(2, 1)).setValue("");
        records.get(record(2, 2)).setValue("abc");
        records.get(record(2, 3)).setValue("1024");

        assertEquals(EProcResult.OK, driver.setConfiguration(records, false, ELang.EN));
        assertEquals((byte) 0b01011010, bus.memory[0]);
        for (int c = 1; c <= 8; c++) {
            for (int n = 1; n <= 8; n++) {
                int expected = (1 == c && 1 == n) ? 1023 : (2 == c && n <= 3) ? 0xFFFF : (100 * c) + n;
                // Reads each threshold back big-endian, masking each byte so it counts as
                // unsigned.
                assertEquals(expected, ((bus.memory[offset(c, n)] & 0xFF) << 8) | (bus.memory[offset(c, n) + 1] & 0xFF));
            }
        }
        // Exactly two warnings come out of the three rejected values above.
        assertEquals(Arrays.asList(ELogType.WRN, ELogType.WRN), logs);
    }

    @Test
    void commandsUnsupportedAndNoInitData() {
        // A null command with an empty parameter is still answered UNSUPPORTED rather than
        // throwing.
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(null, 1, new byte[0]));
        assertNull(driver.getInitData());
    }
}
