/* Stand-in for the 5277 platform (not its code): only what the ADC driver and its host call. */
package c5277_interfaces.enums;

public enum EMeasureType {
    ADC_RAW_VALUE(0x01);

    private final int id;

    EMeasureType(int _id) {
        id = _id;
    }

    public int getId() {
        return id;
    }
}
