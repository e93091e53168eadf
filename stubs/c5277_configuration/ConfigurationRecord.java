/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_configuration;

/**
 * Запись конфигурации: хост показывает её и меняет значение
 */
public abstract class ConfigurationRecord {

    private final int index;
    private final String name;
    private String value;

    protected ConfigurationRecord(int _index, String _name, String _value) {
        index = _index;
        name = _name;
        value = _value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String _value) {
        value = _value;
    }
}
