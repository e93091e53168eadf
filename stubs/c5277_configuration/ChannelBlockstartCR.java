/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_configuration;

/**
 * Начало блока канала; имя - идентификатор канала
 */
public class ChannelBlockstartCR extends ConfigurationRecord {

    public ChannelBlockstartCR(int _index, String _channelId) {
        super(_index, _channelId, null);
    }
}
