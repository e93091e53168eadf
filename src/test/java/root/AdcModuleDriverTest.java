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

    private final List<ELogType> logs = new ArrayList<>();
    private final DBus bus = new DBus();
    private final x0002x0014_dipex_adcmodulex8 driver
            = new x0002x0014_dipex_adcmodulex8((_type, _text) -> logs.add(_type), new DeviceStorage(), 0);
    private final HashMap<Integer, Object> measures = new HashMap<>();

    AdcModuleDriverTest() {
        driver.setBus(bus);
    }

    private static int key(int _channel) {
        return (_channel << 24) | ADC_RAW_VALUE.getId();
    }

    private EProcResult fullReading(int... _values) {
        System.arraycopy(_values, 0, bus.readings, 0, 8);
        bus.inquire();
        return driver.event(bus.take(), measures);
    }

    @Test
    void fullReadingBecomesEightMeasures() {
        assertEquals(EProcResult.OK, fullReading(0, 1, 255, 256, 1023, 32768, 65535, 0x1234));
        int[] expected = {0, 1, 255, 256, 1023, 32768, 65535, 0x1234};
        assertEquals(8, measures.size());
        for (int c = 1; c <= 8; c++) {
            assertEquals(expected[c - 1], measures.get(key(c)));
        }
    }

    @Test
    void eventUpdatesChannelOrAsksForFullReadingWhenStale() {
        assertEquals(EProcResult.INVALID_DATA, driver.event(bus.change(3, 700), measures));
        assertTrue(measures.isEmpty());
        Packet waiting = bus.take();
        assertFalse(waiting instanceof DBusPacket);
        assertEquals(EProcResult.OK, driver.event(waiting, measures));

        measures.clear();
        assertEquals(EProcResult.OK, driver.event(bus.change(5, 40000), measures));
        assertEquals(8, measures.size());
        assertEquals(700, measures.get(key(3)));
        assertEquals(40000, measures.get(key(5)));
        assertNull(bus.take());
    }

    @Test
    void eventErrors() {
        assertEquals(EProcResult.INVALID_DATA, driver.event(new Packet(new byte[15]), measures));
        assertTrue(measures.isEmpty());

        fullReading(1, 2, 3, 4, 5, 6, 7, 8);
        DBusPacket channelZero = new DBusPacket(new DBusFunctEvent(0, ADC_RAW_VALUE, (short) 1));
        assertEquals(EProcResult.FAULT, driver.event(channelZero, new HashMap<>()));
        assertEquals(Arrays.asList(ELogType.ERR), logs);
    }

    private HashMap<Integer, ConfigurationRecord> configuration() {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(EProcResult.OK, driver.getConfiguration(records, false, ELang.EN));
        return records;
    }

    @Test
    void getConfigurationReadsThresholds() {
        bus.memory[0] = 0b00000101;
        bus.memory[1] = 0x03;
        bus.memory[2] = (byte) 0xFF;
        bus.memory[127] = 0;
        bus.memory[128] = 5;
        HashMap<Integer, ConfigurationRecord> records = configuration();

        assertEquals(90, records.size());
        records.forEach((_key, _record) -> assertEquals((int) _key, _record.getIndex()));
        assertEquals("1", records.get(2).getValue());
        assertEquals("0", records.get(13).getValue());
        assertEquals("1", records.get(24).getValue());
        assertEquals("1023", records.get(3).getValue());
        assertEquals("", records.get(4).getValue());
        assertEquals("N8", records.get(87).getName());
        assertEquals("5", records.get(87).getValue());
        assertTrue(records.get(89) instanceof BlockendCR);
    }

    @Test
    void setConfigurationWritesThresholds() {
        bus.memory[0] = 0;
        bus.memory[17] = 0;
        HashMap<Integer, ConfigurationRecord> records = configuration();
        records.get(2).setValue("1");
        records.get(79).setValue("1");
        records.get(3).setValue("7");
        records.get(87).setValue(" 1023 ");
        records.get(14).setValue("");
        records.get(15).setValue("abc");
        records.get(16).setValue("1024");

        assertEquals(EProcResult.OK, driver.setConfiguration(records, false, ELang.EN));
        assertEquals((byte) 0x81, bus.memory[0]);
        assertArrayEquals(new byte[]{0, 7}, new byte[]{bus.memory[1], bus.memory[2]});
        assertArrayEquals(new byte[]{3, (byte) 0xFF}, new byte[]{bus.memory[127], bus.memory[128]});
        for (int offset = 17; offset <= 22; offset++) {
            assertEquals((byte) 0xFF, bus.memory[offset]);
        }
        assertEquals(Arrays.asList(ELogType.WRN, ELogType.WRN), logs);
    }

    @Test
    void commandsUnsupportedAndNoInitData() {
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(null, 1, new byte[0]));
        assertNull(driver.getInitData());
    }
}
