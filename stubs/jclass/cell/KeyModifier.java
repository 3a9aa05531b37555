/* Stand-in for JClass (KL Group) jclass.cell.KeyModifier: a key an editor keeps for itself. */
package jclass.cell;

public class KeyModifier {

    public int key;

    public KeyModifier(int key) {
        this.key = key;
    }
}
