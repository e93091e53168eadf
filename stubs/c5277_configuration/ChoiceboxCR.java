/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_configuration;

import java.util.Map;

public class ChoiceboxCR extends ConfigurationRecord {

    public ChoiceboxCR(int _index, String _name, String _value, Map<String, String> _choices) {
        super(_index, _name, _value);
    }
}
