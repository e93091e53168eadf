/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_configuration;

public class BlockendCR extends ConfigurationRecord {

    public BlockendCR(int _index) {
        super(_index, "", null);
    }
}
