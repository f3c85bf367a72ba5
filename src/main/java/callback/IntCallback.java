/*
 * Callback that receives one int value; MainActivity feeds it every picked station id.
 */
package callback;

public interface IntCallback {
    void onValue(int value);
}
