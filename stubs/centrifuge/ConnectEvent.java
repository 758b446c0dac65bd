// Stands in for the gomobile binding's centrifuge.ConnectEvent, which Client hands to its handler (no members: the
// app reads none).
package centrifuge;

public final class ConnectEvent {
}
