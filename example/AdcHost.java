/*
 * Acts as a 5277 host for the ADC driver, reading standard input and performing one host action
 * per line against the shared static bus, driver and records map. "adc" loads all eight readings
 * and delivers the resulting full reading. "event" delivers one channel change, then any full
 * reading the driver requested meanwhile. "get" fills a fresh records map and prints it. "set"
 * edits those records and writes them back, so it needs a prior "get". "exec" prints the command
 * and init-data results.
 */
import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ELang;
import ru.p5277.cip.dipex.bus.DBus;
import root.x0002x0014_dipex_adcmodulex8;

import java.util.HashMap;
import java.util.Scanner;

/**
 * Пример: играет роль хоста 5277 для драйвера АЦП; одно действие хоста на строку ввода
 */
public class AdcHost {

    private static final String ACTIONS = "actions: adc V1 V2 V3 V4 V5 V6 V7 V8 | event CH V | get | set I=V ... | exec";

    private static final DBus bus = new DBus();
    private static final x0002x0014_dipex_adcmodulex8 driver = new x0002x0014_dipex_adcmodulex8(
            (_type, _text) -> System.out.println("log " + _type + ": " + _text), new DeviceStorage(), 0);
    private static HashMap<Integer, ConfigurationRecord> records = new HashMap<>();

    public static void main(String[] _args) {
        driver.setBus(bus);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            // Trimming first keeps leading spaces from producing an empty first word. A blank line
            // still yields a single empty word, which falls to the default case.
            String[] words = in.nextLine().trim().split("\\s+");
            try {
                act(words);
            } catch (RuntimeException ex) {
                System.out.println(ACTIONS);
            }
        }
    }

    private static void act(String[] _words) {
        switch (_words[0]) {
            case "adc":
                // Exactly eight numbers must follow "adc". Fewer throws, and extras are ignored.
                for (int f = 0; f < 8; f++) {
                    bus.readings[f] = Integer.parseInt(_words[f + 1]);
                }
                // The bus packs the readings into a 16-byte packet held as waiting, and take hands
                // it over and clears it.
                bus.inquire();
                deliver(bus.take());
                break;
            case "event":
                // Stores the value in readings[CH-1] and returns the change event, so CH outside
                // 1..8 throws.
                deliver(bus.change(Integer.parseInt(_words[1]), Integer.parseInt(_words[2])));
                // Non-null only if the driver asked the bus for a full reading while handling the
                // change.
                Packet waiting = bus.take();
                if (null != waiting) {
                    deliver(waiting);
                }
                break;
            case "get":
                // A new map keeps records from an earlier "get" from lingering. "set" then edits
                // exactly these records.
                records = new HashMap<>();
                System.out.println("getConfiguration: " + driver.getConfiguration(records, false, ELang.EN));
                for (ConfigurationRecord record : records.values()) {
                    System.out.println(record.getIndex() + " " + record.getClass().getSimpleName() + " "
                            + record.getName() + " = " + (null == record.getValue() ? "" : record.getValue()));
                }
                break;
            case "set":
                for (int f = 1; f < _words.length; f++) {
                    // A limit of 2 keeps any further "=" inside the value. A word without "="
                    // throws on pair[1].
                    String[] pair = _words[f].split("=", 2);
                    records.get(Integer.parseInt(pair[0])).setValue(pair[1]);
                }
                System.out.println("setConfiguration: " + driver.setConfiguration(records, false, ELang.EN));
                break;
            case "exec":
                System.out.println("exec: " + driver.exec(null, 1, new byte[0]));
                System.out.println("getInitData: " + driver.getInitData());
                break;
            default:
                System.out.println(ACTIONS);
        }
    }

    private static void deliver(Packet _packet) {
        HashMap<Integer, Object> measures = new HashMap<>();
        System.out.println("event: " + driver.event(_packet, measures));
        // The key holds the channel number in its top byte. For example, channel 3 of
        // ADC_RAW_VALUE is (3 << 24) | 1, and >> 24 gives back 3.
        measures.forEach((_key, _value) -> System.out.println("  channel " + (_key >> 24) + " = " + _value));
    }
}
