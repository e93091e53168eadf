/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_interfaces;

/**
 * Хранилище устройства, передаётся драйверу хостом
 */
public class DeviceStorage {
}
