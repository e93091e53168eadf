/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package ru.p5277.cip.dipex.bus;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Базовый класс устройства шины DIPEX; шину передаёт хост (setBus)
 */
public abstract class DBusDevice {

    protected static final Map<String, String> BOOLEAN_MAP;

    static {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("0", "no");
        map.put("1", "yes");
        BOOLEAN_MAP = Collections.unmodifiableMap(map);
    }

    protected String version;
    protected final DBusDevice inst = this;
    private final LogHandler logHandler;
    private final long timeDelta;
    private DBus bus;

    public DBusDevice(LogHandler _log, DeviceStorage _storage, long _timeDelta) {
        logHandler = _log;
        timeDelta = _timeDelta;
    }

    public void setBus(DBus _bus) {
        bus = _bus;
    }

    /**
     * Часы устройства: системное время плюс поправка
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + timeDelta;
    }

    protected void log(ELogType _type, String _text) {
        logHandler.log(_type, _text);
    }

    protected void log(ELogType _type, Exception _ex) {
        logHandler.log(_type, _ex.toString());
    }

    protected void inquire() {
        bus.inquire();
    }

    protected DBusFunctTriggersResp getTriggers(int _size) {
        return bus.getTriggers(_size);
    }

    protected EProcResult setTriggers(DBusFunctTriggersSet _triggers) {
        return bus.setTriggers(_triggers);
    }

    public abstract EProcResult event(Packet _bp, HashMap<Integer, Object> _measures);

    public abstract EProcResult exec(ECommandType _command, int _channelNum, byte[] _param);

    public abstract byte[] getInitData();

    public abstract EProcResult getConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang);

    public abstract EProcResult setConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang);
}
