// Stands in for the gomobile binding's centrifuge.HistoryData (only named as a return type by the binding).
package centrifuge;

public final class HistoryData {
}
