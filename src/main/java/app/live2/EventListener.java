/*
 * Single-method listener receiving an event name and its untyped payload.
 */
package app.live2;

public interface EventListener {
    void onEvent(String name, Object data);
}
