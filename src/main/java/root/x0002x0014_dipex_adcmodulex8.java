/*
 * Adapts an eight-channel bus device to the host: it turns incoming packets into per-channel raw
 * ADC measurements and maps the device's threshold table to and from a flat set of configuration
 * records. event() accepts two packet shapes. A 16-byte frame holds all eight readings and
 * refreshes the freshness timestamp; single-channel event functions are applied only while that
 * timestamp is younger than 120 s. The last reading of each channel is kept in adcValues, and
 * every known one is republished on each accepted packet. getConfiguration() and
 * setConfiguration() share one 129-byte table layout (a flag byte, then eight thresholds for each
 * of eight channels) and one layout of record keys, so the keys one writes are the keys the other
 * reads.
 */
package root;

import c5277_configuration.BlockendCR;
import c5277_configuration.BlockstartCR;
import c5277_configuration.ChannelBlockstartCR;
import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import ru.p5277.cip.dipex.bus.DBusDevice;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.enums.ECRName;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

/**
 *
 * Модуль преобразователей напряжение / код
 *
 */
public class x0002x0014_dipex_adcmodulex8 extends DBusDevice {

    /**
     * Used both as the channel count in event and as the number of threshold fields per channel
     * block; the single flag byte holds one bit per channel.
     */
    private static final int TRIGGERS_QNT = 8;
    // байт флагов + по 8 порогов (short) на каждый из 8 каналов
    private static final int THRESHOLDS_DATASIZE = (TRIGGERS_QNT * 8 * Short.BYTES) + 1;
    /**
     * Latest unsigned reading per channel, indexed by channel number minus 1. Null means nothing
     * has been received yet for that channel, and such entries are left out of the measures map.
     * Values persist between calls, so a single-channel event also republishes the other seven
     * channels from earlier packets.
     */
    private Integer adcValues[] = new Integer[]{null, null, null, null, null, null, null, null,};
    /**
     * Clock reading taken when the last full 16-byte frame arrived; only that path updates it.
     * Event functions arriving more than 120000 ms later go to inquire() instead of being stored.
     * While it is still 0, any clock reading above 120000 sends the first event to inquire().
     */
    private long timestamp = 0;

    public x0002x0014_dipex_adcmodulex8(LogHandler _log, DeviceStorage _storage, long _timeDelta) {
        super(_log, _storage, _timeDelta);
        version = "0.1.1";
    }

    /**
     * Обработка входящих сообщений
     */
    @Override
    public EProcResult event(Packet _bp, HashMap<Integer, Object> _measures) {
        // Stays INVALID_DATA for a stale event, for a bus packet whose function is not an event,
        // and for a plain packet whose length is not 16.
        EProcResult result = EProcResult.INVALID_DATA;
        try {

            if (_bp instanceof DBusPacket) {
                DBusPacket dbp = (DBusPacket) _bp;

                if (dbp.getFunction() instanceof DBusFunctEvent) {
                    // An event more than 120 s after the last full frame is not applied. inquire()
                    // is called instead and the result stays INVALID_DATA. Because only a full
                    // frame moves timestamp, single-channel events keep being skipped until such a
                    // frame arrives.
                    if ((inst.getCurrentTimeMillis() - timestamp) > 120000) {
                        inquire();
                    } else {
                        DBusFunctEvent dbfe = (DBusFunctEvent) dbp.getFunction();
                        switch (dbfe.getMeasureType()) {
                            case ADC_RAW_VALUE:
                                // The value arrives as a signed Short, and masking with 0xFFFF
                                // makes it unsigned: a raw short of -1 becomes 65535, and 0x03FF
                                // stays 1023. A value that is not a Short throws
                                // ClassCastException, which the catch below turns into FAULT.
                                int value = ((Short) dbfe.getValue()) & 0x0000FFFF;
                                // Channel numbers are 1-based. A number outside 1..8 throws
                                // ArrayIndexOutOfBoundsException and ends in FAULT.
                                adcValues[dbfe.getChannelNum() - 1] = value;
                                break;
                            default:
                                break;
                        }

                        for (int f = 1; f <= TRIGGERS_QNT; f++) {
                            if (null != adcValues[f - 1]) {
                                // The measure key puts the channel number in the top byte and the
                                // measure type id below it; channel 3 gives 0x03000000 | id.
                                // getConfiguration uses the same key as each channel block's
                                // identifier.
                                _measures.put((f << 24) | EMeasureType.ADC_RAW_VALUE.getId(), adcValues[f - 1]);
                            }
                        }

                        // OK is returned for any event function inside the window, even one whose
                        // measure type is not ADC_RAW_VALUE and changed nothing.
                        result = EProcResult.OK;
                    }
                }
            } else {
                // A non-bus packet counts as a full frame only if it holds exactly two bytes per
                // channel, 16 in all; any other length leaves the state untouched.
                if ((2 * TRIGGERS_QNT) == _bp.getLength()) {
                    for (int f = 1; f <= TRIGGERS_QNT; f++) {
                        // Each channel is a big-endian unsigned 16-bit value: bytes 0x03, 0xFF
                        // give 3 * 256 + 255 = 1023. The 0xFF masks stop Java sign extension,
                        // which would otherwise turn byte 0xFF into -1.
                        adcValues[f - 1] = ((_bp.getData()[(f - 1) * 2] & 0x000000FF) * 256)
                                + (_bp.getData()[((f - 1) * 2) + 1] & 0x000000FF);
                        _measures.put((f << 24) | EMeasureType.ADC_RAW_VALUE.getId(), adcValues[f - 1]);
                    }
                    // Refreshing the timestamp here reopens the 120 s window in which
                    // single-channel events are applied.
                    timestamp = inst.getCurrentTimeMillis();
                    result = EProcResult.OK;
                }
            }
        } catch (Exception ex) {
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }

        return result;
    }

