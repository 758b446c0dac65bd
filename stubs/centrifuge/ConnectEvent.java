// Stands in for the gomobile binding's centrifuge.ConnectEvent (no Go runtime here, so never delivered).
package centrifuge;

public final class ConnectEvent {
}
