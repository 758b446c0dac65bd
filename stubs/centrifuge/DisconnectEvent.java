// Stands in for the gomobile binding's centrifuge.DisconnectEvent (no Go runtime here, so never delivered).
package centrifuge;

public final class DisconnectEvent {
}
