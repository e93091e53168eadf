/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_configuration;

public class BlockstartCR extends ConfigurationRecord {

    public BlockstartCR(int _index, String _name, boolean _expanded) {
        super(_index, _name, null);
    }
}
