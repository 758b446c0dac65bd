// Stands in for the gomobile binding's centrifuge.ErrorEvent (no Go runtime here, so never delivered).
package centrifuge;

public final class ErrorEvent {
}
