package evvilia.composer;

/** @ingroup composer
 * A value shown in a combo box with its own text.
 */
public class ComboBoxItem {
    private final Object value;
    private final String text;

    /** Creates an item.
     * @param value the value.
     * @param text the text shown.
     */
    public ComboBoxItem(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public String toString() {
        // The combo box shows this text rather than the value's own toString.
        return text;
    }
}