    /**
     * Обработка команд
     */
    @Override
    public EProcResult exec(ECommandType _command, int _channelNum, byte[] _param) {
        // No commands are handled for this device; every call reports UNSUPPORTED.
        return EProcResult.UNSUPPORTED;
    }

    /**
     * Данные инициализации не требуются
     */
    @Override
    public byte[] getInitData() {
        return null;
    }

    /**
     * Возвращает пороги
     */
    @Override
    public EProcResult getConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang) {
        // REJECTED is kept when the device returns no triggers or an empty body, and in that case
        // no records are added.
        EProcResult result = EProcResult.REJECTED;

        try {
            // Requests the full 129-byte table. Its body is read one value after another with
            // getByte and getShort, so the reads below follow the device layout: the flag byte,
            // then channel 1's eight thresholds, then channel 2's, and so on.
            DBusFunctTriggersResp triggers = getTriggers(THRESHOLDS_DATASIZE);

            if ((null != triggers) && (null != triggers.getBody()) && (0 != triggers.getBody().length)) {
                // Bit n of this byte is channel n+1's inform-by-changes switch, shown as "1" when
                // set; flags 0x05 turns it on for channels 1 and 3.
                int flags = triggers.getByte() & 0x000000FF;
                // Each record's map key equals the index given to its constructor, because in
                // put(index, new X(index++, ...)) Java evaluates the key before the increment. Key
                // 0 opens the outer block. Channel c then takes eleven keys starting at
                // 11*(c-1)+1: channel start, flag choicebox, eight thresholds and block end. Key
                // 89 closes the outer block. setConfiguration reads these exact keys.
                int index = 0;

                // The first three records use literal keys 0, 1 and 2, which equal index at that
                // point, so the later put(index, ...) calls continue from 3 without a gap.
                _records.put(0, new BlockstartCR(index++, ECRName.THRESHOLDS.getText(_lang), true));
                _records.put(1, new ChannelBlockstartCR(index++, Integer.toString(
                        (1 << 24) | EMeasureType.ADC_RAW_VALUE.getId())));
                _records.put(2, new ChoiceboxCR(index++, ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                        (0 == (flags & (1 << 0))) ? "0" : "1", BOOLEAN_MAP));

                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    // 0xFFFF marks an unset threshold and is shown as an empty field; any other
                    // value is shown in decimal. The pattern given with each field matches only 0
                    // to 1023 written without leading zeros: 1023 matches, while 1024 and 007 do
                    // not.
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(index, new TextfieldCR(index++, "N" + Integer.toString(f + 1),
                            (0xFFFF == value) ? "" : Integer.toString(value), "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                            + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                    ));
                }
                // Closes channel 1's block at key 11, so channel 2's block opens at key 12.
                _records.put(index, new BlockendCR(index++));

                // Channel 2 block, keys 12 to 22. Its identifier is the measure key (2 << 24) |
                // ADC_RAW_VALUE id, the same key under which event publishes channel 2 readings.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (2 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                // Flag bit 1 belongs to channel 2; setConfiguration reads this choicebox back from
                // key 13.
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 1)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                // The next eight shorts from the body are channel 2's thresholds, at keys 14 to
                // 21. Labels restart at N1 in every block.
                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // Channel 3 block, keys 23 to 33: flag bit 2 at key 24 and thresholds at 25 to 32.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (3 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 2)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // Channel 4 block, keys 34 to 44: flag bit 3 at key 35 and thresholds at 36 to 43.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (4 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 3)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // Channel 5 block, keys 45 to 55: flag bit 4 at key 46 and thresholds at 47 to 54.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (5 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 4)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // Channel 6 block, keys 56 to 66: flag bit 5 at key 57 and thresholds at 58 to 65.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (6 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 5)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // Channel 7 block, keys 67 to 77: flag bit 6 at key 68 and thresholds at 69 to 76.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (7 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 6)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // Channel 8 block, keys 78 to 88: flag bit 7 at key 79 and thresholds at 80 to 87.
                _records.put(index,
                        new ChannelBlockstartCR(
                                index++,
                                Integer.toString(
                                        (8 << 24)
                                        | EMeasureType.ADC_RAW_VALUE.getId()
                                )
                        )
                );
                _records.put(
                        index,
                        new ChoiceboxCR(
                                index++,
                                ECRName.TH_INFORM_BY_CHANGES.getText(_lang),
                                (0 == (flags & (1 << 7)))
                                ? "0" : "1",
                                BOOLEAN_MAP
                        )
                );

                // After this loop all 64 shorts have been read, 128 bytes following the flag byte,
                // covering the 129-byte table.
                for (int f = 0; f < TRIGGERS_QNT; f++) {
                    int value = triggers.getShort() & 0x0000FFFF;
                    _records.put(
                            index,
                            new TextfieldCR(
                                    index++,
                                    "N" + Integer.toString(f + 1),
                                    (0xFFFF == value) ? "" : Integer.toString(
                                            value
                                    ),
                                    "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}"
                                    + "|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$"
                            )
                    );
                }
                _records.put(index, new BlockendCR(index++));

                // The outer block end at key 89 balances the block start at key 0; index is not
                // incremented because nothing follows.
                _records.put(index, new BlockendCR(index));

                result = EProcResult.OK;
            }
        } catch (Exception ex) {
            // Any exception from the request or from reading a short body ends in FAULT. Records
            // already put stay in the caller's map.
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }

        return result;
    }

    /**
     * Установка порогов
     */
    @Override
    public EProcResult setConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang) {
        // FAULT is returned if any step throws; otherwise the result comes from setTriggers.
        EProcResult result = EProcResult.FAULT;

        try {
            // Builds the same 129-byte table that getConfiguration reads. The flag byte is written
            // first, then the 64 thresholds channel by channel, so the write order below has to
            // match that layout.
            DBusFunctTriggersSet triggers = new DBusFunctTriggersSet(THRESHOLDS_DATASIZE);

            int flags = 0;
            ConfigurationRecord record;

            // Flag choiceboxes sit at keys 2, 13, 24, ..., 79, eleven apart, as getConfiguration
            // lays them out. A bit is set for any non-blank value other than exactly "0"; a
            // missing record or null value leaves it clear. For example, "1" at key 13 sets bit 1,
            // which is channel 2.
            record = _records.get(2);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 0) : 0;
            record = _records.get(13);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 1) : 0;
            record = _records.get(24);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 2) : 0;
            record = _records.get(35);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 3) : 0;
            record = _records.get(46);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 4) : 0;
            record = _records.get(57);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 5) : 0;
            record = _records.get(68);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 6) : 0;
            record = _records.get(79);
            flags |= ((null != record) && (null != record.getValue()) && !record.getValue().trim().isEmpty()
                    && !record.getValue().equals("0")) ? (1 << 7) : 0;

            // The cast keeps the low eight bits, which hold all eight channel bits.
            triggers.putByte((byte) flags);

            // Channel 1 thresholds come from keys 3 to 10.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(3 + index);
                // A missing record at one of these keys throws NullPointerException here. The
                // catch then returns FAULT, and setTriggers is never called.
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    // replaceAll with this anchored pattern empties the string only when the whole
                    // value is 0..1023 without leading zeros. "512" becomes "" and is stored as
                    // 512; "1024" or "0512" stays unchanged, so it is logged and written as -1.
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        // -1 marks an unset threshold. Its 16-bit form is 0xFFFF, which
                        // getConfiguration shows as an empty field.
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 2 thresholds come from keys 14 to 21; each loop starts one key after its
            // channel's flag choicebox.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(14 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 3 thresholds come from keys 25 to 32.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(25 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 4 thresholds come from keys 36 to 43.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(36 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 5 thresholds come from keys 47 to 54.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(47 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 6 thresholds come from keys 58 to 65.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(58 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 7 thresholds come from keys 69 to 76.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(69 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Channel 8 thresholds come from keys 80 to 87. This completes 64 shorts, which
            // together with the flag byte make the 129 bytes sized above.
            for (int index = 0; index < TRIGGERS_QNT; index++) {
                record = _records.get(80 + index);
                String value = record.getValue().trim();

                if ((null != value) && !value.isEmpty()) {
                    if (value.replaceAll("^([0-9]|[1-8][0-9]|9[0-9]"
                            + "|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]"
                            + "|10[01][0-9]|102[0-3])$", "").isEmpty()) {
                        triggers.putShort(Integer.parseInt(value));
                    } else {
                        log(ELogType.WRN, "invalid int temp value:" + value);
                        triggers.putShort(-1);
                    }
                } else {
                    triggers.putShort(-1);
                }
            }

            // Hands the finished table to setTriggers, whose result becomes this method's result;
            // an exception there is also caught and leaves FAULT.
            result = setTriggers(triggers);
        } catch (Exception ex) {
            // Exceptions are only logged, and result keeps its initial FAULT.
            log(ELogType.ERR, ex);
        }

        return result;
    }

}
