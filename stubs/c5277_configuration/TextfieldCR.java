/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord {

    public TextfieldCR(int _index, String _name, String _value, String _regex) {
        super(_index, _name, _value);
    }
}
